/*
 * Detail screen for Gallery110995: fixes its parent screen, its title string and its photo-file
 * array.
 */
package com.cydaza.cara.jahit.bikin.pola;

public class Gallery110995_Content extends GalleryContent {

    public Gallery110995_Content() {
        super(Gallery110995.class, R.string.Gallery110995_activity_title, R.array.Gallery110995_photo_files);
    }
}
