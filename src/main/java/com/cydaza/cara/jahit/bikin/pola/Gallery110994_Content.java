/*
 * Detail screen for Gallery110994: fixes its parent screen, its title string and its photo-file
 * array.
 */
package com.cydaza.cara.jahit.bikin.pola;

public class Gallery110994_Content extends GalleryContent {

    public Gallery110994_Content() {
        super(Gallery110994.class, R.string.Gallery110994_activity_title, R.array.Gallery110994_photo_files);
    }
}
