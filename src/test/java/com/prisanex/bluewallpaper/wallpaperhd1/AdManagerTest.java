/*
 * Drives AdManager through the skate activity under Robolectric and checks what it records in the
 * "formerbound" preferences. Today's show count of a slot is stored under "amelia" plus the date
 * plus the slot name, and its click count under "communal". Both keys also keep an "allslots"
 * total. The slot configs are comma strings; the tests use the first two fields as show cap and
 * click cap, the fourth to sixth as passover, frequency and random limit, and the last two as
 * network and unit. The remote tests sync configs with the Firebase "configs/wallpaperhd1" entry
 * by the version in updateTime.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

import static com.prisanex.bluewallpaper.wallpaperhd1.RatingActivityTest.prefs;
import static com.prisanex.bluewallpaper.wallpaperhd1.RatingActivityTest.today;
import static com.prisanex.bluewallpaper.wallpaperhd1.SkateTest.idle;
import static com.prisanex.bluewallpaper.wallpaperhd1.SkateTest.startSkate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Each has a show cap of 5 and a click cap of 3, no passover, frequency 1 and limit 100, so
     * these slots show on their first call. Unity's unit holds its two parts split by '#'.
     */
    static final String GOOGLE = "5,3,0,0,1,100,admob,unit-g";
    static final String AUDIENCE = "5,3,0,0,1,100,audience,unit-a";
    static final String UNITY = "5,3,0,0,1,100,unity,123#placement";

    static DatabaseReference remote() {
        return FirebaseDatabase.getInstance().getReference("configs/wallpaperhd1");
    }

    @Before
    public void clearRemote() {
        // Without this, a config pushed or put by one test would be read as the remote entry by
        // the next.
        remote().setValue(null);
    }

    @Test
    public void startPreloadsTheFirstSlotAndEachNetworkShowsOnceUnderTodaysKeys() {
        skate activity = startSkate();
        // Starting the activity on its own has already loaded a Google interstitial.
        assertNotNull(AdManager.googleInterstitial);

        String[][] slots = {{"slot14", GOOGLE}, {"slot15", AUDIENCE}, {"slot16", UNITY}};
        for (String[] slot : slots) {
            assertTrue(AdManager.selectAndShow(activity, slot[0], slot[1], "", null, "", null));
            idle();
            // Each show adds one to the slot's count under today's key, so three slots on three
            // networks make an allslots total of 3.
            assertEquals(1, prefs().getLong("amelia" + today() + slot[0], 0));
        }
        assertEquals(3, prefs().getLong("amelia" + today() + "allslots", 0));

        // A shown Unity placement is loaded again before it is shown again.
        assertTrue(AdManager.selectAndShow(activity, "slot16", UNITY, "", null, "", null));
        // The show waits for that reload, so the count only moves once the looper runs.
        assertEquals(1, prefs().getLong("amelia" + today() + "slot16", 0));
        idle();
        assertEquals(2, prefs().getLong("amelia" + today() + "slot16", 0));
    }

    @Test
    public void aLoadThatCannotStartLeavesLaterLoadsFree() {
        skate activity = startSkate();
        // A Unity unit with no '#' and an unknown network both fail before a load starts. The
        // Google slot shown after each must still count, 1 and then 2.
        String[] cannotStart = {"5,3,0,0,1,100,unity,no-separator", "5,3,0,0,1,100,nowhere,unit-x"};
        long shows = 0;
        for (String config : cannotStart) {
            AdManager.selectAndShow(activity, "slot15", config, "", null, "", null);
            idle();
            assertTrue(AdManager.selectAndShow(activity, "slot14", GOOGLE, "", null, "", null));
            idle();
            assertEquals(++shows, AdManager.getShowCount(activity, "slot14"));
        }
    }

    @Test
    public void slotsFallThroughOnMissingUnitShowCapAndClickCap() {
        skate activity = startSkate();
        // An empty unit and a config of only two fields leave nothing that can show, so the call
        // returns false. A non-numeric field does the same on the next line.
        assertFalse(AdManager.selectAndShow(activity, "slot14", "5,3,0,0,1,100,admob,", "", null, "", "too,few"));
        assertFalse(AdManager.selectAndShow(activity, "slot14", "5,3,0,0,1,often,admob,unit-g", "", null, "", null));

        // Slot14 at its show cap of 5 and slot15 at its click cap of 3 make the call fall through
        // to the Unity slot16, the only slot that counts a show.
        prefs().edit().putLong("amelia" + today() + "slot14", 5).putLong("communal" + today() + "slot15", 3).commit();
        assertTrue(AdManager.selectAndShow(activity, "slot14", GOOGLE, "slot15", AUDIENCE, "slot16", UNITY));
        idle();
        assertEquals(1, AdManager.getShowCount(activity, "slot16"));
        assertEquals(5, AdManager.getShowCount(activity, "slot14"));
        assertEquals(0, AdManager.getShowCount(activity, "slot15"));

        prefs().edit().putLong("amelia" + today() + "slot16", 5).commit();
        // With slot16 capped too, no slot is left and the call returns false.
        assertFalse(AdManager.selectAndShow(activity, "slot14", GOOGLE, "slot15", AUDIENCE, "slot16", UNITY));
    }

    @Test
    public void clicksCountTodayAndCloseTheSlotAtItsCap() {
        skate activity = startSkate();
        String oneClick = "5,1,0,0,1,100,admob,unit-c";
        // Loading first with configure lets the test hold the very interstitial the next call
        // shows, so that its click can be simulated.
        AdManager.configure(activity, "slot14", oneClick, "", null, "", null, false);
        idle();
        InterstitialAd ad = AdManager.googleInterstitial;
        assertTrue(AdManager.selectAndShow(activity, "slot14", oneClick, "", null, "", null));
        ad.click();
        // A click adds one to today's click count for the slot and for allslots.
        assertEquals(1, prefs().getLong("communal" + today() + "slot14", 0));
        assertEquals(1, prefs().getLong("communal" + today() + "allslots", 0));

        idle();
        // One click against a click cap of 1 closes slot14, so this call shows slot15 and slot14
        // keeps its single show.
        AdManager.selectAndShow(activity, "slot14", oneClick, "slot15", GOOGLE, "", null);
        idle();
        assertEquals(1, AdManager.getShowCount(activity, "slot14"));
        assertEquals(1, AdManager.getShowCount(activity, "slot15"));
    }

    @Test
    public void passoverFrequencyAndRandomLimitCapShows() {
        skate activity = startSkate();
        // Passover 2, then every second call: calls 3 and 5 show.
        String capped = "9,9,0,2,2,100,admob,unit-f";
        // These are the expected show counts after each of five calls: passover 2 skips calls 1
        // and 2, then frequency 2 lets calls 3 and 5 through.
        long[] shows = {0, 0, 1, 1, 2};
        for (long expected : shows) {
            AdManager.selectAndShow(activity, "slot14", capped, "", null, "", null);
            idle();
            assertEquals(expected, AdManager.getShowCount(activity, "slot14"));
        }
        // A limit of 1 is under every random draw, so the slot never shows.
        for (int i = 0; i < 3; i++) {
            AdManager.selectAndShow(activity, "slot15", "9,9,0,0,1,1,admob,unit-l", "", null, "", null);
            idle();
        }
        assertEquals(0, AdManager.getShowCount(activity, "slot15"));
    }

    @Test
    public void listedLoadErrorsBlockTheSlotForTodayAndFallToTheNext() {
        skate activity = startSkate();
        // Each case holds the network, the error code forced on its next load, and whether that
        // code blocks the slot. Codes that don't block leave the slot's count at 0.
        Object[][] cases = {{GOOGLE, 3, true}, {GOOGLE, 1, true}, {GOOGLE, 2, false},
                {AUDIENCE, 1001, true}, {AUDIENCE, 1203, true}, {AUDIENCE, 2000, false}};
        for (Object[] c : cases) {
            // Between cases the slot's count is cleared and the shared interstitial set to null,
            // so a non-null one afterwards can only come from the fallback slot15 load.
            prefs().edit().remove("amelia" + today() + "slot14").commit();
            AdManager.googleInterstitial = null;
            if (c[0] == GOOGLE) {
                InterstitialAd.failNextLoad((Integer) c[1]);
            } else {
                com.facebook.ads.InterstitialAd.failNextLoad((Integer) c[1]);
            }
            AdManager.configure(activity, "slot14", (String) c[0], "slot15", "5,3,0,0,1,100,admob,unit-next", "", null, false);
            idle();
            boolean blocked = (Boolean) c[2];
            // A blocking error writes 9999 as today's show count, which is past any cap, so the
            // slot stays closed for the day.
            assertEquals(blocked ? 9999 : 0, AdManager.getShowCount(activity, "slot14"));
            assertEquals(blocked, AdManager.googleInterstitial != null);
        }
    }

    @Test
    public void galleryShowsAfterThe33rdViewThenEvery26thAndThirdSlotIsDrain() {
        ActivityController<skate> controller = Robolectric.buildActivity(skate.class).setup();
        idle();
        skate activity = controller.get();
        // Capping the first two gallery slots leaves slot13 as the only one that can show.
        prefs().edit().putLong("amelia" + today() + "slot11", 5).putLong("amelia" + today() + "slot12", 5).commit();
        Gallery gallery = activity.findViewById(R.id.marginal);
        SpinnerAdapter adapter = gallery.getAdapter();

        // The loop starts from the views already counted during setup, so it stops at 32 views and
        // the next getView is the 33rd.
        for (int i = activity.viewCount; i < 32; i++) {
            adapter.getView(0, null, gallery);
        }
        idle();
        assertEquals(0, AdManager.getShowCount(activity, "slot13"));
        adapter.getView(0, null, gallery);
        idle();
        assertEquals(1, AdManager.getShowCount(activity, "slot13"));
        // The 25 views after the first show don't reach the next one; the 26th does.
        for (int i = 0; i < 25; i++) {
            adapter.getView(0, null, gallery);
        }
        idle();
        assertEquals(1, AdManager.getShowCount(activity, "slot13"));
        adapter.getView(0, null, gallery);
        idle();
        assertEquals(2, AdManager.getShowCount(activity, "slot13"));

        // The second resume preloads again.
        prefs().edit().remove("amelia" + today() + "slot11").commit();
        AdManager.googleInterstitial = null;
        controller.pause().resume();
        idle();
        assertNotNull(AdManager.googleInterstitial);
    }

    static ConfigData readRemote() {
        // A one-element array lets the anonymous listener hand the value back. It stays null if
        // the entry is empty or the read is cancelled.
        ConfigData[] read = new ConfigData[1];
        remote().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(ConfigData.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling lets the single-value listener be delivered before the result is read.
        idle();
        return read[0];
    }

    /**
     * Writes a remote entry with only the version and the three settings the tests vary; every
     * other setting stays null or 0.
     */
    static void putRemote(long version, long thrill, String freebsd, String priest11) {
        ConfigData config = new ConfigData();
        config.updateTime = version;
        config.settings = new ConfigSettings();
        config.settings.thrill = thrill;
        config.settings.freebsd = freebsd;
        config.settings.priest11 = priest11;
        remote().setValue(config);
    }

    @Test
    public void withNoRemoteEntryTheLocalConfigIsPushed() {
        startSkate();
        ConfigData pushed = readRemote();
        // The pushed version 90 and thrill 100 are the values the app starts with locally.
        assertEquals(90, pushed.updateTime);
        assertEquals(prefs().getString("postcards11", null), pushed.settings.priest11);
        assertEquals(100, pushed.settings.thrill);
    }

    @Test
    public void aNewerRemoteConfigIsPulledAndAppliedTheSameVersionIsNot() {
        // A remote version equal to the local 90 is not newer, so neither danta nor the vendors
        // JSON changes, and ads stay enabled.
        putRemote(90, 0, "release", "5,3,0,0,1,100,admob,remote-unit");
        startSkate();
        assertEquals(90, prefs().getLong("danta", 0));
        assertFalse(prefs().getString("vendors", "").contains("remote-unit"));
        assertTrue(AdManager.enabled);

        // Version 200 is newer: it is stored as danta, its settings replace the vendors JSON, and
        // its thrill of 0 leaves ads disabled.
        putRemote(200, 0, "release", "5,3,0,0,1,100,admob,remote-unit");
        startSkate();
        assertEquals(200, prefs().getLong("danta", 0));
        assertEquals("5,3,0,0,1,100,admob,remote-unit",
                new Gson().fromJson(prefs().getString("vendors", ""), ConfigSettings.class).priest11);
        assertFalse(AdManager.enabled);
    }

    @Test
    public void errorToastsShowOnlyWhenFreebsdEqualsUttal() {
        // With freebsd set to "release", the unknown network fails without a toast.
        putRemote(200, 100, "release", "5,3,0,0,1,100,nowhere,unit-x");
        startSkate();
        assertNull(ShadowToast.getLatestToast());

        // Resets local state, version included, before the second start pulls the debug config.
        prefs().edit().clear().commit();
        putRemote(300, 100, "debug", "5,3,0,0,1,100,nowhere,unit-x");
        startSkate();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }
}
