package com.cydaza.cara.jahit.bikin.pola;

import android.Manifest;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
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
import java.io.OutputStream;

/**
 * Index activity showing the photos of the 'Gallery110960' gallery as a grid.
 */
public class Gallery110960 extends AndromoActivity {
    
    /** The theme ID. */
    int themeId = -1;
    
    /** The selected item position. */
    private int lastPosition = -1;
    
    /** Whether wallpapers are enabled. */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    
    /** Whether the share button is enabled. */
    private boolean shareEnabled = true;
    
    /** The permission request code. */
    int permissionRequestCode;
    
    /** A pending wallpaper has been set. */
    private boolean wallpaperPending = false;
    
    /** Receives wallpaper change broadcasts. */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    /** Thumbnail size for grid. */
    private int thumbnailSize = 0;
    
    /** Column count for grid. */
    private int columnCount = 0;
    
    /** The layout type. */
    private int layoutType = 1;
    
    /** The pending item ID for a tap-and-hold. */
    private int pendingItemId;
    
    /** A helper for detecting activity features. */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    
    /** The recycler view. */
    protected RecyclerView recycler;
    
    /** The layout manager for the RecyclerView. */
    protected RecyclerView.LayoutManager layoutManager;
    
    /** The photo adapter. */
    PhotoAdapter adapter;
    
    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The filter listens for wallpaper changes so that WallpaperChangeReceiver can confirm a
        // wallpaper this activity set. It is unregistered in onDestroy, and every registration
        // must be paired with that call.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        if (themeId == -1) {
            themeId = ThemeResolver.resolveThemeId(this);
        }
        
        setToolbarTitle(R.string.Gallery110960_activity_title);
        
        recycler = (RecyclerView)findViewById(R.id.recycler);
        
        // configure the RecyclerView & related components
        if (recycler != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
                    .getDefaultDisplay();
            
            // Start from a third of the shorter screen side, then round the column count up so the
            // columns fill the full width. Example: on a 1080x1920 display, 1080/3 = 360 and
            // 1920/3 = 640, so the first size is 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // This integer division rounds down. With a 360 thumbnail, 1080/360 gives exactly 3
            // columns.
            columnCount = display.getWidth() / thumbnailSize;
            // This adds a column when the width is not an exact multiple of the thumbnail size.
            // Example: 1000/333 gives 3, but 1000/333.0 is about 3.003, so the count becomes 4.
            if (columnCount < (display.getWidth() / (double)thumbnailSize)) columnCount++;
            // The cell size is recomputed so that columnCount cells exactly span the width. In the
            // 4-column case above, 1000/4 gives 250 per thumbnail.
            thumbnailSize = display.getWidth() / columnCount;
            
            recycler.setHasFixedSize(true);
            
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
            
            recycler.setLayoutManager(layoutManager);
            
            adapter = new PhotoAdapter(this);
            
            if (layoutType == 1) {
                recycler.addItemDecoration(new GridSpacingDecoration(this));
            }
            
            recycler.setAdapter(adapter);
        }
        
        // load the banner ad into its layout
        LinearLayout bannerAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, bannerAdLayout);
    }
    
    /**
      * Called when the activity is becoming visible to the user.
      *
      * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onStart()
      */
     @Override
     protected void onStart() {
         super.onStart();
     }
     
     /**
      * Called when the activity loses foreground state, is no longer focusable or 
      * before transition to stopped/hidden or destroyed state.  The activity is still 
      * alive.
      *
      * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onPause()
      */
     @Override
     protected void onPause() {
         super.onPause();
         
     }
    
     /**
      * Called before the activity is destroyed by the system (either manually by 
      * the user quitting the application or by the system to conserve memory).
      *
      * @see android.app.Activity#onDestroy()
      */
     @Override
    public void onDestroy() {
        super.onDestroy();

        // detach the wallpaper broadcast receiver
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
      * Called when the activity is no longer visible to the user.
      *
      * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onStop()
      */
     @Override
     protected void onStop() {
        super.onStop();
        
    }
     
     /**
      * Called after onRestoreInstanceState(Bundle), onRestart(), or onPause(), for 
      * your activity to start interacting with the user.
      *
      * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onResume()
      */
     @Override
     protected void onResume() {
         super.onResume();
         
     }
     
     /**
      * Called when the user presses the back key.
      *
      * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onBackPressed()
      */
     @Override
     public void onBackPressed() {
      super.onBackPressed();
     }
    
    /**
     * Called when an options menu is first created.
     *
     * @param menu the menu
     * @return true, if successful
     * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Called when an item in the options menu is selected.
     *
     * @param item the item
     * @return true, if successful
     * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Called when a context menu item is selected. The group ID takes precedence 
     * over the menu item ID in this case.
     *
     * @param item the context menu item selected
     * @return true, if the item was handled successfully
     * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        
        int index = item.getItemId();
        if (index != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and the pending index are stored first, because the dialog
                    // listener and onRequestPermissionsResult read them later instead of receiving
                    // them as arguments.
                    permissionRequestCode = 2;
                    pendingItemId = index;
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            
                            DialogInterface.OnClickListener listener
                                    = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                        DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery110960.this,
                                                new String[] {
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                },
                                                permissionRequestCode);
                                        break;
                                    default:
                                        // do nothing
                                        break;
                                    }
                                }
                            };
                            
                            new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.yes, listener)
                                .setNegativeButton(android.R.string.no, listener)
                                .create()
                                .show();
                        } else {
                            // The code 2 here must match permissionRequestCode and the case 2 in
                            // onRequestPermissionsResult, or the wallpaper is never set after the
                            // user grants the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[] {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    2);
                        }
                    } else {
                        // The permission is already held, so the wallpaper is set right away with
                        // no result callback.
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            // Group 2 has no action. onCreateContextMenu only adds groups 1 (wallpaper) and 3
            // (share).
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        
                        String file = getPhotoAssetPath(index);
                        if (file != "") {
                            Uri uri = Uri.parse("content://"
                                    + "com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider"
                                    + "/" + file);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else shareIntent = null;
                    }
                    if (shareIntent != null) startActivity(shareIntent);
                }
                
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        
        return result;
    }
    
    /**
     * Continues setting the wallpaper once the storage permission was granted.
     *
     * @param requestCode the request code
     * @param permissions the requested permissions
     * @param grantResults the grant results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:
            // An empty grantResults array means the request was interrupted, so that case is
            // treated the same as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The pendingItemId stored when the context menu item was chosen is reused here,
                // because the callback does not carry the photo index.
                setAsWallpaper(pendingItemId);
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }
    
    /**
     * Gets the photo asset path.
     *
     * @param index the index
     * @return the photo asset path
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(
                R.array.Gallery110960_photo_files);
        
        // This returns a path relative to the assets root, built from the gallery folder, the
        // subfolder and the file name. Callers compare the result against "" to detect an empty
        // entry. An index outside the photo_files array throws ArrayIndexOutOfBoundsException.
        return (!"".equals(photoFiles[index]))
                    ? "Gallery110960"
                            + "/"
                            + "gallery_691966_495624_110960"
                            + "/"
                            + photoFiles[index]
                    : "";
    }
    
    /**
     * Copies the specified photo asset to the device's pictures folder. If the
     * wallpaperTarget parameter is false, the photo's filename is based on the
     * asset's own name (or {@code image[tt].jpg} if it has none), where
     * {@code [tt]} is an optional uniquifying number starting at 1. If the
     * wallpaperTarget parameter is true, the photo's filename will have the
     * pattern {@code wallpaper[tt]} with the asset's extension instead.
     *
     * @param index The index of the photo to copy
     * @param wallpaperTarget Whether the photo is targeted to be a wallpaper
     * @return The URI to the new file, or null if an error occurred
     */
    private Uri copyPhotoToGallery(int index, boolean wallpaperTarget) {
        Uri uri = null;
        File file = null;
        String photoAssetFilename = getPhotoAssetPath(index);
        
        if (photoAssetFilename == "") {
            return null;
        } else {
            uri = Uri.parse(photoAssetFilename);
            if (uri != null) {
                String basename = "image";
                // This assumes the last segment contains a dot. If it has none, lastIndexOf
                // returns -1 and substring throws. The value is recomputed in the branches below.
                String extension =
                        uri.getLastPathSegment().substring(
                                uri.getLastPathSegment().lastIndexOf("."));
                
                if (wallpaperTarget) {
                    if (uri.getLastPathSegment() == null
                            || "".equals(uri.getLastPathSegment())) {
                        basename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        basename = "wallpaper";
                        extension =
                            uri.getLastPathSegment().substring(
                                uri.getLastPathSegment().lastIndexOf("."));
                    }
                } else {
                    if (uri.getLastPathSegment() == null
                            || "".equals(uri.getLastPathSegment())) {
                        basename = "image";
                        extension = ".jpg";
                    } else {
                        // The basename keeps the full asset name, extension included. For "a.jpg"
                        // the saved file becomes "a.jpg.jpg", or "a.jpg1.jpg" when that name is
                        // already taken.
                        basename = uri.getLastPathSegment();
                        extension =
                            uri.getLastPathSegment().substring(
                                uri.getLastPathSegment().lastIndexOf("."));
                    }
                }
                
                File saveFolder;
                if (android.os.Build.VERSION.SDK_INT >=
                        android.os.Build.VERSION_CODES.FROYO) {
                    saveFolder = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), 
                                    File.separator
                                            + "Cara Jahit & Bikin Pola");
                } else {
                    saveFolder = new File(Environment.getExternalStorageDirectory()
                            + File.separator
                            + Environment.DIRECTORY_PICTURES
                            + File.separator
                            + "Cara Jahit & Bikin Pola");
                }
                
                if (!saveFolder.exists()) {
                    // The result of mkdirs is not checked. If the folder cannot be created, the
                    // copy below fails with an IOException, which is only logged.
                    saveFolder.mkdirs();
                }

                String folderPath = saveFolder.getAbsolutePath();
                
                if (folderPath != null) {
                    String fileToUse = uniqueFileUri(folderPath, basename, extension);
                    if (fileToUse != null) {
                        uri = Uri.parse(fileToUse);
                        if (uri != null) file = new File(uri.getPath());
                    } else {
                        uri = null;
                    }
                } else {
                    uri = null;
                }
                
                if (file != null) {
                    try {
                        copyAssetToFile(
                                getResources().getAssets().openFd(photoAssetFilename),
                                file);
                        
                        // This asks the media scanner to index the new file, so it appears in
                        // galleries and can be found through MediaStore in setAsWallpaper.
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        uri = null;
                    }
                }
            }
        }
        
        // The method returns null for an empty asset path, when the URI cannot be parsed or when
        // the copy failed.
        return uri;
    }
    
    /**
     * Determines a safe filename to use when saving files to the external storage.
     * 
     * @param folderLocation The folder location as a string
     * @param preferredBasename The preferred name of the file, without path information or extensions
     * @param preferredExtension The preferred extension of the file, include the dot (e.g. '.jpg')
     * @return The URI for the accepted file location
     */
    private static String uniqueFileUri(String folderLocation, String preferredBasename,
            String preferredExtension) {
        // This probes name, name1, name2 and so on until it finds a file that does not exist.
        // Example: if image.jpg and image1.jpg both exist, the result is image2.jpg. Nothing
        // reserves the name, so another writer could create it between this check and the copy.
        boolean fileExists = true;
        int suffix = 0;
        String candidate = preferredBasename + preferredExtension;
        File file = new File(folderLocation, candidate);
        
        while (fileExists) {
            if (file.exists()) {
                suffix++;
                candidate = preferredBasename + suffix + preferredExtension;
                file = new File(folderLocation, candidate);
            } else {
                fileExists = false;
            }
        }
        
        return "file://" + folderLocation
                + File.separator
                + candidate;
    }
    
    /**
     * Copies the specified asset resource to the destination file.
     * @param src The source asset resource
     * @param dst The destination file
     * @throws IOException If a file access error occurs
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // The exception is rethrown after logging, so the caller decides how to handle it.
            // Here that caller skips the media scan.
            throw ioe;
        } finally {
            try {
                // The input is closed before the output. If in.close() throws, out is left
                // unclosed.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }
    
    /**
     * Sets the specified photo as wallpaper, either through the system's
     * "set as" chooser or directly through {@link WallpaperManager}.
     *
     * @param index The index of the photo to set as wallpaper
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // On API 9 and above, or when WallpaperSupport asks for the chooser, the image is
            // copied to Pictures and handed to a "set as" chooser. Otherwise the asset is streamed
            // directly to WallpaperManager.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserForced()) {
                if (wallpaperEnabled) {
                    String photoAssetPath = getPhotoAssetPath(index);
                    if (photoAssetPath != "") {
                        Uri uri = copyPhotoToGallery(index, wallpaperEnabled);

                        // A failed copy gives null and is reported.
                        if (uri == null) {
                            Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();
                        ContentResolver cr = getContentResolver();
                        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
                                      new String[] { Media._ID },
                                      Media.DATA + "=? ",
                                      new String[] {filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int imageId = cursor.getInt(
                                    cursor.getColumnIndex(Media._ID));
                            uri = Uri.withAppendedPath(
                                    Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else {
                            if (file.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(Media.DATA, filePath);
                                uri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) cursor.close();

                        if(uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            Intent chooserIntent = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // The chooser is started in a new task, separate from this activity's
                            // back stack.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // This path runs only when no app handles ACTION_ATTACH_DATA.
                                if(WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                                } else {
                                    try {
                                        if (photoAssetPath != "") {
                    
                                            try {
                                                // The flag is set before setStream so that the
                                                // broadcast triggered by the change shows the
                                                // success toast. A failure clears it again so that
                                                // no success toast appears.
                                                wallpaperPending = true;
                                                InputStream ims = getResources().getAssets().open(
                                                        photoAssetPath);
                                                try {
                                                    WallpaperManager
                                                        .getInstance(this)
                                                        .setStream(ims);
                                                } finally {
                                                    ims.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e1) {
                                                wallpaperPending = false;
                                                Toast.makeText(this,
                                                        R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ne) {
                                        // give up
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // set the wallpaper directly from the asset
                String photoAssetPath = getPhotoAssetPath(index);
                if (photoAssetPath != "") {
                    try {
                        // The flag is set before setStream for the same reason, so the
                        // wallpaper-changed broadcast shows the success toast.
                        wallpaperPending = true;
                        InputStream ims = getResources().getAssets().open(photoAssetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ims);
                        } finally {
                            ims.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    
    /** The adapter. */
    public final class PhotoAdapter
                extends RecyclerView.Adapter {
        
        /** The inflater. */
        private final LayoutInflater inflater;
        
        /** The context. */
        private Context context;
        
        /**
         * Holds the thumbnail view of one grid entry.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            
            /** The thumbnail image. */
            ImageView thumbnail = null;

            /**
             * Instantiates a new photo view holder.
             *
             * @param itemView the item view
             */
            public PhotoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions, wallpaper or
                // share, is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The square thumbnail size computed in onCreate keeps the grid cells equal
                    // and spanning the full width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
                        thumbnailSize));
                }
            }
            
            /**
             * On click.
             *
             * @param view the view
             * @see android.view.View.OnClickListener#onClick(android.view.View)
             */
            @Override
            public final void onClick(View view) {
                int position = getAdapterPosition();
                
                try {
                    String className = "com.cydaza.cara.jahit.bikin.pola."
                            + "Gallery110960_Content";
                    
                    // The detail activity is resolved by name. If that class does not exist, the
                    // tap is silently ignored.
                    Intent intent = new Intent(Gallery110960.this, Class.forName(className));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail screen uses the adapter position as its index into the photo
                    // list.
                    intent.putExtra("index_position", position);
                    
                    IntentLauncher.launch(Gallery110960.this, intent);
                } catch (ClassNotFoundException cnf) {
                    // do nothing
                }
            }
            
            /**
             * On create context menu.
             *
             * @param menu the menu
             * @param view the view
             * @param contextMenuInfo the context menu info
             * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo contextMenuInfo) {
                
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // The item ID carries the adapter position, and onContextItemSelected reads it
                // back as the photo index. The group ID selects the action: 1 for wallpaper, 3 for
                // share.
                if (wallpaperEnabled) menu.add(1, index, 0,
                            R.string.photo_context_menu_wallpaper);
                if (shareEnabled) menu.add(3, index, 0,
                            R.string.photo_context_menu_share);
            }
        }
        
        /**
         * Instantiates a new and custom photo adapter.
         *
         * @param context the context
         */
        public PhotoAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            
            this.imageCache = ImageCache.getInstance(this.context);
        }
        
        /** The image cache. */
        private ImageCache imageCache = null;
        
        /**
         * On create view holder.
         *
         * @param viewGroup the view group
         * @param viewType the view type
         * @return the recycler view. view holder
         * @see android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(android.view.ViewGroup, int)
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(
                    viewGroup.getContext()).inflate(
                    R.layout.index_grid_entry,
                    viewGroup,
                    false);
            return new PhotoViewHolder(itemView);
        }
        
        /**
         * On bind view holder.
         *
         * @param viewHolder the view holder
         * @param position the position
         * @see android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder, int)
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder thumbnailViewHolder = (PhotoViewHolder)viewHolder;
            
            if (thumbnailViewHolder != null) {
                if (thumbnailViewHolder.thumbnail != null) {
                    String filename = "Gallery110960" + "/" + "gallery_691966_495624_110960"
                            + "/" + photoNames[position];
                    ImageLoadTask imgLoadTask = 
                            new ImageLoadTask(thumbnailViewHolder.thumbnail, filename);
                    // The tag marks which file this view expects. ImageLoadTask can use it to skip
                    // results for a recycled view. The tag is cleared when the cache hits
                    // immediately.
                    thumbnailViewHolder.thumbnail.setTag(filename);
                    // On a cache miss this returns null and imgLoadTask fills the view later.
                    BitmapDrawable image = imageCache.getDrawable(filename, imgLoadTask);
                    if (image != null) {
                        thumbnailViewHolder.thumbnail.setImageDrawable(image);
                        thumbnailViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
        
        /** The photo index res id. */
        int photoIndexResId = R.array.Gallery110960_photo_index_files;
        
        /** The resources. */
        Resources resources = getResources();
        
        /** The photo names. */
        String[] photoNames = resources.getStringArray(photoIndexResId);

        /**
         * Gets the item count.
         *
         * @return the item count
         * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
         */
        @Override
        public final int getItemCount() {
            return photoNames.length;
        }
    }
    
    /**
     * Sets the content view.
     *
     * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#setContentView()
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Provides a dynamic activity title value for analytics tracking.
     * 
     * @return An appropriate activity title string, or null
     * 
     * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#getActivityTitleForAnalytics()
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery110960_activity_title);
    }

    /**
     * Provides a dynamic activity type value for analytics tracking.
     * 
     * @return An appropriate activity type string, or null
     * 
     * @see com.cydaza.cara.jahit.bikin.pola.AndromoActivity#getActivityTypeForAnalytics()
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    /**
     * Specifies whether this activity is the detail activity in the item to
     * detail activity pair.
     * 
     * @return True if this activity represents a detail screen; false otherwise.
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    /**
     * Determines whether the custom status bar color should be handled.
     * 
     * @return True if we should handle the custom status bar color; false otherwise.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    /**
     * Determines whether a toolbar is enabled for this activity.
     *
     * @return True if a toolbar exists; false otherwise
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Detects whether a parent activity is reachable based on this activity's layout features.
     *
     * @return True if parent is reachable; false otherwise
     */
    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    /**
     * Returns the class names used to navigate back to parent activities.
     * 
     * @return The array of associated parent class names
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Shows a confirmation when a wallpaper set by this activity has been applied.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes that this activity started show the toast. Wallpaper changes made by
            // other apps are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, 
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
