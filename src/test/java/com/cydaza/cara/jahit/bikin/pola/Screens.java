/*
 * Test helpers that start screens, find grid cells and context menus, read assets and pump the
 * main looper. Image loads run on AsyncTask's thread pool and post their results to the main
 * looper. Callers therefore call settle after starting a screen and before checking any image;
 * idle alone only runs what has already been posted.
 */
package com.cydaza.cara.jahit.bikin.pola;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Helpers for driving the screens under Robolectric.
 */
final class Screens {

    /**
     * Same ids in the same order as MainActivity's list; tests index both in step.
     */
    static final String[] GALLERY_IDS = {
            "110953", "110960", "110962", "110991", "110992", "110993", "110994", "110995" };

    // Starts a gallery and waits for its thumbnails.
    static Activity startGallery(String id) throws Exception {
        Activity gallery = Robolectric.buildActivity(Class.forName(className("Gallery" + id)).asSubclass(Activity.class)).setup().get();
        settle();
        return gallery;
    }

    static String className(String simpleName) {
        return Screens.class.getPackage().getName() + "." + simpleName;
    }

    static String[] array(Context context, String name) {
        return context.getResources().getStringArray(context.getResources().getIdentifier(name, "array", context.getPackageName()));
    }

    static String photoPath(Context context, String id, int position) {
        // Builds the same path as GalleryContent, so tests can decode the asset that a cell or
        // detail screen should show.
        return "Gallery" + id + "/gallery_691966_495624_" + id + "/" + array(context, "Gallery" + id + "_photo_files")[position];
    }

    static RecyclerView.ViewHolder cell(Activity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Returns null for a position that is not laid out, and callers then fail with
        // NullPointerException.
        return grid.findViewHolderForAdapterPosition(position);
    }

    // Long-presses the grid cell and returns the entries of the context menu it opens.
    static ListView longPress(Activity gallery, int position) {
        cell(gallery, position).itemView.performLongClick();
        idle();
        // Expects the long press to show an AlertDialog; getLatestDialog returns the newest one,
        // so dialogs from earlier presses are ignored.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    // Long-presses the grid cell and picks the context menu entry with the given title.
    static void pick(Activity gallery, int position, int titleId) {
        ListView entries = longPress(gallery, position);
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are matched by their displayed title text.
            if (gallery.getString(titleId).equals(entries.getItemAtPosition(i).toString())) {
                shadowOf(entries).performItemClick(i);
            }
        }
        idle();
    }

    static byte[] assetBytes(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 only at end of stream; a short read of n bytes copies just those n
        // bytes.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Bitmap decodeAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static void idle() {
        // Runs every task already posted to the paused main looper, including onPostExecute of
        // finished loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits until the background image loads have finished and their results are shown.
    static void settle() throws InterruptedException {
        // The cast holds because AsyncTask's shared pool is a ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            Thread.sleep(10);
            idle();
        } while (pool.getCompletedTaskCount() < pool.getTaskCount());
        // A last idle delivers onPostExecute for loads that finished during the final sleep.
        idle();
    }
}
