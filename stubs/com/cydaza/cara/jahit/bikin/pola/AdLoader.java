package com.cydaza.cara.jahit.bikin.pola;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not part of this build: it shows a plain placeholder
 * banner where the ad would be.
 */
public class AdLoader {

    public static void loadBanner(Activity activity, LinearLayout container) {
        TextView banner = new TextView(activity);
        banner.setText(R.string.ad_placeholder);
        banner.setGravity(Gravity.CENTER);
        container.addView(banner);
    }
}
