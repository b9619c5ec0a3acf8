package com.cydaza.cara.jahit.bikin.pola;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that the app's own screens open.
 */
public class IntentLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
