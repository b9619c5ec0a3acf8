/*
 * Start screen. onCreate turns each title id into a string and shows the strings in a list, and a
 * tap starts the gallery class at the same position. GALLERIES and GALLERY_TITLES are parallel
 * arrays, so one list position indexes both. The screen has no parent classes, so isReachable
 * finds none and the toolbar gets no Up arrow.
 */
package com.cydaza.cara.jahit.bikin.pola;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Start screen: lists the galleries by title and opens the tapped one.
 */
public class MainActivity extends AndromoActivity {

    /**
     * Must keep the same length and order as GALLERY_TITLES, because a tap on row i opens
     * GALLERIES[i].
     */
    private static final Class<?>[] GALLERIES = {
            Gallery110953.class, Gallery110960.class, Gallery110962.class, Gallery110991.class,
            Gallery110992.class, Gallery110993.class, Gallery110994.class, Gallery110995.class };
    private static final int[] GALLERY_TITLES = {
            R.string.Gallery110953_activity_title, R.string.Gallery110960_activity_title,
            R.string.Gallery110962_activity_title, R.string.Gallery110991_activity_title,
            R.string.Gallery110992_activity_title, R.string.Gallery110993_activity_title,
            R.string.Gallery110994_activity_title, R.string.Gallery110995_activity_title };
    private static ActivityHelper activityHelper = new ActivityHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list has as many rows as there are titles.
        String[] titles = new String[GALLERY_TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(GALLERY_TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes GALLERIES directly.
                IntentLauncher.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    // The start screen has no parent.
    @Override
    public String[] getParentClassNamesArray() {
        // With an empty array, isReachable returns false and Up falls through to the superclass.
        return new String[0];
    }
}
