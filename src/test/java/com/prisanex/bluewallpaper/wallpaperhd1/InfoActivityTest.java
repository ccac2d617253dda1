/*
 * Reaches InfoActivity the way the app does, from the rating screen's info prompt. It checks that
 * each text view shows a string from the "formerbound" preferences, that one button closes the
 * screen, and that two others open links built from preference values. One of those links opens in
 * the store app once an activity that handles it is registered.
 */
package com.prisanex.bluewallpaper.wallpaperhd1;

import static com.prisanex.bluewallpaper.wallpaperhd1.RatingActivityTest.openRatingScreen;
import static com.prisanex.bluewallpaper.wallpaperhd1.RatingActivityTest.prefs;
import static com.prisanex.bluewallpaper.wallpaperhd1.SkateTest.startSkate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /** Opens the info screen from the rating screen's info prompt. */
    static InfoActivity openInfoScreen() {
        skate activity = startSkate();
        // A count of 3 makes the rating screen show its info prompt, whose button starts
        // InfoActivity.
        prefs().edit().putLong("set_or_save_count", 3).commit();
        RatingActivity rating = openRatingScreen(activity).get();
        rating.findViewById(R.id.traveled).performClick();
        return Robolectric.buildActivity(InfoActivity.class, shadowOf(rating).getNextStartedActivity()).setup().get();
    }

    @Test
    public void entriesShowTheirTexts() {
        InfoActivity info = openInfoScreen();
        // Pairs of view id and preference key; the "francesco" value feeds two views.
        Object[][] texts = {
                {R.id.arvindaarabinda, "sunil"}, {R.id.rugby, "density"}, {R.id.hang, "francesco"},
                {R.id.measured, "simulated"}, {R.id.branch, "gardener"}, {R.id.importance, "graphics"},
                {R.id.rendering, "plaintiff"}, {R.id.exact, "username"}, {R.id.omja, "daksha"},
                {R.id.pill, "denial"}, {R.id.katie, "francesco"}};
        for (Object[] t : texts) {
            assertEquals(prefs().getString((String) t[1], null),
                    ((TextView) info.findViewById((Integer) t[0])).getText().toString());
        }
        info.findViewById(R.id.allegiance).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void logoOpensTheStoreAppWhenItHandlesTheLinkElseTheWeb() throws Exception {
        InfoActivity info = openInfoScreen();
        info.findViewById(R.id.includes).performClick();
        // The link is the "blowout" value followed directly by the "individual" value.
        assertEquals(Uri.parse(prefs().getString("blowout", null) + prefs().getString("individual", null)),
                shadowOf(info).getNextStartedActivity().getData());

        // Registers an activity that handles VIEW links with the market scheme, so the package
        // manager resolves the store link to it.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(info.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        shadowOf(info.getPackageManager()).addIntentFilterForActivity(store, filter);

        info.findViewById(R.id.logos).performClick();
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(store, opened.getComponent());
        // The store link uses the "topology" value as the package id.
        assertEquals(Uri.parse("market://details?id=" + prefs().getString("topology", null)), opened.getData());
    }
}
