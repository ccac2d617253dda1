// Stand-in for the Audience Network SDK (see AudienceNetworkAds). A load reports loaded on the
// main thread, or the error code that a test set with failNextLoad; a show reports displayed,
// then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static Integer nextError;
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Context and placement ID are ignored in this stub, unlike the Audience Network SDK, which
     * requests its ad for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public static void failNextLoad(int code) {
        nextError = code;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        Integer error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(error, "Ad failed to load: " + error));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public class LoadConfig {
        private InterstitialAdListener listener;

        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }
}
