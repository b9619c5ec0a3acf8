/*
 * Starts MainActivity and checks three things. Each row must show the title of the gallery at the
 * same place in Screens.GALLERY_IDS, and clicking a row must start that gallery class. The start
 * screen must have no Up arrow.
 */
package com.cydaza.cara.jahit.bikin.pola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheEightGalleriesAndOpensTheTappedOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);

        assertEquals(Screens.GALLERY_IDS.length, list.getCount());
        for (int i = 0; i < Screens.GALLERY_IDS.length; i++) {
            String id = Screens.GALLERY_IDS[i];
            int titleId = main.getResources().getIdentifier("Gallery" + id + "_activity_title", "string", main.getPackageName());
            // Row i must match GALLERY_IDS[i], so MainActivity's arrays and that list must keep
            // the same order.
            assertEquals(main.getString(titleId), list.getItemAtPosition(i));

            shadowOf(list).performItemClick(i);
            Intent started = shadowOf(main).getNextStartedActivity();
            // Each click's intent is consumed here, so the next row sees only its own.
            assertEquals(Screens.className("Gallery" + id), started.getComponent().getClassName());
        }
        // No parent classes means isReachable is false, so home-as-up stays off.
        assertFalse((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }
}
