/*
 * Detail screen for Gallery110991: fixes its parent screen, its title string and its photo-file
 * array.
 */
package com.cydaza.cara.jahit.bikin.pola;

public class Gallery110991_Content extends GalleryContent {

    public Gallery110991_Content() {
        super(Gallery110991.class, R.string.Gallery110991_activity_title, R.array.Gallery110991_photo_files);
    }
}
