/*
 * Checks that sharing a gallery photo starts a chooser around an ACTION_SEND intent whose stream
 * URI points into the app's content provider, and that the provider serves asset bytes and types.
 * The first test runs once for each entry of Screens.GALLERY_IDS. Each run calls Screens.pick with
 * position 2 and the share menu string, then reads the started intent back from the activity's
 * shadow. The second test queries the provider directly through the application's resolver, with
 * no activity started.
 */
package com.cydaza.cara.jahit.bikin.pola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Content URIs are this prefix followed by the asset path, so a photo path "a/b.jpg" becomes
     * PROVIDER + "a/b.jpg".
     */
    private static final String PROVIDER = "content://com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider/";

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() throws Exception {
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            Screens.pick(gallery, 2, R.string.photo_context_menu_share);

            // The chooser is the first activity started after the pick, and this call takes it off
            // the shadow's queue.
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            String photo = Screens.photoPath(gallery, id, 2);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(PROVIDER + photo, stream.toString());
            // Reading through the activity's resolver goes through the provider end to end, and
            // the bytes must equal the asset at the same path.
            try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
                assertArrayEquals(Screens.assetBytes(gallery, photo), Screens.readAll(in));
            }
        }
    }

    @Test
    public void theProviderServesAssetsAndRefusesMissingOnes() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri photo = Uri.parse(PROVIDER + "Gallery110991/gallery_691966_495624_110991/photo1.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));
        try (InputStream in = resolver.openInputStream(photo)) {
            assertArrayEquals(Screens.assetBytes(RuntimeEnvironment.getApplication(), "Gallery110991/gallery_691966_495624_110991/photo1.jpg"), Screens.readAll(in));
        }
        try {
            // Opening this path must throw FileNotFoundException; if it returns a stream instead,
            // fail ends the test.
            resolver.openInputStream(Uri.parse(PROVIDER + "Gallery110991/gallery_691966_495624_110991/photo9.jpg"));
            fail("a missing asset opened");
        } catch (FileNotFoundException expected) {
        }
    }
}
