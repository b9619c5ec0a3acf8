/*
 * Decodes an asset in the background and, back on the main thread, stores it in ImageCache. It
 * shows the image only if the view's tag still equals the path. ImageCache.getDrawable starts this
 * task on a cache miss. A failed open or decode yields null, which leaves both the cache and the
 * view unchanged.
 */
package com.cydaza.cara.jahit.bikin.pola;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread, caches it, and shows it on its view while the
 * view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // Try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = imageView.getContext().getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // The image is cached even when the view has moved on, so a later request for this path is
        // a hit and starts no new load.
        ImageCache.getInstance(imageView.getContext()).put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
