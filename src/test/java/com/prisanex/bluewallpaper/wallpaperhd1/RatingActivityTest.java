/*
 * Opens RatingActivity the way skate does, by saving a wallpaper. It checks which prompt the
 * screen shows, based on the saved count, the "humor" count, today's ad shows and whether ads are
 * enabled, and what each button then starts. The other test classes reuse prefs, today and
 * openRatingScreen to build their daily keys and to reach this screen.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

import static com.prisanex.bluewallpaper.wallpaperhd1.SkateTest.grantStorage;
import static com.prisanex.bluewallpaper.wallpaperhd1.SkateTest.idle;
import static com.prisanex.bluewallpaper.wallpaperhd1.SkateTest.idleUntil;
import static com.prisanex.bluewallpaper.wallpaperhd1.SkateTest.startSkate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RatingActivityTest {

    static SharedPreferences prefs() {
        // All the app state that the tests set and read lives in this one preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("formerbound", Context.MODE_PRIVATE);
    }

    static String today() {
        // java.sql.Date prints year-month-day in the default time zone; dropping the dashes gives
        // the day part of the daily count keys.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    /** Saves a wallpaper from skate and opens the rating screen it starts. */
    static ActivityController<RatingActivity> openRatingScreen(skate activity) {
        // Storage is granted first so the save goes through. Idling lets the save finish and start
        // the rating screen.
        grantStorage();
        activity.findViewById(R.id.polling).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<RatingActivity> controller = Robolectric.buildActivity(RatingActivity.class, intent).setup();
        idle();
        return controller;
    }

    static String prompt(RatingActivity rating) {
        return ((TextView) rating.findViewById(R.id.ratul)).getText().toString();
    }

    @Test
    public void promptFollowsTheCountShowsAndRatings() {
        skate activity = startSkate();
        String rate = prefs().getString("oppose", null);
        String contact = prefs().getString("planned", null);
        String info = prefs().getString("addr", null);
        // count before opening, humor, today's shows of all slots, ads enabled: prompt
        Object[][] cases = {
                {0L, 0L, 0L, true, rate}, {1L, 0L, 0L, true, contact}, {2L, 0L, 0L, true, rate},
                {3L, 0L, 0L, true, info}, {4L, 1L, 0L, true, contact}, {5L, 1L, 0L, true, info},
                {0L, 0L, 1L, true, contact}, {1L, 0L, 0L, false, rate}};
        // In the table, counts 0 and 2 give the rate prompt, 1 gives contact and 3 gives info.
        // With humor at 1, counts 4 and 5 give contact and info. An ad shown today turns count 0
        // into contact, and disabled ads turn count 1 into rate.
        for (Object[] c : cases) {
            prefs().edit().putLong("set_or_save_count", (Long) c[0]).putLong("humor", (Long) c[1])
                    .putLong("amelia" + today() + "allslots", (Long) c[2]).commit();
            AdManager.enabled = (Boolean) c[3];
            RatingActivity rating = openRatingScreen(activity).get();

            assertEquals(c[4], prompt(rating));
            // The verisign view is visible only with the rate prompt, and the reactions button
            // only while ads are enabled.
            assertEquals(c[4] == rate, rating.findViewById(R.id.verisign).getVisibility() == View.VISIBLE);
            assertEquals(c[3], rating.findViewById(R.id.reactions).getVisibility() == View.VISIBLE);
            assertEquals(prefs().getString("rocky", null), ((TextView) rating.findViewById(R.id.athens)).getText().toString());
            // Navy is the gallery's default item, so the saved file name comes from it.
            assertEquals("Saved to Downloads: Wallpapers_wallpaper_navy.jpg",
                    ((TextView) rating.findViewById(R.id.autonomous)).getText().toString());
        }
    }

    @Test
    public void rateCountsRequestsAReviewAndFallsBackToTheWebLinkOnce() throws Exception {
        ActivityController<RatingActivity> controller = openRatingScreen(startSkate());
        RatingActivity rating = controller.get();
        assertEquals(prefs().getString("oppose", null), prompt(rating));

        // Rating adds one to humor. The review request finishes on another thread, so the test
        // polls until the fallback web link starts.
        rating.findViewById(R.id.traveled).performClick();
        assertEquals(1, prefs().getLong("humor", 0));
        idleUntil(() -> shadowOf(rating).peekNextStartedActivity() != null);
        Intent link = shadowOf(rating).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.prisanex.bluewallpaper.wallpaperhd1"),
                link.getData());
        // The fallback link is started only once.
        assertNull(shadowOf(rating).getNextStartedActivity());

        Button back = rating.findViewById(R.id.reactions);
        // After rating, the continue button reads "BACK".
        assertEquals("BACK", back.getText().toString());
        // Coming back from the link closes the screen.
        controller.pause().resume();
        assertTrue(rating.isFinishing());
    }

    @Test
    public void contactOpensTheLinkForItsIdAndInfoOpensTheInfoScreen() {
        skate activity = startSkate();
        // A "neighbors" value with '@' opens a mailto link, and a string of digits opens an https
        // chat link. Both come from the contact prompt that a count of 1 gives.
        String[][] contacts = {{"support@prisanex.example", "mailto:support@prisanex.example"},
                {"15550100", "https://wa.me/15550100"}};
        for (String[] c : contacts) {
            prefs().edit().putLong("set_or_save_count", 1).putString("neighbors", c[0]).commit();
            RatingActivity rating = openRatingScreen(activity).get();
            rating.findViewById(R.id.traveled).performClick();
            assertEquals(Uri.parse(c[1]), shadowOf(rating).getNextStartedActivity().getData());
        }

        prefs().edit().putLong("set_or_save_count", 3).commit();
        RatingActivity rating = openRatingScreen(activity).get();
        rating.findViewById(R.id.traveled).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void continueShowsAnInterstitialOrCloses() {
        skate activity = startSkate();
        RatingActivity rating = openRatingScreen(activity).get();
        // Continue shows the first rating slot, slot21, and leaves the screen open.
        rating.findViewById(R.id.reactions).performClick();
        idle();
        assertFalse(rating.isFinishing());
        assertEquals(1, AdManager.getShowCount(rating, "slot21"));

        // Every slot of the rating screen at its daily cap: nothing to show, so it closes.
        for (String slot : new String[] {"slot21", "slot22", "slot23"}) {
            prefs().edit().putLong("amelia" + today() + slot, 5).commit();
        }
        rating = openRatingScreen(activity).get();
        rating.findViewById(R.id.reactions).performClick();
        assertTrue(rating.isFinishing());

        rating = openRatingScreen(activity).get();
        // The bhadranidhi button closes the screen directly.
        rating.findViewById(R.id.bhadranidhi).performClick();
        assertTrue(rating.isFinishing());
    }

    @Test
    public void secondResumePreloadsAnInterstitial() {
        ActivityController<RatingActivity> controller = openRatingScreen(startSkate());
        AdManager.googleInterstitial = null;
        // Unlike the return from the store link, a plain resume keeps the screen open and loads a
        // new interstitial.
        controller.pause().resume();
        idle();
        assertFalse(controller.get().isFinishing());
        assertNotNull(AdManager.googleInterstitial);
    }
}
