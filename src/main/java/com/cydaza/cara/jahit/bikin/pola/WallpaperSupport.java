package com.cydaza.cara.jahit.bikin.pola;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How this device sets a photo as wallpaper.
 */
public class WallpaperSupport {

    // From Gingerbread on, the photo goes through the "set as" chooser instead of being set
    // directly.
    public static boolean isChooserForced() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    // Amazon's Fire OS is not counted on to have the system wallpaper picker.
    public static boolean hasFallback() {
        return !"Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // Opens the system's own wallpaper picker.
    public static void showFallback(Activity activity) {
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        activity.startActivity(Intent.createChooser(picker, activity.getString(R.string.photo_context_menu_wallpaper)));
    }
}
