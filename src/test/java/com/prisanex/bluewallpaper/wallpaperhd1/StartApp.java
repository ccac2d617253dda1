package com.prisanex.bluewallpaper.wallpaperhd1;

import static com.prisanex.bluewallpaper.wallpaperhd1.SkateTest.idleUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: launches skate from the real manifest and
 * resources, lets it settle, prints what the screen holds and writes target/screen.png. Not run by
 * the test command; the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        skate activity = Robolectric.buildActivity(skate.class).setup().get();
        // The preview is decoded off the main thread; wait until it is posted back.
        ImageView preview = activity.findViewById(R.id.angry);
        idleUntil(() -> preview.getDrawable() instanceof BitmapDrawable);
        Gallery gallery = activity.findViewById(R.id.marginal);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", gallery of "
                + gallery.getAdapter().getCount() + " wallpapers, selected " + gallery.getSelectedItemPosition());
        print(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
