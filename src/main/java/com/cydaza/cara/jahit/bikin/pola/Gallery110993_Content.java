/*
 * Detail screen for Gallery110993: fixes its parent screen, its title string and its photo-file
 * array.
 */
package com.cydaza.cara.jahit.bikin.pola;

public class Gallery110993_Content extends GalleryContent {

    public Gallery110993_Content() {
        super(Gallery110993.class, R.string.Gallery110993_activity_title, R.array.Gallery110993_photo_files);
    }
}
