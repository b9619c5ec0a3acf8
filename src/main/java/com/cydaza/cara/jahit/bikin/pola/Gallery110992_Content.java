/*
 * Detail screen for Gallery110992: fixes its parent screen, its title string and its photo-file
 * array.
 */
package com.cydaza.cara.jahit.bikin.pola;

public class Gallery110992_Content extends GalleryContent {

    public Gallery110992_Content() {
        super(Gallery110992.class, R.string.Gallery110992_activity_title, R.array.Gallery110992_photo_files);
    }
}
