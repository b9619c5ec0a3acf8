package com.cydaza.cara.jahit.bikin.pola;

import android.os.Build;

/**
 * What the device this runs on can do.
 */
public class DeviceCapabilities {

    // The first Kindle Fire lets no app change its wallpaper.
    public static boolean isWallpaperDisabled() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && "Kindle Fire".equals(Build.MODEL);
    }
}
