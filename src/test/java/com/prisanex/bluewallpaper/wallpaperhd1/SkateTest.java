package com.prisanex.bluewallpaper.wallpaperhd1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SkateTest {

    @Test
    public void startLoadsDefaultsAndFillsTheGallery() {
        ActivityController<skate> controller = Robolectric.buildActivity(skate.class).setup();
        skate activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = activity.getSharedPreferences("formerbound", 0);
        assertEquals("90", prefs.getString("entropy", null));
        assertEquals("drawable", prefs.getString("aafreen", null));
        assertTrue(prefs.getString("vendors", "").contains("priest11"));

        Gallery gallery = activity.findViewById(R.id.marginal);
        String[] names = activity.getResources().getStringArray(R.array.amsterdam);
        assertEquals(names.length, gallery.getAdapter().getCount());
    }
}
