package com.cydaza.cara.jahit.bikin.pola;

import android.content.Context;

/**
 * Tells which theme the screens run with.
 */
public class ThemeResolver {

    // Every screen runs with the application's theme.
    public static int resolveThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
