/*
 * Shows a grid of photo thumbnails taken from app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square thumbnails from the display, then builds the grid, the adapter and a receiver for
 * wallpaper changes. Each context menu item carries its action in the group id and the adapter
 * position in the item id, and onContextItemSelected reads both back. Setting a wallpaper needs
 * storage write permission, so the position waits in pendingItemId until
 * onRequestPermissionsResult resumes setAsWallpaper. setAsWallpaper copies the asset into the
 * public Pictures folder and passes its media URI to a chooser, or falls back to writing the
 * wallpaper directly.
 */
package com.cydaza.cara.jahit.bikin.pola;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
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
import java.io.OutputStream;

public class Gallery110991 extends AndromoActivity {
    // Action bar navigation helper
    private static ActivityHelper navigationHelper = new ActivityHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    /**
     * Adapter position of the photo whose 'Set as' action is waiting on the permission result;
     * onRequestPermissionsResult reads it back.
     */
    private int pendingItemId;
    /**
     * Request code passed to requestPermissions from the rationale dialog; it is set to 2, which
     * matches the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    private int lastItemIndex = -1;
    /**
     * Fixed when the activity is created; it gates both the 'Set as' menu entry and every path in
     * setAsWallpaper.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Raised just before the wallpaper is written directly, so that only a change this screen
     * started shows the success toast in WallpaperChangeReceiver.
     */
    private boolean wallpaperChangePending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * -1 is a sentinel meaning not resolved yet; onCreate resolves it once.
     */
    int themeId = -1;

    /**
     * Edge length in pixels of each square thumbnail, and columnCount is the number of grid
     * columns. Both are computed in onCreate before the adapter exists, because ThumbnailHolder
     * reads thumbnailSize when it sizes each view.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list
    // 1 = grid
    private int layoutType = 1;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    // Copies the content of an asset into the given file
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File f) throws IOException {
        // Both streams start null so the finally block closes only the ones that were actually
        // opened.
        InputStream is = null;
        OutputStream os = null;

        try {
            // Copy the asset to the file.
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(assetFd.createInputStream());

            os = new BufferedOutputStream(new FileOutputStream(f));

            int amt;
            // read returns -1 at end of stream; each chunk of up to 8192 bytes is written with its
            // real length, so a short final read writes no stale bytes.
            while ((amt = is.read(buffer)) != -1) {
                os.write(buffer, 0, amt);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // The exception is rethrown after logging, so saveImageToPictures, which catches it,
            // sees the failure.
            throw ex;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private static String buildUniqueFileUrl(String directoryUrl, String baseFileName, String extension) {
        File file = null;
        String result = null;
        String newFileName = baseFileName + extension;
        int number = 0;

        file = new File(directoryUrl, newFileName);

        while (file.exists()) {
            number++;
            newFileName = baseFileName + number + extension;
            file = new File(directoryUrl, newFileName);
        }

        result = directoryUrl + File.separator + newFileName;
        result = "file://" + result;
        return result;
    }

    // Copies the asset image into the public Pictures folder and asks
    // the media scanner to index the new file
    private Uri saveImageToPictures(int photoId, boolean isWallpaper) {
        // The photo id is an index into the full-size photo file array.
        String assetPath = getAssetPath(photoId);

        if (assetPath == "")
            return null;

        Uri returnResult = null;

        String fileUrl = null;

        File photoFile = null;

        Uri photoUri = Uri.parse(assetPath);

        if (photoUri == null)
            return returnResult;

        String fileName = photoUri.getLastPathSegment();
        String baseFileName = null;
        String extension = fileName.substring(fileName.lastIndexOf("."));

        // For wallpapers the name is always "wallpaper" plus the asset's own extension. For
        // example, asset x.png gives wallpaper.png, or wallpaper1.png if that file already exists.
        if (isWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                baseFileName = "wallpaper";
                extension = ".jpg";
            } else {
                extension = fileName.substring(fileName.lastIndexOf("."));
                baseFileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                baseFileName = "image";
                extension = ".jpg";
            } else {
                baseFileName = fileName;
            }
        }

        File extPictures = null;

        // API 8 and later expose the public Pictures directory. Older builds construct the same
        // location from the external storage root plus "Pictures".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            extPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cara Jahit & Bikin Pola");
        }
        else {
            extPictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cara Jahit & Bikin Pola");
        }

        // mkdirs creates the app subfolder and any missing parents, so the copy below has a
        // directory to write into.
        if (!extPictures.exists()) {
            extPictures.mkdirs();
        }

        String dirUrl = extPictures.getAbsolutePath();

        if (dirUrl != null) {
            fileUrl = buildUniqueFileUrl(dirUrl, baseFileName, extension);
        }

        if (fileUrl != null) {
            returnResult = Uri.parse(fileUrl);

            if (returnResult != null) {
                photoFile = new File(returnResult.getPath());
            }
        }
        if (photoFile != null) {
            try {
                // The new file is only announced to the media scanner if the copy finished without
                // an exception. When the copy fails, null is returned.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), photoFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnResult));
            } catch (IOException e) {
                e.printStackTrace();
                returnResult = null;
            }
        }

        return returnResult;
    }

    /**
     * Maps a position to "folder/filename" inside the assets. photoId must be within the bounds of
     * the photo file array, or the array index throws.
     */
    private String getAssetPath(int photoId) {

        String assetPath = "";

        String folderName = "Gallery110991/gallery_691966_495624_110991/";
        String fileName = "";

        // This array holds the full-size images, while the adapter's thumbnails come from a
        // separate index array in the same folder.
        String[] fileList = getResources().getStringArray(R.array.Gallery110991_photo_files);

        fileName = fileList[photoId];

        if (!"".equals(fileName))
            assetPath = folderName + fileName;

        return assetPath;
    }

    @SuppressLint({ "InlinedApi" })
    private void setAsWallpaper(final int positionId) {
        String assetPath = "";

        if (!canSetWallpaper)
            return;

        // API 9 and later, or devices that WallpaperSupport accepts, go through the share-style
        // chooser. All other devices write the asset stream straight to WallpaperManager in the
        // else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                || WallpaperSupport.isChooserForced()) {
            if (!canSetWallpaper)
                return;

            assetPath = getAssetPath(positionId);

            if (assetPath == "")
                return;

            // Copies the asset into Pictures first, so that other apps receive a real file they
            // can open.
            Uri convertedUri = saveImageToPictures(positionId, canSetWallpaper);
            if (convertedUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File convertedUriFile = new File(convertedUri.getPath());

            Uri fileUri = null;
            String filePath = convertedUriFile.getAbsolutePath();
            ContentResolver resolver = getContentResolver();
            // Looks up an existing media row whose DATA column equals the copied file's path. If a
            // row is found, its _ID is appended to the external images URI, which avoids adding a
            // second row for the same file.
            Cursor cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{ MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                fileUri = Uri.withAppendedPath(baseUri, "" + id);
            }
            else if (convertedUriFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                fileUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null)
                cursor.close();

            if (fileUri != null) {
                // ACTION_ATTACH_DATA with an image type lets the user choose which app applies the
                // picture, for example as wallpaper or contact photo. The chooser runs in a new
                // task because of FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(fileUri, "image/*");
                intent.putExtra("mimeType", "image/*");

                String title = getString(R.string.set_as_chooser_title);

                Intent chooserIntent = Intent.createChooser(intent, title);
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    // No activity handled the chooser. Either settings are opened, or the asset is
                    // written directly as wallpaper and the flag set here lets the receiver
                    // confirm success.
                    if (WallpaperSupport.hasFallback())
                        WallpaperSupport.showFallback(this);
                    else {
                        try {
                            if (assetPath == "")
                                return;

                            try {
                                wallpaperChangePending = true;
                                InputStream is = getResources().getAssets().open(
                                        assetPath);

                                try {
                                    WallpaperManager.getInstance(this).setStream(is);
                                } finally {
                                    is.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e) {
                                // The flag is cleared on failure, so a later wallpaper change made
                                // elsewhere does not show the success toast.
                                wallpaperChangePending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }

                        } catch (NullPointerException ignored) {
                        }
                    }
                }

            }
        } else {
            assetPath = getAssetPath(positionId);

            if (assetPath == "")
                return;

            try {
                // The flag is set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast
                // finds it raised.
                wallpaperChangePending = true;
                InputStream is = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager.getInstance(this).setStream(is);
                } finally {
                    is.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperChangePending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the index file array. The item count is the length
     * of that array, and each position is also the id used for the full-size photo and the context
     * menu.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;
        private ImageCache imageCache = null;
        int photoIndexArrayId = R.array.Gallery110991_photo_index_files;
        Resources resources = Gallery110991.this.getResources();
        String photoFiles[] = resources.getStringArray(photoIndexArrayId);

        public GalleryAdapter(Context ctx) {

            context = ctx;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(ctx);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, which only creates ThumbnailHolder, so
            // this cast holds.
            ThumbnailHolder gridHolder = (ThumbnailHolder) holder;

            if (gridHolder != null) {
                if (gridHolder.thumbnail != null) {
                    String assetPath
                            = "Gallery110991/gallery_691966_495624_110991/" + photoFiles[position];

                    ImageLoadTask newTask = new ImageLoadTask(gridHolder.thumbnail, assetPath);
                    // The view is tagged with the path it should show before the cache is asked.
                    // When the cache returns a drawable at once, the image is set and the tag
                    // cleared; otherwise newTask is passed to the cache and the tag still names
                    // the awaited path.
                    gridHolder.thumbnail.setTag(assetPath);

                    BitmapDrawable bitmapDrawable = imageCache.getDrawable(assetPath, newTask);

                    if (bitmapDrawable != null) {
                        gridHolder.thumbnail.setImageDrawable(bitmapDrawable);
                        gridHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewId) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Every row uses the grid entry layout whatever layoutType is, and viewId is not
            // consulted.
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,

                android.view.View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);

                // A long-press menu is attached only when at least one of its two actions is
                // available; otherwise no empty menu would appear.
                if (canSetWallpaper || canShare)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a thumbnailSize by thumbnailSize square. This requires onCreate to
                    // have computed the size before the adapter was created.
                    LinearLayout.LayoutParams linearParams
                            = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);

                    thumbnail.setLayoutParams(linearParams);
                }
            }

            @Override
            public final void onClick(View v) {
                int clickedPosition = getAdapterPosition();

                try {
                    // The detail activity is looked up by name at run time. If the class cannot be
                    // found the exception is swallowed, so the tap does nothing.
                    Class<?> cls = Class.forName("com.cydaza.cara.jahit.bikin.pola.Gallery110991_Content");

                    Intent intent = new Intent(Gallery110991.this, cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The clicked position travels as "index_position", so the detail screen opens
                    // the same photo.
                    intent.putExtra("index_position", clickedPosition);
                    IntentLauncher.launch(Gallery110991.this, intent);
                } catch (ClassNotFoundException e) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                    ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, and the group id says which action was
                // picked: 1 for 'Set as', 3 for 'Share'.
                int currentPosition = this.getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper)
                    contextMenu.add(1, currentPosition, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    contextMenu.add(3, currentPosition, 0, R.string.photo_context_menu_share);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // The item id is the adapter position stored in onCreateContextMenu.
        int itemPosition = item.getItemId();

        // getAdapterPosition gives -1 when the holder no longer has a position, so such items are
        // left to the superclass.
        if (itemPosition == -1) {
            result = super.onContextItemSelected(item);
            return result;
        }

        switch(item.getGroupId()) {
            // 'Set as' menu item
            // clicked for some item
            case 1:
                if (!canSetWallpaper)
                    break;

                // The request code and position are stored before any permission request, because
                // the result arrives later in onRequestPermissionsResult.
                permissionRequestCode = 2;
                pendingItemId = itemPosition;

                // With the permission already granted, the wallpaper is set at once. Otherwise an
                // explanation is shown first if the system asks for one, or the permission is
                // requested directly.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String description = getString(R.string.file_save_permission_request);

                        // Both listeners act the same way: the positive button requests the
                        // permission and the negative button does nothing.
                        DialogInterface.OnClickListener positiveListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(
                                                        Gallery110991.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                        DialogInterface.OnClickListener negativeListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(
                                                        Gallery110991.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                        android.support.v7.app.AlertDialog.Builder dialogBuilder
                                = new android.support.v7.app.AlertDialog.Builder(this);

                        // The rationale text and both listeners are passed to dialogBuilder, and
                        // the result is shown.
                        dialogBuilder.setMessage(description)
                                .setPositiveButton(android.R.string.yes, positiveListener).setNegativeButton(android.R.string.no, negativeListener).create().show();
                    } else {
                        // Uses the literal 2, the same code as permissionRequestCode, so the
                        // result reaches case 2 below.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }
                }
                result = true;
                break;
            // Group 2 is never added by onCreateContextMenu and is consumed without any action.
            case 2:
                break;
            // 'Share' menu item clicked
            case 3:
                Intent sendIntent = null;

                if (canShare) {
                    sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");

                    String assetPath = getAssetPath(itemPosition);
                    if (assetPath == "")
                        break;

                    // The share stream points at the asset through a content URI with the app's
                    // provider authority followed by the asset path, so the photo is shared
                    // without being copied to storage first.
                    String photoUri = "content://com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider/" + assetPath;

                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoUri));

                    String title = getString(R.string.share_using);

                    if (sendIntent != null)
                        startActivity(Intent.createChooser(sendIntent, title));
                }
                result = true;
                break;
            // Default menu item clicked
            default:
                result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery110991_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" string is handed to the navigation helper, which decides whether the
        // parent screen can be reached.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED for any wallpaper change, but confirms only when this
     * screen raised wallpaperChangePending, and clears the flag so one change shows one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; this pairing must be kept, or the
        // receiver leaks or unregistering throws.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        if (themeId == -1)
            themeId = ThemeResolver.resolveThemeId(this);

        setToolbarTitle(R.string.Gallery110991_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

            int width, height;

            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();

            // Starts from a third of the shorter screen side, then adds a column when the width
            // does not divide evenly, and finally shrinks the size to fill the width exactly. For
            // example, 1000x1700 gives min(333, 566) = 333, then 1000/333 = 3, raised to 4 because
            // 1000/333.0 is about 3.003, and the size becomes 1000/4 = 250. At 1080x1920 it gives
            // 3 columns of 360.
            thumbnailSize = Math.min((width / 3), (height / 3));
            columnCount = width / thumbnailSize;
            if (columnCount < (width / (double)thumbnailSize))
                columnCount++;

            thumbnailSize = width / columnCount;

            // Item views have a fixed size, so their content does not change the RecyclerView's
            // own size.
            recyclerView.setHasFixedSize(true);

            // layoutType is always 1 here, so the grid manager with columnCount columns is used.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Created only after thumbnailSize has been computed, since its holders read that
            // value.
            adapter = new GalleryAdapter(this);

            // Spacing between cells is added only for the grid layout.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
