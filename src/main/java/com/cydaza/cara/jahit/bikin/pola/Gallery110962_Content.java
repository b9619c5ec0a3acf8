/*
 * Detail screen for Gallery110962: fixes its parent screen, its title string and its photo-file
 * array.
 */
package com.cydaza.cara.jahit.bikin.pola;

public class Gallery110962_Content extends GalleryContent {

    public Gallery110962_Content() {
        super(Gallery110962.class, R.string.Gallery110962_activity_title, R.array.Gallery110962_photo_files);
    }
}
