/*
 * Tests the cache-then-load path of ImageCache and ImageLoadTask with background work held back.
 * Each submitted task is queued in backgroundLoads instead of running, so a test can check state
 * before and after running the loads by hand. A miss returns null and fills the view later, and a
 * hit returns the same drawable without starting its task. A load for a view whose tag changed is
 * cached but not shown.
 */
package com.cydaza.cara.jahit.bikin.pola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    private static final String PHOTO = "Gallery110962/gallery_691966_495624_110962/photo1.jpg";
    private static final String OTHER_PHOTO = "Gallery110962/gallery_691966_495624_110962/photo2.jpg";

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Runnable> backgroundLoads = new ArrayList<>();

    @Before
    public void holdBackgroundLoads() {
        // Every AsyncTask submitted from now on is queued here until runBackgroundLoads runs it.
        ShadowPausedAsyncTask.overrideExecutor(backgroundLoads::add);
    }

    @Test
    public void aMissLoadsInTheBackgroundAndTheNextBindIsServedFromTheCache() {
        ImageView view = viewWaitingFor(PHOTO);
        // Each Robolectric test gets a fresh application, so getInstance builds a new empty cache
        // and this first lookup misses.
        assertNull(ImageCache.getInstance(app).getDrawable(PHOTO, new ImageLoadTask(view, PHOTO)));
        assertNull(view.getDrawable());

        runBackgroundLoads();
        Drawable loaded = view.getDrawable();
        assertNotNull(loaded);

        ImageLoadTask unneeded = new ImageLoadTask(viewWaitingFor(PHOTO), PHOTO);
        // The same instance comes back, because the singleton is kept while the application
        // context stays the same.
        assertSame(loaded, ImageCache.getInstance(app).getDrawable(PHOTO, unneeded));
        // A hit never executes its task, so the task stays PENDING and nothing is queued.
        assertEquals(AsyncTask.Status.PENDING, unneeded.getStatus());
        assertTrue(backgroundLoads.isEmpty());
    }

    @Test
    public void aLoadForAViewRecycledMeanwhileIsCachedButNotShown() {
        ImageView view = viewWaitingFor(PHOTO);
        ImageCache.getInstance(app).getDrawable(PHOTO, new ImageLoadTask(view, PHOTO));
        // Simulates the view being rebound to another photo before the load finishes.
        view.setTag(OTHER_PHOTO);

        runBackgroundLoads();
        assertNull(view.getDrawable());
        // Non-null shows that the load was cached even though the view never displayed it.
        assertNotNull(ImageCache.getInstance(app).getDrawable(PHOTO, new ImageLoadTask(view, PHOTO)));
    }

    private ImageView viewWaitingFor(String path) {
        ImageView view = new ImageView(app);
        view.setTag(path);
        return view;
    }

    private void runBackgroundLoads() {
        for (Runnable load : backgroundLoads) {
            load.run();
        }
        backgroundLoads.clear();
        // Running a load runs doInBackground and posts onPostExecute to the main looper, and
        // idling delivers it.
        Screens.idle();
    }
}
