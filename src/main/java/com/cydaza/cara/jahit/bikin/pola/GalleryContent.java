/*
 * Shows one photo of a gallery at full size. onCreate builds the asset path from the gallery
 * class's simple name and the index it was given, then asks ImageCache for it. ImageCache either
 * returns the image at once or starts an ImageLoadTask that fills the view later. The gallery
 * class that each subclass passes to the constructor is the only parent class. The base class's Up
 * handling therefore returns to that gallery.
 */
package com.cydaza.cara.jahit.bikin.pola;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of a gallery: shows full size the photo at the "index_position" extra.
 */
public abstract class GalleryContent extends AndromoActivity {

    private static ActivityHelper activityHelper = new ActivityHelper();

    private final Class<?> gallery;
    private final int titleId;
    private final int photoFilesId;

    protected GalleryContent(Class<?> gallery, int titleId, int photoFilesId) {
        this.gallery = gallery;
        this.titleId = titleId;
        this.photoFilesId = photoFilesId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // For a class named Gallery110953 this yields "110953", which names both the asset folder
        // and its subfolder.
        String id = gallery.getSimpleName().substring("Gallery".length());
        // A missing extra falls back to the first photo. An index past the end of the array throws
        // when the array is read below.
        int position = getIntent().getIntExtra("index_position", 0);
        String path = "Gallery" + id + "/gallery_691966_495624_" + id + "/" + getResources().getStringArray(photoFilesId)[position];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        // The tag lets the load task show its result only while this view still wants this path.
        photo.setTag(path);
        BitmapDrawable cachedImage = ImageCache.getInstance(this).getDrawable(path, new ImageLoadTask(photo, path));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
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
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] { gallery.getName() };
    }
}
