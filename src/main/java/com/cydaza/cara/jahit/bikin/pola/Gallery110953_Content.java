/*
 * Detail screen for Gallery110953: fixes its parent screen, its title string and its photo-file
 * array.
 */
package com.cydaza.cara.jahit.bikin.pola;

public class Gallery110953_Content extends GalleryContent {

    public Gallery110953_Content() {
        super(Gallery110953.class, R.string.Gallery110953_activity_title, R.array.Gallery110953_photo_files);
    }
}
