/*
 * Checks every gallery in Screens.GALLERY_IDS end to end under Robolectric. The grid must show one
 * thumbnail per index entry, plus the banner. A tap opens the detail screen on the same photo, and
 * Up goes from a gallery to the start screen and from a detail screen back to its gallery. A
 * Kindle Fire is offered sharing only. Screens are started through helpers that wait for
 * background image loads, so drawables can be compared pixel for pixel with assets decoded
 * directly.
 */
package com.cydaza.cara.jahit.bikin.pola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Test
    public void everyGalleryShowsItsTitleOneThumbnailPerIndexEntryAndTheBanner() throws Exception {
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            String[] thumbnails = Screens.array(gallery, "Gallery" + id + "_photo_index_files");
            RecyclerView grid = gallery.findViewById(R.id.recycler);

            assertEquals(titleOf(gallery, id), ((AppCompatActivity) gallery).getSupportActionBar().getTitle().toString());
            // This counts attached child views, so it assumes the whole grid fits on the test
            // screen; a scrolling grid would have fewer children than entries.
            assertEquals(thumbnails.length, grid.getChildCount());
            for (int i = 0; i < thumbnails.length; i++) {
                ImageView thumbnail = Screens.cell(gallery, i).itemView.findViewById(R.id.thumbnail);
                String asset = "Gallery" + id + "/gallery_691966_495624_" + id + "/" + thumbnails[i];
                // sameAs compares decoded pixels, so this passes only once the cell's
                // ImageLoadTask has delivered; a cell still without a drawable makes getBitmap
                // throw on null.
                assertTrue(id + " " + asset, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(Screens.decodeAsset(gallery, asset)));
            }
            LinearLayout banner = gallery.findViewById(R.id.contentAdLayout);
            // The banner's first child is expected to be the placeholder text.
            assertEquals(gallery.getString(R.string.ad_placeholder), ((TextView) banner.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void tappingAThumbnailShowsThatPhotoInTheDetailScreen() throws Exception {
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            // Iterates the full photo list, not the thumbnail index, so every photo needs a
            // laid-out cell.
            for (int position = 0; position < Screens.array(gallery, "Gallery" + id + "_photo_files").length; position++) {
                Screens.cell(gallery, position).itemView.performClick();
                // getNextStartedActivity consumes the intent, so each pass sees only its own tap.
                Intent started = shadowOf(gallery).getNextStartedActivity();
                assertEquals(Screens.className("Gallery" + id + "_Content"), started.getComponent().getClassName());
                assertEquals(position, started.getIntExtra("index_position", -1));
                assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

                // The captured intent is passed on, so index_position reaches
                // GalleryContent.onCreate.
                AppCompatActivity detail = startDetail(started);
                ImageView photo = detail.findViewById(R.id.photo);
                assertEquals(titleOf(gallery, id), detail.getSupportActionBar().getTitle().toString());
                assertTrue(id + " " + position, ((BitmapDrawable) photo.getDrawable()).getBitmap()
                        .sameAs(Screens.decodeAsset(gallery, Screens.photoPath(gallery, id, position))));
            }
        }
    }

    @Test
    public void upGoesFromEveryGalleryToTheStartScreen() throws Exception {
        for (String id : Screens.GALLERY_IDS) {
            AppCompatActivity gallery = (AppCompatActivity) Screens.startGallery(id);
            // The Up arrow must be on, meaning isParentReachable found a parent class other than
            // the gallery itself.
            assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            // Sends the home item through onOptionsItemSelected, which starts the parent and
            // finishes the gallery.
            shadowOf(gallery).clickMenuItem(android.R.id.home);
            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    public void upOnADetailScreenReturnsToItsGallery() throws Exception {
        for (String id : Screens.GALLERY_IDS) {
            Activity gallery = Screens.startGallery(id);
            // Opens the second photo, so every gallery needs at least two cells.
            Screens.cell(gallery, 1).itemView.performClick();
            AppCompatActivity detail = startDetail(shadowOf(gallery).getNextStartedActivity());
            assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            shadowOf(detail).clickMenuItem(android.R.id.home);
            Intent started = shadowOf(detail).getNextStartedActivity();
            assertEquals(gallery.getClass().getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // Only a detail screen adds this flag; the gallery's own Up intent above is checked
            // for CLEAR_TOP alone.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void aDeviceThatCannotSetWallpapersOffersShareOnly() throws Exception {
        // Robolectric resets ShadowBuild between tests, so these values last only for this test.
        // They match isWallpaperDisabled, so the context menu is expected to hold only the share
        // entry.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("Kindle Fire");
        for (String id : Screens.GALLERY_IDS) {
            ListView entries = Screens.longPress(Screens.startGallery(id), 0);
            assertEquals(id, 1, entries.getCount());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.photo_context_menu_share), entries.getItemAtPosition(0).toString());
        }
    }

    private static AppCompatActivity startDetail(Intent intent) throws Exception {
        // Builds the activity named by the intent's component and hands it the same intent, then
        // waits for its photo to load.
        AppCompatActivity detail = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        Screens.settle();
        return detail;
    }

    private static String titleOf(Activity activity, String id) {
        // Looks the title up by name, so an id with no matching string resource gets identifier 0,
        // and getString throws.
        return activity.getString(activity.getResources().getIdentifier("Gallery" + id + "_activity_title", "string", activity.getPackageName()));
    }
}
