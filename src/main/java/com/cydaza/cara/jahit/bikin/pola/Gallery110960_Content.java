/*
 * Detail screen for Gallery110960: fixes its parent screen, its title string and its photo-file
 * array.
 */
package com.cydaza.cara.jahit.bikin.pola;

public class Gallery110960_Content extends GalleryContent {

    public Gallery110960_Content() {
        super(Gallery110960.class, R.string.Gallery110960_activity_title, R.array.Gallery110960_photo_files);
    }
}
