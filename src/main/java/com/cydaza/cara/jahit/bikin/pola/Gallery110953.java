/*
 * Shows the gallery's photo assets as a grid of square thumbnails, and a long press on a photo
 * lets the user share it or set it as wallpaper. onCreate sizes the cells from the display and
 * builds GalleryAdapter. Its view holders open a detail activity on click and add context menu
 * items whose item id is the adapter position and whose group id names the action.
 * onContextItemSelected reads those ids back. Sharing sends a content Uri built from the asset
 * path, while the wallpaper action first checks the storage permission, keeps the position in
 * pendingItemPosition, and reaches setAsWallpaper directly or through onRequestPermissionsResult.
 * The wallpaperPending flag is shared by setAsWallpaper and WallpaperChangeReceiver, so a success
 * toast follows only a change this activity started.
 */
package com.cydaza.cara.jahit.bikin.pola;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery110953 extends AndromoActivity {
    /**
     * Created in onCreate only when the layout contains R.id.recycler.
     */
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means no theme has been resolved yet; onCreate fills it in only in that case, so an
     * already set value is kept.
     */
    int themeId = -1;
    private int selectedIndex = -1;
    /**
     * Read once when the activity is constructed. It gates the wallpaper context menu item and
     * setAsWallpaper, and together with canShare decides whether view holders register a context
     * menu listener at all.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Set just before this activity hands an image to WallpaperManager. WallpaperChangeReceiver
     * clears it, and so do the failure paths, so only changes started here produce the success
     * toast.
     */
    private boolean wallpaperPending = false;
    /**
     * A single instance per activity, registered in onCreate; onDestroy must unregister this same
     * object.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Edge length in pixels of each square thumbnail. It stays zero until onCreate computes it,
     * and PhotoViewHolder reads it when it sizes a cell.
     */
    private int thumbnailSize = 0;
    /**
     * Number of grid columns, computed together with thumbnailSize in onCreate.
     */
    private int columnCount = 0;
    /**
     * Chooses the layout manager in onCreate. With the VERTICAL value set here, the gallery is a
     * grid and gets a spacing decoration.
     */
    private int layoutType = GridLayoutManager.VERTICAL;


    // Request codes for grabbing permissions
    int permissionRequestCode;
    /**
     * Adapter position of the photo that is waiting for the storage permission answer;
     * onRequestPermissionsResult reads it back.
     */
    private int pendingItemPosition;


    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    /**
     * The parent class names come from a string array resource, not from code.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Delegates to the shared parentChecker, passing this activity and the "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery110953_activity_title);
    }

    /**
     * A fixed label for analytics, separate from the localized title returned above.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Handles context menu item selections
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Stays true for the actions handled here; only the -1 path and unknown groups return the
        // result from super.
        boolean retVal = true;
        // The item id is the adapter position that onCreateContextMenu stored. This local variable
        // shadows the selectedIndex field.
        int selectedIndex = item.getItemId();
        Intent shareIntent = null;
        switch (selectedIndex) {
            case -1: // If we could not determine the index => it's click on context menu
                // header.
                retVal = super.onContextItemSelected(item);
                break;

            default:
                // These group ids match the ones added in onCreateContextMenu: 1 is wallpaper and
                // 3 is share.
                switch (item.getGroupId()) {
                    case 1: // Set as Wallpaper
                        if (canSetWallpaper) {
                            // Both values are stored before any request is made, so the permission
                            // callback can find the photo. Code 2 is the one
                            // onRequestPermissionsResult handles.
                            permissionRequestCode = 2;
                            pendingItemPosition = selectedIndex;

                            // Writing into the public pictures directory needs the storage permission
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // If the user has declined permission once - show the rationale.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // Display an alert with explanation. The onClick listener will re-ask
                                    // for permissions.
                                    DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
                                        // Only the positive button asks again. Choosing no just
                                        // closes the dialog, and nothing more happens for this
                                        // photo.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    ActivityCompat.requestPermissions(Gallery110953.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                    break;
                                            }
                                        }
                                    };

                                    // Display a user readable explanation
                                    String explanation =
                                            getString(R.string
                                                    .file_save_permission_request);

                                    new android.support.v7.app.AlertDialog.Builder(this)
                                            .setMessage(explanation)
                                            .setPositiveButton(android.R.string.yes, dialogClick)
                                            .setNegativeButton(android.R.string.no, dialogClick)
                                            .create()
                                            .show();
                                } else {
                                    // Else, request for write to storage permissions directly.
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            2);
                                }
                            } else {
                                // app has the valid permission, we don't need to request anything, simply call the method
                                setAsWallpaper(pendingItemPosition);
                            }
                        }
                        break;

                    case 2:
                        break;

                    case 3: // Share
                        if (canShare) {
                            if (canShare) {
                                // The intent is typed as JPEG whatever the asset's own extension
                                // is.
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/jpeg");
                                // For example, an entry "a.jpg" gives
                                // "Gallery110953/gallery_691966_495624_110953/a.jpg", which is
                                // appended to the provider's content Uri below.
                                String path = getImagePath(selectedIndex);
                                if (path != "") {
                                    shareIntent
                                            .putExtra(
                                                    Intent.EXTRA_STREAM,
                                                    Uri.parse("content://com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider/"
                                                            + path));
                                    // Wrapping the intent in a chooser makes the user pick the
                                    // receiving app each time.
                                    shareIntent = Intent.createChooser(shareIntent,
                                            getString(R.string.share_using));
                                } else {
                                    shareIntent = null;
                                }
                            }
                            // shareIntent is null when no path was found for the photo, and then
                            // nothing is launched.
                            if (shareIntent != null)
                                startActivity(shareIntent);
                        }
                        break;

                    default:
                        retVal = super.onContextItemSelected(item);
                        break;
                }
                break;
        }


        return retVal;
    }

    /**
     * Copies the image at the given index from the assets into the public pictures
     * directory and returns the Uri of the copy. An existing file is never replaced;
     * a numbered file name is used instead.
     *
     * @param index       PhotoIndex of the photo
     * @param isWallpaper Whether the copy is named "wallpaper"
     * @return Uri of the copied file, or null if the photo has no file or the copy failed
     */
    private Uri prepareImageUri(int index, boolean isWallpaper) {
        // Uri of the image
        Uri imageUri = null;

        // File path construction
        String filePath = "";
        String storagePath = "";

        // Stream resources
        File mediaFile;
        String extension;
        String imageName = "image";

        // Gets the asset-relative path of the photo. The same string is later read through openFd,
        // so the copy comes from the asset and not from an earlier copy.
        filePath = getImagePath(index);
        if (filePath != "") {
            imageUri = Uri.parse(filePath);
            // The last path segment is the file name, and the extension is taken from its last
            // dot. For example, "a.png" gives the name "a.png" and the extension ".png".
            if (imageUri != null) {
                // Retrieve the file name from the Uri
                imageName = imageUri.getLastPathSegment();
                // Extract extension
                extension = imageName.substring(imageName.lastIndexOf("."));

                // A wallpaper copy is named "wallpaper" and keeps the extension;
                // if the image has no file name the extension is set to jpg
                if (isWallpaper) {
                    // For a wallpaper the base name is replaced, so "a.png" becomes "wallpaper"
                    // plus ".png". uniqueFilePath then adds a number if that file already exists.
                    if (imageName != null && !"".equals(imageName)) {
                        extension = imageName.substring(imageName.lastIndexOf("."));
                        imageName = "wallpaper";
                    } else {
                        imageName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (imageName == null || "".equals(imageName)) {
                    imageName = "image";
                    extension = ".jpg";
                }
                // From API level 8 the public pictures directory is requested. Older levels build
                // a matching path from the external storage root plus "Pictures".
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cara Jahit & Bikin Pola").toString();
                } else {
                    storagePath = Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "Cara Jahit & Bikin Pola";
                }

                // Create path where to store the image
                mediaFile = new File(storagePath);

                // If the directory does not exist, create it
                if (!mediaFile.exists()) {
                    // mkdirs also creates any missing parent directories. A directory that still
                    // cannot be made surfaces as an IOException during the copy below, which makes
                    // the result null.
                    mediaFile.mkdirs();
                }

                // Set storage path
                storagePath = mediaFile.getAbsolutePath();
                if (storagePath != null) {
                    // Set the target file path
                    storagePath = uniqueFilePath(storagePath, imageName, extension);
                }

                // Reset Uri variable
                imageUri = null;

                // Create File descriptor
                if (storagePath != null) {
                    // Create Uri out of the given file path
                    imageUri = Uri.parse(storagePath);
                    if (imageUri != null) {
                        // Create filename out of the Uri string
                        mediaFile = new File(imageUri.getPath());
                    } else {
                        mediaFile = null;
                    }
                } else {
                    mediaFile = null;
                }

                // Try to retrieve the image from assets and store it
                if (mediaFile != null) {
                    try {
                        // The source is read from the asset named by filePath; the target is the
                        // new numbered or plain file.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(
                                filePath);
                        copyAssetToFile(fd, mediaFile);
                        // The media scanner is told about the copy so that it shows up in gallery
                        // apps. When the copy failed, null is returned instead of the Uri.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageUri = null;
                    }
                }
            }
        }

        // On success this is the file Uri of the new copy, not a content Uri. setAsWallpaper looks
        // up the content Uri in the media store.
        return imageUri;
    }

    /**
     * Maps a position to an asset path through R.array.Gallery110953_photo_files. The grid counts
     * its positions from R.array.Gallery110953_photo_index_files, so a position is only valid here
     * if this array also has an entry at that index; otherwise an ArrayIndexOutOfBoundsException
     * is thrown.
     */
    private String getImagePath(int index) {
        String[] fileList = getResources().getStringArray(
                R.array.Gallery110953_photo_files);
        // An empty entry yields "". The folder prefix is prepended to every other entry.
        return !"".equals(fileList[index]) ?
                "Gallery110953/gallery_691966_495624_110953/" + fileList[index] : "";
    }

    /**
     * Provides a unique file path for the given arguments.
     *
     * @param dirPath   Target directory
     * @param baseName  Base file name
     * @param extension File extension
     * @return String File path
     */
    private static String uniqueFilePath(String dirPath, String baseName,
                                         String extension) {
        // Tries the bare name first. For example, if "wallpaper.png" and "wallpaper1.png" both
        // exist, the loop checks "wallpaper1.png" next and settles on "wallpaper2.png".
        String fileName = baseName + extension;
        File file = new File(dirPath, fileName);
        int suffixCount = 0;
        while (file.exists()) {
            suffixCount++;
            fileName = baseName + suffixCount + extension;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copy the given file from the asset manager to target file. Input file will be
     * closed after the method executes.
     *
     * @param fd  Input file descriptor
     * @param out Target output file
     * @throws IOException If error occurs while writing the file
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File out)
            throws IOException {
        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;
        try {
            // Copies in 8 KB chunks. read returns -1 at the end of the stream, which ends the
            // loop; each write uses only the c bytes actually read.
            byte buf[] = new byte[8192];
            inStream = new BufferedInputStream(fd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(out));
            int c;
            while ((c = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and then rethrown, so prepareImageUri still sees the failure
            // and returns null.
            throw e;
        } finally {
            // Both streams are closed even when the copy throws. Closing the buffered output also
            // flushes it, so a late write error can be thrown from here too.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Sets the photo at the given index as wallpaper. On API level < 9 the asset is
     * handed to the WallpaperManager directly; otherwise the photo is copied to the
     * public pictures directory and offered to a "set as" chooser.
     */
    private void setAsWallpaper(int index) {
        Uri contentUri = null;
        Intent attachIntent = null;
        InputStream is = null;
        if ((canSetWallpaper)) {
            // The direct WallpaperManager path is used only below API level 9, and only when
            // WallpaperSupport does not force the chooser. Every other case copies the photo and
            // offers it to an "attach data" chooser.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperSupport.isChooserForced()) {
                String path = getImagePath(index);

                if (path != "") {
                    try {
                        // The flag is set before setStream because the change broadcast can arrive
                        // as soon as the wallpaper is set. The receiver then shows the toast and
                        // clears the flag.
                        wallpaperPending = true;
                        is = getResources().getAssets().open(
                                path);
                        try {
                            WallpaperManager.getInstance(this)
                                    .setStream(is);
                        } finally {
                            // The asset stream is closed in finally whether or not setStream
                            // threw.
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure, so a later unrelated wallpaper change does not
                        // report success.
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if ((canSetWallpaper)) {
                    String filePath = getImagePath(index);
                    if (filePath != "") {
                        // canSetWallpaper is always true at this point, so the copy is always
                        // named "wallpaper". A failed copy gives null and is reported.
                        Uri fileUri = prepareImageUri(index, canSetWallpaper);
                        if (fileUri == null) {
                            Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Turns the file Uri of the copy back into a File for the media store
                        // lookup.
                        File mediaFile = new File(fileUri.getPath());

                        ContentValues content = new ContentValues();
                        content.put(MediaStore.MediaColumns.DATA,
                                mediaFile.getAbsolutePath());
                        // Looks for an existing media store row whose DATA column equals the
                        // copy's absolute path.
                        Cursor cursor = getContentResolver()
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{
                                                MediaStore.MediaColumns._ID},
                                        MediaStore.MediaColumns.DATA + "=? ",
                                        new String[]{mediaFile.getAbsolutePath()},
                                        null);

                        // A matching row gives a content Uri built from its _ID; for example, id
                        // 42 gives EXTERNAL_CONTENT_URI with "/42" appended. Without a match, a
                        // new row holding only the path is inserted, but only if the file exists.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor
                                    .getInt(cursor
                                            .getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));

                        } else if (mediaFile.exists()) {
                            contentUri = getContentResolver()
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            content);


                        }
                        // The cursor is closed on every branch once the id has been read.
                        if (cursor != null) {
                            cursor.close();
                        }

                        // Without a content Uri no chooser is shown, and the method ends with no
                        // message.
                        if (contentUri != null) {

                            // ACTION_ATTACH_DATA asks other apps to use the image, for example as
                            // wallpaper or a contact photo. The "mimeType" extra repeats the type
                            // for targets that read it from there.
                            attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            attachIntent.setDataAndType(contentUri, "image/*");
                            attachIntent.putExtra("mimeType", "image/*");

                            attachIntent = Intent.createChooser(attachIntent,
                                    getString(R.string.set_as_chooser_title));

                            attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(attachIntent);
                            } catch (ActivityNotFoundException ex) {
                                // No chooser target: use the fallback if there is one
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                                }
                                // Otherwise set the wallpaper directly
                                else {
                                    // With no fallback available, this reads the original asset
                                    // and streams it to WallpaperManager, the same way as the path
                                    // for old API levels, and it uses the same pending flag
                                    // handling.
                                    try {
                                        if (filePath != "") {
                                            try {
                                                wallpaperPending = true;
                                                is = getResources().getAssets().open(
                                                        filePath);
                                                try {
                                                    WallpaperManager.getInstance(this)
                                                            .setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this,
                                                        R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This receiver is called on every wallpaper change. The change is only
     * reported when the wallpaperPending flag is set, i.e. after this activity
     * set the wallpaper itself.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Reads and clears the outer activity's wallpaperPending field, so at most one toast
         * follows each pending set.
         */
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // handle wallpaper change only when there's one pending
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register the receiver for wallpaper changes
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        // The receiver is registered before anything else can start a wallpaper change from this
        // screen.
        if (themeId == -1) {
            // load theme if applicable
            themeId = ThemeResolver.resolveThemeId(this);
        }

        setToolbarTitle(R.string.Gallery110953_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // For a 1080x1920 display, min(360, 640) = 360 and 1080 / 360 = 3 columns exactly, so
            // cells stay 360. In landscape 1920x1080, 1920 / 360 = 5 with a remainder, so the
            // count rises to 6 and cells shrink to 1920 / 6 = 320, filling the width.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Compares the integer count with the exact quotient to round the column count up when
            // the width does not divide evenly.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
            // full relayout.
            recyclerView.setHasFixedSize(true);

            // The VERTICAL value builds a grid of columnCount columns; the other values get a
            // single-column list.
            switch (layoutType) {
                case GridLayoutManager.VERTICAL:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case GridLayoutManager.HORIZONTAL:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter is created after thumbnailSize has its final value, because each view
            // holder reads that value when it is created.
            adapter = new GalleryAdapter(this);

            // The spacing decoration is only added in grid mode.
            if (layoutType == GridLayoutManager.VERTICAL)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            recyclerView.setAdapter(adapter);

        }


        // This runs whether or not the recycler was found, so the banner is requested on every
        // create.
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adContainer);
    }

    /**
     * Binds one cell per entry of R.array.Gallery110953_photo_index_files and gets each thumbnail
     * through ImageCache.getDrawable.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private Context context = null;
        int photoFilesRes = R.array.Gallery110953_photo_index_files;
        Resources resources = getResources();
        /**
         * The index array is read once, when the adapter is built, and its length is the item
         * count.
         */
        String[] photoFiles = resources.getStringArray(photoFilesRes);
        public GalleryAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoCellHolder = (PhotoViewHolder) holder;
            if ((photoCellHolder != null) && (photoCellHolder.thumbnail != null)) {
                // The thumbnail uses the same asset folder as getImagePath but takes its names
                // from the index array. The image shown and the image shared or set as wallpaper
                // therefore come from different arrays at the same position.
                String thumbId = "Gallery110953/gallery_691966_495624_110953/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(photoCellHolder.thumbnail, thumbId);
                // The tag holds the id while no image has been set. When getDrawable returns a
                // drawable at once, it is shown directly and the tag is cleared.
                photoCellHolder.thumbnail.setTag(thumbId);
                BitmapDrawable bmpDrawable = imageCache.getDrawable(thumbId, task);
                if (bmpDrawable != null) {
                    photoCellHolder.thumbnail.setImageDrawable(bmpDrawable);
                    photoCellHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // attachToRoot is false because RecyclerView adds the view to its parent itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

            return new PhotoViewHolder(view);
        }


        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView) {
                super(itemView);

                // A click opens the detail screen. The context menu listener is only set when at
                // least one of its items can appear.
                itemView.setOnClickListener(this);

                if ((canSetWallpaper) || (canShare)) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {

                    // Each thumbnail becomes a thumbnailSize square, which matches the column
                    // width worked out in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize));
                }
            }


            @Override
            public void onClick(View v) {

                // Get the internal index number
                int id = this.getAdapterPosition();
                Class<?> theClass = null;
                try {
                    // The detail activity is loaded by name. If that class cannot be loaded, the
                    // exception is swallowed and the click does nothing.
                    theClass = Class
                            .forName("com.cydaza.cara.jahit.bikin.pola.Gallery110953_Content");
                    Intent intent = new Intent(Gallery110953.this,
                            theClass);
                    // CLEAR_TOP closes any activities above an existing instance of the detail
                    // screen in the task. The tapped position is passed under "index_position".
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", id);
                    IntentLauncher.launch(Gallery110953.this,
                            intent);
                } catch (ClassNotFoundException e) {
                }

            }

            /**
             * When the holder has no position, getAdapterPosition gives -1, which
             * onContextItemSelected hands to super. Otherwise each item carries the position as
             * its id and the action as its group.
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // Get the internal index number
                int id = this.getAdapterPosition();

                // Set title
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    // Add the Set as wallpaper item
                    menu.add(1, id, 0,
                            R.string.photo_context_menu_wallpaper);
                }

                // Check if sharing is enabled and if so add the context menu item
                if (canShare) {
                    // Group 3 is the share action in onContextItemSelected; the item id again
                    // carries the position.
                    menu.add(3, id, 0,
                            R.string.photo_context_menu_share);
                }

            }
        }


    }

    /**
     * Creates the options menu
     *
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles selection events from the options menu
     *
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // This must pair with the registerReceiver call in onCreate. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        super.onDestroy();
        // stop wallpaper change receiver
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Activity life cycle methods:
     * onStart, onStop, onPause, onResume
     */
    @Override
    protected void onStart() {
        // These lifecycle methods only defer to the base activity; no gallery state is saved or
        // restored here.
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * (on) back button pressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked. Only the first entry is read because a single permission was requested,
                // and a denial does nothing further.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    // pendingItemPosition was stored before the request, so the photo chosen then
                    // is used even though this callback runs later.
                    setAsWallpaper(pendingItemPosition);
                }
                return;
            }
            default:
                // Any other request code goes to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
