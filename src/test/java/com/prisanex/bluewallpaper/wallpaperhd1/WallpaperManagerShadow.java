package com.prisanex.bluewallpaper.wallpaperhd1;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.SparseArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: Robolectric 4.18.1's own WallpaperManager shadow names a class of SDK 36 and cannot
 * load on SDK 35, so this one (listed in robolectric.properties) keeps the bitmap set for each
 * target instead.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        for (int flag : new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
            if ((which & flag) != 0) {
                bitmaps.put(flag, bitmap);
            }
        }
        return 1;
    }

    public Bitmap getBitmap(int which) {
        return bitmaps.get(which);
    }
}
