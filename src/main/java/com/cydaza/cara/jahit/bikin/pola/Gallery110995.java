/*
 * Shows a grid (or list) of thumbnail images bundled as app assets, and lets the user open, share
 * or set an image as wallpaper. onCreate sizes the thumbnails from the display, builds the layout
 * manager and attaches the inner adapter. The adapter's view holders open the detail screen on
 * click and build a context menu whose item id carries the adapter position. onContextItemSelected
 * routes that choice: sharing sends a content URI for the asset, while wallpaper first needs the
 * external-storage write permission and then runs applyWallpaper, either at once or from
 * onRequestPermissionsResult. A receiver registered for the activity's lifetime shows a success
 * toast only while wallpaperSetInProgress is set.
 */
package com.cydaza.cara.jahit.bikin.pola;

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
import android.support.v7.app.AlertDialog;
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

public class Gallery110995 extends AndromoActivity
{
   protected RecyclerView.LayoutManager layoutManager;
   protected RecyclerView recyclerView;
   /**
    * Shared by all instances; here it is only used to decide whether the parent screen is
    * reachable for up navigation.
    */
   private static ActivityHelper activityHelper = new ActivityHelper();

   /**
    * Used as context menu group ids: onContextItemSelected switches on the group id to pick the
    * action, while the item id holds the adapter position.
    */
   private static final int CONTEXT_MENU_SET_WALLPAPER = 1;
   private static final int CONTEXT_MENU_SHARE_IMAGE = 3;

   GalleryAdapter adapter;
   /**
    * Request code reused by the rationale dialog's Yes button; it is set to 2 so the answer lands
    * in the case 2 branch of onRequestPermissionsResult.
    */
   int permissionRequestCode;
   int themeId = -1;
   /**
    * Adapter position of the image waiting to become wallpaper. It is kept across the asynchronous
    * permission request so onRequestPermissionsResult knows which image to apply.
    */
   private int pendingItemId;
   private int lastIndex = -1;

   /**
    * Evaluated once per instance at construction; when false, no wallpaper item is added to the
    * context menu and applyWallpaper does nothing.
    */
   private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperDisabled();
   private boolean canShare = true;

   /**
    * Set just before a direct wallpaper write and read by the receiver, so the success toast
    * appears only for changes this screen started.
    */
   private boolean wallpaperSetInProgress = false;

   // Helper receiver to get the status of the wallpaper change
   private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
   /**
    * Both are computed in onCreate from the display size. View holders read thumbnailSize, so it
    * has to be set before the adapter creates any views; left at 0 it would give zero-sized
    * thumbnails.
    */
   private int thumbnailSize = 0;
   private int columnCount = 0;
   // 0 = list, 1 = grid
   private int layoutType = 1;

   /**
    * Serves one thumbnail per entry of the index array, with positions mapping directly to array
    * indexes. The same positions are later passed to getImagePath, which reads a separate
    * full-size array, so the two arrays are expected to line up index for index.
    */
   public final class GalleryAdapter extends RecyclerView.Adapter {
      private ImageCache imageCache = null;
      int photoIndexArrayId = R.array.Gallery110995_photo_index_files;
      Resources resources = getResources();
      String[] photoFiles = resources.getStringArray(photoIndexArrayId);

      private Context context;
      private final LayoutInflater inflater;

      public GalleryAdapter(Context context) {
         this.context = context;
         inflater = LayoutInflater.from(context);
         // Cache instance obtained from the context; onBindViewHolder consults it for every bound
         // position.
         imageCache = ImageCache.getInstance(context);
      }
      @Override
      public int getItemCount() {
         return photoFiles.length;
      }

      /**
       * Builds the asset path from the index array entry and asks the cache for a drawable,
       * handing it a load task. A cached drawable is shown at once and the tag is cleared;
       * otherwise the view keeps the file path as its tag.
       */
      @Override
      public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
         PhotoViewHolder viewHolder = ((PhotoViewHolder) holder);
         if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
            // Set the thumbnail image. Always uses the cache.

            String file = "Gallery110995/gallery_691966_495624_110995/" + photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(viewHolder.thumbnail, file);

            // Set thread tag to prevent wrong assignments
            viewHolder.thumbnail.setTag(file);

            // Check for cached image (only)
            BitmapDrawable cachedImage = imageCache.getDrawable(file, task);
            if (cachedImage != null) {
               viewHolder.thumbnail.setImageDrawable(cachedImage);
               viewHolder.thumbnail.setTag(null); // Reset
            }
         }
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Every entry uses the grid entry layout whatever layoutType is; the square sizing
         // happens in the holder's constructor.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
         return new PhotoViewHolder(view);
      }

      /**
       * Holds one thumbnail; the whole entry view receives both clicks and long-press context
       * menus.
       */
      public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
         ImageView thumbnail = null;

         public PhotoViewHolder(View parent) {
            super(parent);
            parent.setOnClickListener(this);
            // The context menu listener is attached only when at least one action would be
            // offered, so an entry never opens an empty menu.
            if (canSetWallpaper || canShare) { parent.setOnCreateContextMenuListener(this); }
            thumbnail = (ImageView) parent.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
               // Square thumbnails of thumbnailSize pixels as computed in onCreate, e.g. 360 on a
               // 1080-pixel-wide screen with three columns.
               thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }
         }

         @Override
         public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
            // changing; the value is passed unchanged as the index extra.
            int position = getAdapterPosition();
            try {
               // The detail activity is looked up by name at runtime; if that class cannot be
               // loaded, the click does nothing.
               Class contentClass = Class.forName("com.cydaza.cara.jahit.bikin.pola.Gallery110995_Content");
               Intent intent = new Intent(Gallery110995.this, contentClass);
               // CLEAR_TOP brings back an existing detail activity in the task instead of stacking
               // another one.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               intent.putExtra("index_position", position);
               IntentLauncher.launch(Gallery110995.this, intent);
            } catch (ClassNotFoundException e) {
            }
         }

         @Override
         public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The position is stored as each menu item's id so onContextItemSelected can recover
            // which image was long-pressed; a -1 position is turned away there.
            int position = getAdapterPosition();

            menu.setHeaderTitle(R.string.photo_context_menu_title);
            if (canSetWallpaper) { menu.add(CONTEXT_MENU_SET_WALLPAPER, position, 0, R.string.photo_context_menu_wallpaper); }
            if (canShare) { menu.add(CONTEXT_MENU_SHARE_IMAGE, position, 0, R.string.photo_context_menu_share); }
         }
      }
   }

   // Stores an image in the shared photo gallery (user accessible)
   private Uri saveImageToGallery(int position, boolean isWallpaper) {
      // Copies the full-size asset for position into the public pictures folder and returns a file
      // URI to the copy. It returns null when the path is empty or the copy throws.
      Uri destUri = null;

      // Determine which image is requested
      String photo = getImagePath(position);

      if ((photo != "") && (Uri.parse(photo) != null)) {
         // Extract original file extension to stay compatible with all image file formats when saving the image
         String filename = Uri.parse(photo).getLastPathSegment();
         // The extension keeps its dot, e.g. "photo_12.png" gives ".png".
         String extension = filename.substring(filename.lastIndexOf("."));
         if (isWallpaper) {
            // Wallpapers are saved under a common name
            if ((filename == null) || ("".equals(filename))) {
               filename = "wallpaper";
               extension = ".jpg";
            } else {
               // Wallpaper copies keep the asset's extension but use the base name "wallpaper", so
               // buildUniqueFileUrl yields wallpaper.png, then wallpaper1.png and so on.
               extension = filename.substring(filename.lastIndexOf("."));
               filename = "wallpaper";
            }
         } else {
            // Use original file name when sharing
            if ((filename == null) || ("".equals(filename))) {
               filename = "image";
               extension = ".jpg";
            }
         }

         File sharedPhotoFolder;
         // getExternalStoragePublicDirectory exists only from API 8, so older devices get the same
         // Pictures subfolder built by hand from the storage root.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Public pictures directory
            sharedPhotoFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cara Jahit & Bikin Pola");
         } else {
            sharedPhotoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cara Jahit & Bikin Pola");
         }

         // Ensure that the directory exists
         if (!sharedPhotoFolder.exists()) { sharedPhotoFolder.mkdirs(); }

         // Start saving into the folder
         String sharedPhotoFolderUrl = sharedPhotoFolder.getAbsolutePath();
         if (sharedPhotoFolderUrl != null) {
            sharedPhotoFolderUrl = buildUniqueFileUrl(sharedPhotoFolderUrl, filename, extension);
         }
         if (sharedPhotoFolderUrl != null) { destUri = Uri.parse(sharedPhotoFolderUrl); }
         File destinationFile = null;
         if (destUri != null) { destinationFile = new File(destUri.getPath()); }

         // Save file
         if (destinationFile != null) {
            // The copy finishes before the scan request, so the scanner sees the whole file.
            // openFd needs the asset stored uncompressed; any IOException from opening or copying
            // makes the method return null.
            try {
               // Copy the source file from the assets folder into the destination file now
               copyAssetToFile(getResources().getAssets().openFd(photo), destinationFile);

               // Notify the media scanner to refresh the folders
               sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            } catch (IOException ioe) {
               ioe.printStackTrace();
               destUri = null;
            }
         }
      }
      // Returns null when copying failed.
      return destUri;
   }

   // Returns the asset path of the requested image, or "" if there is none
   private String getImagePath(int position) {
      // Reads the full-size file array, not the thumbnail index array. The position has to be a
      // valid index into it or the array access throws. An empty entry yields "" so callers can
      // skip it.
      String path = "";
      String[] photoFiles = getResources().getStringArray(R.array.Gallery110995_photo_files);
      if (!"".equals(photoFiles[position])) {
         path = "Gallery110995/gallery_691966_495624_110995/" + photoFiles[position];
      }
      return path;
   }

   // Generates a unique file name if a file with the provided base name and extension exists already
   private static String buildUniqueFileUrl(String directory, String baseName, String extension) {
      String fileName = baseName + extension;
      File file = new File(directory, fileName);
      int i = 0;
      while (file.exists()) {
         i++;
         fileName = baseName + i + extension;
         file = new File(directory, fileName);
      }
      return "file://" + directory + File.separator + fileName;
   }

   /**
    * Streams the asset into destinationFile in 8 KB chunks, writing only the length each read
    * returned until read reports -1 at end of stream. Errors are logged and rethrown to the
    * caller. The streams are closed in finally, and closing the buffered output flushes its last
    * chunk.
    */
   private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
      InputStream in = null;
      OutputStream out = null;
      try {
         // Create Buffered streams for efficient I/O
         in = new BufferedInputStream(assetFileDescriptor.createInputStream());
         out = new BufferedOutputStream(new FileOutputStream(destinationFile));
         byte[] buffer = new byte[8192];
         int length;
         while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         try {
            if (in != null) {
               in.close();
            }
            if (out != null) {
               out.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
   }

   // Handles the context menu action to set an image as a wallpaper
   private void applyWallpaper(int position) {
      // Sets the wallpaper for the image at position. On builds before API 9, unless the chooser
      // is forced, the asset is streamed straight into the wallpaper manager. Otherwise the image
      // is copied to shared storage, registered with the media store and offered to other apps
      // through an ATTACH_DATA chooser.
      if (canSetWallpaper) {
         if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.isChooserForced())) {
            // Set the wallpaper directly from the assets
            String photo = getImagePath(position);
            if (photo != "") {
               try {
                  wallpaperSetInProgress = true; // Triggers "is set" confirmation message by receiver
                  InputStream is = getResources().getAssets().open(photo);
                  try {
                     WallpaperManager.getInstance(Gallery110995.this).setStream(is);
                  } finally {
                     // The asset stream is closed even if setStream throws. The IOException then
                     // reaches the outer catch, which clears the flag so a later unrelated
                     // wallpaper change shows no toast.
                     is.close();
                  }

                  getActivityTitleForAnalytics();
               } catch (IOException ioe) {
                  wallpaperSetInProgress = false;
                  Toast.makeText(Gallery110995.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         } else if (canSetWallpaper) {
            // Save the image to the shared pictures and let the user pick an app to set it as wallpaper
            String photo = getImagePath(position);
            if (photo != "") {
               Uri uri = null;
               // A copy on shared storage is needed because the chooser's target apps receive a
               // media store URI, which refers to a real file.
               Uri savedUri = saveImageToGallery(position, canSetWallpaper);
               // savedUri is null when the image path was empty or nothing could be saved, which
               // is reported.
               if (savedUri == null) {
                  Toast.makeText(Gallery110995.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
               }
               File imageFile = new File(savedUri.getPath());
               String filePath = imageFile.getAbsolutePath();

               ContentResolver cr = getContentResolver();
               String[] projection = new String[] { MediaStore.Images.ImageColumns._ID };
               // Looks for an existing media store row whose DATA column equals the copied file's
               // absolute path, so an already indexed file is reused by its id.
               String selection = MediaStore.Images.Media.DATA + "=? ";
               String[] selectionArgs = new String[] { filePath };
               Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

               if (cursor != null && cursor.moveToFirst()) {
                  // Media exists
                  int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                  // Appends the row id, e.g. 42, as the last path segment of the external images
                  // content URI.
                  uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
               } else {
                  // No media exists
                  if (imageFile.exists()) {
                     // When the file is not indexed yet, a row holding just its path is inserted.
                     // insert may return null, and then no chooser is shown.
                     ContentValues values = new ContentValues();
                     values.put(MediaStore.MediaColumns.DATA, filePath);
                     uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                  }
               }
               // The cursor is closed on both branches once the id or insert result is known.
               if (cursor != null) {
                  cursor.close();
               }

               // Wallpaper can be set
               if (uri != null) {
                  // Show the app list via "ATTACH_DATA"
                  Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                  wallpaperIntent.setDataAndType(uri, "image/*"); // Image files only
                  wallpaperIntent.putExtra("mimeType", "image/*"); // See above

                  // The chooser lists the apps that accept image data under the set-as title;
                  // NEW_TASK lets the picked app start in its own task.
                  Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));

                  chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  getActivityTitleForAnalytics();

                  try {
                     startActivity(chooser);
                  } catch (ActivityNotFoundException e) {
                     // When no activity handles the chooser, a WallpaperSupport fallback is shown
                     // if one exists. Otherwise the wallpaper is set directly from the asset, as
                     // on older builds.
                     if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);
                     } else {
                        try {
                           if (photo != "") {
                              try {
                                 wallpaperSetInProgress = true; // Triggers "is set" confirmation message by receiver
                                 InputStream is = getResources().getAssets().open(photo);
                                 try {
                                    WallpaperManager.getInstance(Gallery110995.this).setStream(is);
                                 } finally {
                                    is.close();
                                 }

                                 getActivityTitleForAnalytics();
                              } catch (IOException ioe) {
                                 wallpaperSetInProgress = false;
                                 Toast.makeText(Gallery110995.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                              }
                           }
                        } catch (NullPointerException ne) {
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns the localized screen title, the same string resource onCreate uses for the toolbar.
    */
   @Override
   protected String getActivityTitleForAnalytics() {
      return getString(R.string.Gallery110995_activity_title);
   }

   // Defines whether this is a detail screen
   @Override
   protected boolean isDetailActivity()
   {
      return false;
   }

   @Override
   protected String getActivityTypeForAnalytics() {
      return "Photo Index";
   }

   // Defines whether custom window colors are applied
   @Override
   protected boolean getHandleCustomWindowColor()
   {
      return false;
   }

   // Provides the parent class names for backward navigation.
   @Override
   public String[] getParentClassNamesArray()
   {
      // Class names of the screens above this one, read from a resource array and used for up
      // navigation.
      return getResources().getStringArray(R.array.activity_000_classes);
   }

   // Defines if the Toolbar (if any) will be enabled or disabled.
   @Override
   protected boolean isToolbarEnabled()
   {
      return true;
   }

   @Override
   protected boolean isParentReachable()
   {
      return activityHelper.isReachable(this, "material");
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   // Handle context menu interaction
   @Override
   public boolean onContextItemSelected(MenuItem item) {
      // Menu items carry the action as the group id and the adapter position as the item id. A -1
      // position or an unknown group falls back to the superclass.
      boolean returnValue = false;

      int position = item.getItemId();
      if (position != -1) {
         switch (item.getGroupId())
         {
            // Custom actions
            case CONTEXT_MENU_SET_WALLPAPER:
               if (canSetWallpaper) {
                  // The write permission is needed before the image is copied to shared storage.
                  // The position is parked in pendingItemId because the request answers
                  // asynchronously.
                  permissionRequestCode = 2;
                  pendingItemId = position;
                  if (ContextCompat.checkSelfPermission(Gallery110995.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                     // When the user has denied before, a yes/no dialog explains the need first.
                     // Only Yes starts the system request; No leaves pendingItemId unused.
                     if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                              switch (which) {
                                 case DialogInterface.BUTTON_POSITIVE:
                                    //Yes button clicked
                                    ActivityCompat.requestPermissions(Gallery110995.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                    break;

                                 case DialogInterface.BUTTON_NEGATIVE:
                                    //No button clicked
                                    break;
                              }
                           }
                        };

                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                              .setMessage(message)
                              .setPositiveButton(android.R.string.yes, onClickListener)
                              .setNegativeButton(android.R.string.no, onClickListener)
                              .create();
                        alertDialog.show();
                     } else {
                        // Request code 2 matches the case handled in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                     }
                  } else {
                     // Permission is already granted, so the wallpaper is applied at once.
                     applyWallpaper(pendingItemId);
                  }
               }

               returnValue = true;
               break;
            // Group 2 runs no action; the selection is only marked handled.
            case 2:
               returnValue = true;
               break;
            case CONTEXT_MENU_SHARE_IMAGE:
               if (canShare) {
                  // Share image
                  Intent share = null;

                  if (canShare) {
                     Uri imageUri;
                     share = new Intent(Intent.ACTION_SEND);
                     share.setType("image/jpeg");

                     String photo = getImagePath(position);
                     if (photo != "") {
                        // Attach image from assets folder directly (static image)
                        imageUri = Uri.parse("content://com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider/" + photo);
                        // The share URI is the provider authority with the asset path appended, so
                        // no copy is written to storage before sharing.
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);

                        // Show app selection when multiple apps can handle the intent
                        share = Intent.createChooser(share, getString(R.string.share_using));
                     } else {
                        share = null;
                     }
                  }

                  // share is null when the asset path is empty, and then nothing is launched.
                  if (share != null) { startActivity(share); }
               }

               returnValue = true;
               break;
            default:
               returnValue = super.onContextItemSelected(item);
         }
      } else {
         returnValue = super.onContextItemSelected(item);
      }
      return returnValue;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Register helper receiver for wallpaper changes so a toast can be shown upon successful setting
      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
      // the activity.
      registerReceiver(wallpaperReceiver, filter);

      // themeId starts at -1, so the theme is resolved only on this instance's first creation.
      if (themeId == -1) { themeId = ThemeResolver.resolveThemeId(this); } // Only request the theme id during creation

      setToolbarTitle(R.string.Gallery110995_activity_title);

      this.recyclerView = (RecyclerView) findViewById(R.id.recycler);

      if (recyclerView != null) {

         WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         Display display = windowManager.getDefaultDisplay();

         // Starts from a third of the shorter screen side, picks enough columns to cover the
         // width, then shrinks the cells to fill it exactly. For 1000x1920: min(333, 640) = 333
         // and 1000 / 333 = 3, but 1000 / 333.0 is about 3.003, so there are 4 columns and
         // thumbnailSize becomes 1000 / 4 = 250.
         thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
         columnCount = display.getWidth() / thumbnailSize;
         // Rounds the column count up whenever integer division dropped a remainder.
         if (columnCount < (display.getWidth() / (double) thumbnailSize)) {columnCount += 1;}
         // In landscape 1920x1080: min(640, 360) = 360, and 1920 / 360 = 5 with a remainder,
         // giving 6 columns of 320 pixels. An exact fit such as 1080 / 360 keeps 3 columns of 360.
         thumbnailSize = display.getWidth() / columnCount;

         // use this setting to improve performance if you know that changes
         // in content do not change the layout size of the RecyclerView
         recyclerView.setHasFixedSize(true);

         // layoutType is 1, so a grid manager with columnCount columns is used; any other value
         // gives a vertical list.
         switch(layoutType) {
            case 0:
               layoutManager = new LinearLayoutManager(this);
               break;
            case 1:
               layoutManager = new GridLayoutManager(this, columnCount);
               break;
            default:
               layoutManager = new LinearLayoutManager(this);
         }

         recyclerView.setLayoutManager(layoutManager);

         adapter = new GalleryAdapter(this);

         // The spacing decoration is added only for the grid layout.
         if(layoutType == 1){
            recyclerView.addItemDecoration(new GridSpacingDecoration(this));
         }

         recyclerView.setAdapter(adapter);
      }

      // The banner is requested even when the layout has no recycler view.
      AdLoader.loadBanner(Gallery110995.this, (LinearLayout) findViewById(R.id.contentAdLayout));
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDestroy() {
      // The receiver is unregistered after the superclass teardown, matching the registration in
      // onCreate.
      super.onDestroy();

      // Unregister helper receiver for wallpaper changes
      unregisterReceiver(wallpaperReceiver);
   }

   // Handle options menu item selection
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
      switch (requestCode) {
         case 2: {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
               // Applies the image saved in pendingItemId before the request. A denied or
               // cancelled request leaves the wallpaper unchanged.
               applyWallpaper(pendingItemId);
            }
            return;
         }
         default: {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         }
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onStart() {
      super.onStart();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   // Sets the layout for this activity
   @Override
   protected void setContentView() {
      // Supplies the layout in which onCreate looks up the recycler view and the ad container.
      setContentView(R.layout.photo_index_main);
   }

   // Helper class for receiving wallpaper changes
   private final class WallpaperChangeReceiver extends BroadcastReceiver {
      /**
       * Receives every wallpaper change broadcast but shows the toast only while this screen's own
       * direct write is pending. It then clears the flag, so one write yields one toast.
       */
      @Override
      public final void onReceive(Context context, Intent intent) {
         if (wallpaperSetInProgress) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperSetInProgress = false;
         }
      }
   }
}
