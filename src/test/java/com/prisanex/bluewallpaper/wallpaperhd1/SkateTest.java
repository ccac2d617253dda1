/*
 * Tests the skate activity's wallpaper gallery: the defaults written at startup, the preview of
 * the selected item, sharing through a new MediaStore row, setting the home or lock wallpaper, and
 * saving a JPEG to Downloads. Each successful set or save is counted and followed by the rating
 * screen, while a failed or cancelled one records and starts nothing. The other test classes reuse
 * startSkate, idle, idleUntil and grantStorage. Expected images come from decoding the same
 * drawables and compressing them at quality 90.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SkateTest {

    static skate startSkate() {
        // setup runs the lifecycle through resume. The idle then runs work posted to the main
        // thread, such as the ad preload.
        skate activity = Robolectric.buildActivity(skate.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks queued on the main looper; posted work and callbacks only run when a test
        // calls this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until done holds, for work that finishes on a background thread. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 500 rounds of 10 ms, about five seconds; the final assertion fails if
        // done still doesn't hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static Bitmap wallpaper(skate activity, int position) {
        // The downstairs array names the drawable for each gallery position, and decoding that
        // resource gives the bitmap the app should use.
        String name = activity.getResources().getStringArray(R.array.downstairs)[position];
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        return BitmapFactory.decodeStream(activity.getResources().openRawResource(id));
    }

    static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uses the same format and quality as the files the app writes, so their bytes can be
        // compared exactly.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    @Test
    public void startLoadsDefaultsAndFillsTheGallery() {
        skate activity = startSkate();

        SharedPreferences prefs = activity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
        // These are the defaults written at start: version string "90", resource type "drawable",
        // and a vendors JSON that has the priest11 key.
        assertEquals("90", prefs.getString("entropy", null));
        assertEquals("drawable", prefs.getString("aafreen", null));
        assertTrue(prefs.getString("vendors", "").contains("priest11"));

        Gallery gallery = activity.findViewById(R.id.marginal);
        String[] names = activity.getResources().getStringArray(R.array.amsterdam);
        // The gallery holds one item per name in amsterdam, an array separate from the drawable
        // names in downstairs.
        assertEquals(names.length, gallery.getAdapter().getCount());
        assertEquals("Ad", ((android.widget.TextView) activity.findViewById(R.id.adView)).getText());
        assertNotNull(activity.findViewById(R.id.athletics));
        assertNotNull(activity.findViewById(R.id.courses));
        assertNotNull(activity.findViewById(R.id.polling));
    }

    @Test
    public void selectingAnItemPreviewsItsWallpaper() throws Exception {
        skate activity = startSkate();
        ImageView preview = activity.findViewById(R.id.angry);
        Gallery gallery = activity.findViewById(R.id.marginal);

        gallery.setSelection(2);
        // Only the top-left pixel is compared. The preview loads off the main thread, hence the
        // polling.
        int teal = wallpaper(activity, 2).getPixel(0, 0);
        idleUntil(() -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0) == teal);
    }

    @Test
    public void shareWritesAJpegToANewMediaStoreRowAndOffersIt() throws Exception {
        skate activity = startSkate();
        grantStorage();
        ((Gallery) activity.findViewById(R.id.marginal)).setSelection(1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Registers a stream for row 1 of the images collection, the row the share's insert is
        // expected to get, so the bytes written can be read back.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);

        activity.findViewById(R.id.athletics).performClick();
        idle();

        assertEquals("image/jpeg", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The row receives the item's JPEG at quality 90, and the chooser offers that row's URI.
        assertArrayEquals(jpeg(wallpaper(activity, 1), 90), written.toByteArray());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedShareWriteOffersNothing() {
        skate activity = startSkate();
        grantStorage();
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream() {
                    @Override
                    public void close() throws IOException {
                        throw new IOException("No space left on device");
                    }
                });

        activity.findViewById(R.id.athletics).performClick();
        idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setDialogSetsEachTargetCountsAndOpensTheRatingScreen() throws Exception {
        skate activity = startSkate();
        SharedPreferences prefs = activity.getSharedPreferences("formerbound", Context.MODE_PRIVATE);
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        // Each row holds a dialog button, then 1 if the home (system) wallpaper should be set and
        // 1 if the lock wallpaper should be.
        int[][] cases = {
                {R.id.home_screen, 1, 0},
                {R.id.lock_screen, 0, 1},
                {R.id.home_and_lock_screen, 1, 1}};
        long genome = prefs.getLong("genome", 0);
        for (int[] c : cases) {
            // Both wallpapers are cleared before each case, so only this click's targets show up
            // as set.
            manager.setBitmap(null, null, false, WallpaperManager.FLAG_SYSTEM);
            manager.setBitmap(null, null, false, WallpaperManager.FLAG_LOCK);
            activity.findViewById(R.id.courses).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(c[0]).performClick();

            assertFalse(dialog.isShowing());
            assertEquals(c[1] == 1, ((WallpaperManagerShadow) Shadow.extract(manager)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertEquals(c[2] == 1, ((WallpaperManagerShadow) Shadow.extract(manager)).getBitmap(WallpaperManager.FLAG_LOCK) != null);
            // genome rises by one with each set. dwarf holds the text later shown by the rating
            // screen.
            assertEquals(++genome, prefs.getLong("genome", 0));
            assertEquals("Wallpaper set.", prefs.getString("dwarf", null));
            assertEquals(RatingActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // believing also counts the three sets, starting from 0.
        assertEquals(3, prefs.getLong("believing", 0));

        activity.findViewById(R.id.courses).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the dialog counts nothing and opens nothing.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(genome, prefs.getLong("genome", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheJpegToDownloadsAndOpensTheRatingScreen() throws Exception {
        skate activity = startSkate();
        grantStorage();
        ((Gallery) activity.findViewById(R.id.marginal)).setSelection(3);

        activity.findViewById(R.id.polling).performClick();
        idle();

        // Selection 3 is the indigo item, saved in the public Downloads directory under a
        // "Wallpapers_" name.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Wallpapers_wallpaper_indigo.jpg");
        assertArrayEquals(jpeg(wallpaper(activity, 3), 90), Files.readAllBytes(file.toPath()));
        assertEquals("Saved to Downloads: Wallpapers_wallpaper_indigo.jpg",
                activity.getSharedPreferences("formerbound", Context.MODE_PRIVATE).getString("dwarf", null));
        assertEquals(RatingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedSaveNeitherRecordsNorOpensTheRatingScreen() {
        skate activity = startSkate();
        grantStorage();
        // Navy is the default item, so its file name is the one that gets blocked.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A folder in the file's place: the JPEG cannot be written.
        assertTrue(new File(downloads, "Wallpapers_wallpaper_navy.jpg/kept").mkdirs());

        activity.findViewById(R.id.polling).performClick();
        idle();

        // A failed save leaves dwarf unset and starts no rating screen.
        assertNull(activity.getSharedPreferences("formerbound", Context.MODE_PRIVATE).getString("dwarf", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWithPermissionsDeniedWritesNothing() throws Exception {
        skate activity = startSkate();

        activity.findViewById(R.id.polling).performClick();
        // Dexter asks through its own activity: deny there.
        idle();
        // Without grantStorage, skate starts Dexter's activity. Building it from that intent makes
        // it ask, and every requested permission is answered as denied.
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        idle();

        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertFalse(new File(downloads, "Wallpapers_wallpaper_navy.jpg").exists());
        // After Dexter's own permission request nothing else has started, so no rating screen
        // follows the denied save.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
