/*
 * Runs one screen under Robolectric to look at it, with no assertions. It builds and sets up the
 * activity named by the start system property, defaulting to MainActivity, and waits for the
 * background image loads. It then prints the text of every shown TextView, depth first, and draws
 * the decor view into a PNG under target.
 */
package com.cydaza.cara.jahit.bikin.pola;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric: the launcher, or the screen that -Dstart names (for example
 * -Dstart=Gallery110953), prints the texts on screen and writes target/<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("start", "MainActivity");
        // A name that is not an Activity in this package fails with ClassNotFoundException or
        // ClassCastException.
        Class<? extends Activity> screenClass =
                Class.forName(AppStart.class.getPackage().getName() + "." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screenClass).setup().get();
        Screens.settle();

        View root = activity.getWindow().getDecorView();
        System.out.println("Texts on " + screen + ":");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, and native graphics mode lets draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File png = new File("target", screen + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown skips views that are hidden themselves or sit under a hidden parent.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
