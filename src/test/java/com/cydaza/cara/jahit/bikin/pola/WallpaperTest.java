/*
 * Exercises the set-as-wallpaper flow of a gallery photo for each gallery id. It covers the
 * storage permission check, the request and its rationale dialog, the copy of the photo into the
 * public Pictures folder with a media row, and the chooser offered for that copy. Tests change the
 * permission state through the application's shadow and feed results back through
 * onRequestPermissionsResult with request code 2, the code assertStorageRequested expects.
 * NoAppTakesSetAs makes the set-as chooser fail to start, and DeviceWallpaper records the image
 * passed to WallpaperManager.setStream, so the fallback paths can be checked.
 */
package com.cydaza.cara.jahit.bikin.pola;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The single permission the flow asks for; tests pass this array back as the permissions of
     * each result so it matches what the request held.
     */
    private static final String[] STORAGE = { WRITE_EXTERNAL_STORAGE };

    @Test
    public void withThePermissionThePhotoIsCopiedAndOfferedToTheSetAsChooser() throws Exception {
        // Granting up front lets the pick go straight to the copy, with no permission request in
        // between.
        grantStorage();
        for (int i = 0; i < Screens.GALLERY_IDS.length; i++) {
            Activity gallery = Screens.startGallery(Screens.GALLERY_IDS[i]);
            Screens.pick(gallery, 1, R.string.photo_context_menu_wallpaper);

            // every copy after the first takes the next free name
            File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Cara Jahit & Bikin Pola/wallpaper" + (i == 0 ? "" : i) + ".jpg");
            // For i = 0 the expected copy is wallpaper.jpg and for i = 2 it is wallpaper2.jpg,
            // because the copies from earlier iterations of this test still hold the lower names.
            assertSetAsChooser(gallery, Screens.GALLERY_IDS[i], 1, copy);
        }
    }

    @Test
    public void aRequestedPermissionThatIsGrantedSetsThePendingPhoto() throws Exception {
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            Screens.pick(gallery, 2, R.string.photo_context_menu_wallpaper);
            assertStorageRequested(gallery);
            // assertStorageRequested already took the permission screen off the queue, so null
            // here means no chooser started before the grant.
            assertNull(shadowOf(gallery).getNextStartedActivity());

            grantStorage();
            // The result arrives with the permission already granted, so the photo kept from the
            // pick at position 2 is copied now; its file name is read back from the last insert
            // rather than predicted.
            gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
            assertSetAsChooser(gallery, id, 2, lastCopy());
            // Revoking restores the ungranted state so the next gallery goes through a request
            // again.
            revokeStorage();
        }
    }

    @Test
    public void aDeniedOrCancelledRequestDoesNothing() throws Exception {
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            Screens.pick(gallery, 0, R.string.photo_context_menu_wallpaper);
            assertStorageRequested(gallery);

            // A denial, then an empty grant array, which the platform delivers for a cancelled
            // request; neither may start an activity or insert a media row.
            gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
            gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
            assertNull(id, shadowOf(gallery).getNextStartedActivity());
            assertTrue(id, shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty());
        }
    }

    @Test
    public void theRationaleDialogRequestsThePermissionOnYesOnly() throws Exception {
        // With a rationale due, the pick shows a dialog before any request, and the flag stays set
        // for every gallery in the loop.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            Screens.pick(gallery, 0, R.string.photo_context_menu_wallpaper);
            AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request),
                    ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
            // After the negative button and Screens.idle, no permission request may be recorded.
            rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Screens.idle();
            assertNull(id, shadowOf(gallery).getLastRequestedPermission());

            // A second pick opens a fresh dialog, and only its positive button leads to the
            // request with code 2.
            Screens.pick(gallery, 0, R.string.photo_context_menu_wallpaper);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.idle();
            assertStorageRequested(gallery);
        }
    }

    @Test
    @Config(shadows = NoAppTakesSetAs.class)
    public void withoutASetAsAppTheSystemWallpaperPickerOpens() throws Exception {
        grantStorage();
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            // Under NoAppTakesSetAs only the chooser around ACTION_ATTACH_DATA fails, so the next
            // started activity is a chooser wrapping ACTION_SET_WALLPAPER.
            Screens.pick(gallery, 1, R.string.photo_context_menu_wallpaper);

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(id, Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
    }

    @Test
    @Config(shadows = { NoAppTakesSetAs.class, DeviceWallpaper.class })
    public void withoutASetAsAppOrPickerThePhotoIsSetDirectlyAndConfirmedOnce() throws Exception {
        grantStorage();
        // Besides DeviceWallpaper, the manufacturer is the one setup that differs from the picker
        // test; with it the test expects no activity start and the photo written straight through
        // setStream.
        ShadowBuild.setManufacturer("Amazon");
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            // The static image is reset for each gallery so bytes left by the previous iteration
            // cannot pass the comparison.
            DeviceWallpaper.image = null;
            Screens.pick(gallery, 2, R.string.photo_context_menu_wallpaper);
            assertNull(id, shadowOf(gallery).getNextStartedActivity());
            assertArrayEquals(id, Screens.assetBytes(gallery, Screens.photoPath(gallery, id, 2)), DeviceWallpaper.image);

            // the system announces the change; only the first announcement is confirmed
            int toasts = ShadowToast.shownToastCount();
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            Screens.idle();
            // Exactly one toast is added across both broadcasts, counted from the value taken
            // before them.
            assertEquals(id, toasts + 1, ShadowToast.shownToastCount());
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    // The chooser of the photo's copy: ACTION_ATTACH_DATA for the media row of the copy, which holds the photo.
    private static void assertSetAsChooser(Activity gallery, String id, int position, File copy) throws Exception {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(id, Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());

        // The media row is the last insert on the resolver; its DATA column must name the copy's
        // absolute path, and the intent data must be a URI below EXTERNAL_CONTENT_URI.
        ShadowContentResolver.InsertStatement row = lastInsert();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The copy on disk must hold exactly the asset bytes of the photo at the given position.
        try (InputStream in = new FileInputStream(copy)) {
            assertArrayEquals(id, Screens.assetBytes(gallery, Screens.photoPath(gallery, id, position)), Screens.readAll(in));
        }
    }

    // The permission is asked for with code 2, and the system's permission screen opens.
    private static void assertStorageRequested(Activity gallery) {
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // This takes the permission screen off the started-activity queue, so later checks of the
        // queue see only starts made after the request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    private static ShadowContentResolver.InsertStatement lastInsert() {
        List<ShadowContentResolver.InsertStatement> rows =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // With no inserts, rows.size() - 1 is -1 and get throws IndexOutOfBoundsException, so
        // callers must run after a copy was made.
        return rows.get(rows.size() - 1);
    }

    private static File lastCopy() {
        // The path comes from the row, not from a computed name, so this works whatever free name
        // the copy received.
        return new File(lastInsert().getContentValues().getAsString(MediaStore.MediaColumns.DATA));
    }

    private static void grantStorage() {
        // Grants on the application's shadow, which every activity the tests start shares.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    private static void revokeStorage() {
        // Denies on the same application shadow, so later checks in any activity see the
        // permission as missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The device's wallpaper service, keeping the image set last. Robolectric's own stand-in for it
     * does not load at SDK 35.
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static so a test can read and reset it without a handle on the WallpaperManager
         * instance; it holds the bytes of the last setStream call, or null after a reset.
         */
        static byte[] image;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            // Reads the stream to its end and keeps all of its bytes.
            image = Screens.readAll(data);
        }
    }

    /** No installed app takes ACTION_ATTACH_DATA, so its chooser cannot start. */
    @Implements(Instrumentation.class)
    public static class NoAppTakesSetAs extends ShadowInstrumentation {
        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            // For a chooser this is the wrapped intent; for a plain start the extra is absent and
            // chosen is null.
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (chosen != null && Intent.ACTION_ATTACH_DATA.equals(chosen.getAction())) {
                // The app sees this exception when no activity can take the set-as chooser; every
                // other start, including the wallpaper picker chooser, goes through unchanged.
                throw new ActivityNotFoundException();
            }
            return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
    }
}
