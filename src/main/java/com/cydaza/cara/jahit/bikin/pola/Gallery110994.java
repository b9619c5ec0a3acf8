/*
 * Shows a grid of photo thumbnails read from app assets, opens a detail screen on tap, and offers
 * a long-press menu to share a photo or set it as wallpaper. onCreate sizes the thumbnails from
 * the display, builds the RecyclerView around PhotoAdapter, and registers a receiver for wallpaper
 * changes that onDestroy unregisters. A wallpaper request first passes a storage-permission check,
 * either at once or later through onRequestPermissionsResult. It then reaches applyWallpaper,
 * which copies the asset to public Pictures storage through exportImage, uniqueFilePath and
 * copyAssetToFile, and hands the file's MediaStore URI to a "set as" chooser. The wallpaperPending
 * flag links direct WallpaperManager writes to the success toast that the receiver shows.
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
import android.support.v4.content.ContextCompat;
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

public class Gallery110994 extends AndromoActivity {
	/**
	 * One helper shared by all instances, used here only to decide whether the parent screen is
	 * reachable.
	 */
	private static AndromoActivity.ActivityHelper utils =
		new AndromoActivity.ActivityHelper();
  
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
   
	  /**
	   * Request code used by the rationale dialog's permission request; it is set to 2 just
	   * before, which matches the case handled in onRequestPermissionsResult.
	   */
	  int permissionRequestCode;
	  /**
	   * The value -1 marks a theme that has not been resolved yet; onCreate resolves it once.
	   */
	  int themeId = -1;
	  /**
	   * Menu item id of the photo chosen for wallpaper, which equals its adapter position. It is
	   * kept across the asynchronous permission request so that onRequestPermissionsResult applies
	   * the same photo.
	   */
	  private int selectedItemId;
	  private int selectedIndex = -1;
	  /**
	   * Read once when the activity is constructed; when false, no wallpaper menu entry is added
	   * and applyWallpaper does nothing.
	   */
	  private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperDisabled();
	  private boolean shareAllowed = true;
	  /**
	   * Set just before WallpaperManager.setStream and cleared on failure. The receiver therefore
	   * shows its success toast only for a wallpaper this screen set directly, and only once.
	   */
	  private boolean wallpaperPending = false;
	  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	   /**
	    * Square edge length in pixels of each thumbnail, computed in onCreate and read by every
	    * PhotoViewHolder; it stays 0 if the recycler view is absent.
	    */
	   private int thumbnailSize = 0;
	    private int columnCount = 0;
	    /**
	     * 0 selects a vertical list and 1 a grid with spacing decoration; any other value falls
	     * back to a list.
	     */
	    private int layoutStyle = 1;
  
  /**
   * Receives ACTION_WALLPAPER_CHANGED while registered; changes made elsewhere produce no toast
   * unless a direct set from this screen is pending.
   */
  private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
  
  @Override
  protected String getActivityTitleForAnalytics() {
  	return getString(R.string.Gallery110994_activity_title);
  }
  
  @Override
  protected String getActivityTypeForAnalytics() {
  	return "Photo Index";
  }
  
  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }
  
  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  @Override
  protected boolean isDetailActivity() {
    return false;
  }
  
  @Override
  protected boolean isParentReachable() {
  	return utils.isReachable(this, "material");
  }
  
  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  public boolean onContextItemSelected(MenuItem item) {
  	// Item ids are adapter positions set in onCreateContextMenu, and group ids pick the action: 1
  	// for wallpaper, 3 for share. An id of -1 or an unknown group goes to the superclass.
  	int id = item.getItemId();
		if (id != -1) {
			switch (item.getGroupId()) {
				case (1): {
					if (wallpaperAllowed) {
						permissionRequestCode = 2;
						selectedItemId = id;
						// Exporting a wallpaper writes into shared Pictures storage, so the
						// permission is checked before any copy starts.
						final int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						// Write permission granted. Jump right to setting the wallpaper.
						if (writePermissionCheck == PackageManager.PERMISSION_GRANTED) {
							applyWallpaper(selectedItemId);
						} else {
							// When the platform asks for a rationale, a yes/no dialog explains the
							// request first; the "no" button matches no case in the listener, so
							// no request is made and no wallpaper is set.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										switch (which){
											case DialogInterface.BUTTON_POSITIVE:
												// Positive button => Grant permission
												ActivityCompat.requestPermissions(Gallery110994.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
											case DialogInterface.BUTTON_NEUTRAL:
												break;
										}
									} 
								};
								android.support.v7.app.AlertDialog.Builder builder =  new android.support.v7.app.AlertDialog.Builder(this);
								final String message = getString(R.string.file_save_permission_request);
								builder.setMessage(message).setPositiveButton(android.R.string.yes, buttonListener).setNegativeButton(android.R.string.no, buttonListener).create().show();
							} else {
								//No explanation needed; request the permission.
	              ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
					}
					
					break;
				}
				case (2): {
					break;
				}
				case (3): {
					if (shareAllowed) {
						Intent intent = null;
						if (shareAllowed) {
							intent = new Intent(Intent.ACTION_SEND);
              intent.setType("image/jpeg");
              // An empty file entry gives an empty path; the intent is then set to null and
              // nothing is shared.
              final String assetPath = getAssetPath(id);
	            if (assetPath != "") {
			          // The stream URI appends the asset path to a content authority inside this
			          // package, so the receiving app reads the image through that provider rather
			          // than from a copied file.
			          intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider/"+assetPath));
			          intent = Intent.createChooser(intent, getString(R.string.share_using));
	            } else {
	              intent = null;
	            }
						}
						if (intent != null) {
							startActivity(intent);
						}
					}
					break;
				}
				default: {
					return super.onContextItemSelected(item);
				}
			}
		} else {
			return super.onContextItemSelected(item);
		}
		// Handled groups, including group 2, which does nothing, report the event as consumed.
		return true;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
  	// Create an IntentFilter for catching wallpaper change intents.
  	IntentFilter intentFilter;
		// Registered here and unregistered in onDestroy, so the receiver stays active for the
		// activity's whole lifetime.
		intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);
    // Obtain the correct theme from the ThemeResolver.
		if (themeId == -1) {
			themeId = ThemeResolver.resolveThemeId(this);
		}
		setToolbarTitle(R.string.Gallery110994_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate the desired thumbnail size based on a theoretical base column count.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // A third of the shorter side sets the base size. Example, a 1920x1080 landscape
            // display: min(640, 360) = 360, and 1920 / 360 = 5 columns. Because 5.33 exceeds 5,
            // the count rises to 6, and the final size is 1920 / 6 = 320. In 1080x1920 portrait
            // the result is 360 with exactly 3 columns.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Round the column count up.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Recalculate thumbnail image view size based on actual column count for proper layout.
            thumbnailSize = display.getWidth() / columnCount;
            // Declares that the recycler view's own size does not depend on adapter contents, so
            // item changes need no relayout of the view itself.
            recyclerView.setHasFixedSize(true);
            switch(layoutStyle) {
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
            // specify an adapter
            adapter = new PhotoAdapter(this);
            // The spacing decoration is added only in grid mode.
            if (layoutStyle == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this));
            }
            recyclerView.setAdapter(adapter);
        }
        

  // Runs whether or not the recycler view was found; the banner goes into the content ad
  // container.
  final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

	AdLoader.loadBanner(this, adLayout);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(wallpaperReceiver);
	}
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }
  
  @Override
  protected void onPause() {
    super.onPause();
  }
  
  /**
	 * Starts the requested operation after the necessary permissions have been granted.
	 */
	@Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    // Only code 2, the storage request for wallpaper, is handled here; it resumes with the photo
    // stored in selectedItemId.
    switch (requestCode) {
      case 2: {
        // An empty results array, which occurs when the request is interrupted, or a denial leaves
        // the wallpaper unset with no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
          // Permission granted.
	        applyWallpaper(selectedItemId);
        }
        break;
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
  
  @Override
  protected void setContentView() {
  	setContentView(R.layout.photo_index_main);
  }
  
  /**
   * Item count and thumbnail names come from the photo index array, read when the adapter is
   * built. Positions index that array and also the full-size file array that getAssetPath reads,
   * so the two arrays must line up entry for entry.
   */
  public final class PhotoAdapter extends RecyclerView.Adapter {
	  private ImageCache imageLoader = null;
	  int photoArrayId = R.array.Gallery110994_photo_index_files;
    Resources resources =  getResources();
    String[] photoNames = resources.getStringArray(photoArrayId);
	  private Context context;
	  private final LayoutInflater inflater;

	  public PhotoAdapter(Context context) {
		  this.context = context;
		  this.inflater = LayoutInflater.from(context);
		  // One cache instance, obtained for the adapter's context, serves every bind.
		  imageLoader = ImageCache.getInstance(context);
	  }

	  @Override
	  public int getItemCount() {
		  return photoNames.length;
	  }
      
	  public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, 
	  View.OnCreateContextMenuListener {
		  ImageView thumbnail = null;
		  public PhotoViewHolder(View itemView) {
			  super(itemView);
			  itemView.setOnClickListener(this);
			  // The context menu listener is attached only when wallpaper or share is allowed;
			  // otherwise a long press opens no menu.
			  if (wallpaperAllowed || shareAllowed) {
				  itemView.setOnCreateContextMenuListener(this);
			  }
			  thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
			  if (thumbnail != null) {
                    // Every thumbnail is forced to the square size computed in onCreate, so all
                    // grid cells match.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                                    thumbnailSize, thumbnailSize));
			  }
		  }

		  @Override
	        public void onClick(View v) {
	            // The current adapter position is passed to the detail screen as the
	            // index_position extra.
	            int position = getAdapterPosition();
	                //start a new activity
	                try {
	                  final String className = "com.cydaza.cara.jahit.bikin.pola.Gallery110994_Content";
				    	  // The detail activity is looked up by name; if that class cannot be
				    	  // loaded, the exception is swallowed and the tap does nothing.
				    	  final Class<?> activityClass = Class.forName(className);
	                        Intent intent = new Intent(Gallery110994.this, activityClass);
	                        // CLEAR_TOP reuses an existing instance of the detail screen in the
	                        // back stack instead of stacking another copy above it.
	                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        intent.putExtra("index_position", position);
		                  IntentLauncher.launch(Gallery110994.this, intent);
	                } catch (ClassNotFoundException e) {
	                    // Ignored.
	                }
		  }
		  
		  @Override
		  public void onCreateContextMenu(ContextMenu menu, View v,
				  ContextMenu.ContextMenuInfo menuInfo) {
			  // The position becomes each menu item's id so onContextItemSelected knows which
			  // photo was chosen; the group id, 1 or 3, tells it which action.
			  final int position = getAdapterPosition();
			  menu.setHeaderTitle(R.string.photo_context_menu_title);
			  if (wallpaperAllowed) {
				  menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
			  }
			  if (shareAllowed) {
				  menu.add(3, position, 0, R.string.photo_context_menu_share);
			  }
		  }
	}
      
	  @Override
	  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		  PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
		  if (photoHolder!= null && photoHolder.thumbnail != null) {
			  // The full asset path is the gallery folder plus the index-array name at this
			  // position.
			  final String imageAssetPath = "Gallery110994/gallery_691966_495624_110994/" + photoNames[position];
			  final ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, imageAssetPath);
			  // The view is tagged with its path before the cache lookup. When the cache returns a
			  // drawable at once, it is set directly and the tag is cleared; otherwise the tag
			  // stays and the task handed to the cache carries the same path.
			  photoHolder.thumbnail.setTag(imageAssetPath);
			  final BitmapDrawable cachedDrawable = imageLoader.getDrawable(imageAssetPath, task);
			  if (cachedDrawable != null) {
				  photoHolder.thumbnail.setImageDrawable(cachedDrawable);
				  photoHolder.thumbnail.setTag(null);
			  }
		  }
	  }

	  @Override
	  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		  // Inflated without attaching to the parent, since the recycler view attaches item views
		  // itself.
		  View photoView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.index_grid_entry, parent, false);
		  return new PhotoViewHolder(photoView);
	  }
  }
  
  
  /**
   * Reads the full-size file array on every call. An empty entry gives an empty result, which
   * callers treat as having no image, and an index past the end of the array throws.
   */
  private String getAssetPath(int index) {
    final Resources resources =  getResources();
    final String[] fileNames = resources.getStringArray(R.array.Gallery110994_photo_files);
    return !"".equals(fileNames[index]) ? "Gallery110994/gallery_691966_495624_110994/" + fileNames[index] : "";
  }
  
  /**
   * Does nothing when wallpapers are disabled. On Gingerbread and later, or when the chooser is
   * forced, the photo is exported and offered to a "set as" chooser; on older versions the asset
   * stream goes straight to WallpaperManager.
   */
  private void applyWallpaper(int index) {
  	if (wallpaperAllowed) {
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserForced()) {
  			if (wallpaperAllowed) {
          final String wallpaperPath = getAssetPath(index);
	        if (wallpaperPath != "") {
                final Uri exportedUri = exportImage(index, wallpaperAllowed);
                // exportImage returns null when the asset path is empty, the URI cannot be
                // parsed or the copy fails; a failed copy is reported.
                if (exportedUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                final File wallpaperFile = new File(exportedUri.getPath());
                final String filePathString = wallpaperFile.getAbsolutePath();
                final String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
                // An existing MediaStore row for the same file is reused; otherwise a new row is
                // inserted, so the chooser receives a content URI rather than a file path.
                Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] {filePathString}, null);
                Uri wallpaperUri = null;
                if (c != null && c.moveToFirst()) {
                    int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    // Example: a row id of 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                    wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (wallpaperFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePathString);
                    wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // Closed after both branches because the insert branch runs while the cursor is
                // still open.
                if (c != null) {
                    c.close();
                }
                // A null URI, from a failed insert or a missing file, ends the method without any
                // message.
                if (wallpaperUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
					Intent intentChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(intentChooser);
					} catch (ActivityNotFoundException e) {
                        // If no app accepts ATTACH_DATA, a fallback screen is shown when one
                        // exists; otherwise the original asset is streamed directly into the
                        // wallpaper.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            // No activity can handle the chooser; set the wallpaper directly.
                            try {
                                if (wallpaperPath != "") {
                                    try {
                                        // Set before setStream so the ACTION_WALLPAPER_CHANGED
                                        // broadcast that follows produces the success toast.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(wallpaperPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(is);
                                        } finally {
                                            // Closing in finally releases the asset stream even if
                                            // setStream throws.
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Ignored.
                            }
                        }
                    }
                }
            }
	        }
  		} else {
  			// On older versions there is no export and no permission check; the asset is written
  			// straight to the wallpaper, and the receiver reports success.
  			final String assetPath = getAssetPath(index);
  			if (assetPath != "") {
  				try {
  					wallpaperPending = true;
  					InputStream is = getResources().getAssets().open(assetPath);
  					WallpaperManager manager = WallpaperManager.getInstance(this);
  					try {
  						manager.setStream(is);
  					} finally {
  						is.close();
  					}
  					getActivityTitleForAnalytics();
  				} catch (IOException e) {
  					wallpaperPending = false;
  					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
  				}
  			}
  		}
  	}
  }
  
    private Uri exportImage(final int imageIndex, final boolean isWallpaper) {
	    File imageFile = null;
        final String assetPath = getAssetPath(imageIndex);
	    if (assetPath != "") {
    	    final Uri assetUri = Uri.parse(assetPath);
    	    if (assetUri != null) {
    	        String name = assetUri.getLastPathSegment();
    	        // The extension includes the dot. Example: a last segment "a.png" gives ".png", so
    	        // a wallpaper export becomes wallpaper.png, or wallpaper1.png if that file already
    	        // exists.
    	        String extension = name.substring(name.lastIndexOf("."));
    	        if (isWallpaper) {
    	            if (name != null && !"".equals(name)) {
    	                extension = name.substring(name.lastIndexOf("."));
    	                name = "wallpaper";
    	            } else {
    	                name = "wallpaper";
    	                extension = ".jpg";
    	            }
    	        } else if (name == null || "".equals(name)) {
    	            name = "image";
    	            extension = ".jpg";
    	        }
    	        File targetPath;
                // API 8 and later ask the platform for the shared Pictures directory; older
                // versions build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cara Jahit & Bikin Pola");
                } else {
                    targetPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cara Jahit & Bikin Pola");
                }
                // Creates any missing parent folders as well; if creation does not succeed,
                // opening the output file fails and exportImage returns null.
                if (!targetPath.exists()) {
                    targetPath.mkdirs();
                }
	            String absolutePath = targetPath.getAbsolutePath();
	            String imagePath = null;
	            if (absolutePath != null) {
		            // Picks a name that is not yet used in the folder, so earlier exports are not
		            // overwritten.
		            imagePath = uniqueFilePath(absolutePath, name, extension);
	            }
	            Uri actionUri = null;
	            if (imagePath != null) {
		            actionUri = Uri.parse(imagePath);
		            if (actionUri != null) {
		                imageFile = new File(actionUri.getPath());
		            }
	            }
	            if (imageFile != null) {
	    	        try {
	    	            // openFd works only for assets stored uncompressed in the package; an
	    	            // IOException here or during the copy makes the result null.
	    	            AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
	    	            copyAssetToFile(descriptor, imageFile);
	    	            // Asks the media scanner to index the new file so it appears in gallery
	    	            // apps; applyWallpaper also queries or inserts the MediaStore row itself.
	    	            final Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, actionUri);
				        sendBroadcast(mediaIntent);
	    	        } catch (IOException e) {
				        e.printStackTrace();
				        actionUri = null;
	    	        }
	            }
	            return actionUri;
    	    }
    	}
	    return null;
	}
    
    	private static String uniqueFilePath(final String directory, final String filename, final String extension) {
	    final StringBuilder stringBuilder = new StringBuilder();
	    String newFilename = filename + extension;
	    File file = new File(directory, newFilename);
	    int numSuffix = 0;
	    while (file.exists()) {
		    numSuffix++;
		    newFilename = filename + numSuffix + extension;
		    file = new File(directory, newFilename);
	    }
	    stringBuilder.append("file://").append(directory).append(File.separator).append(newFilename);
	    return stringBuilder.toString();
    }
    
        /**
         * Streams the asset into the file in 8192-byte chunks. Both streams are closed in finally,
         * and any IOException is logged and rethrown so that exportImage can return null.
         */
        private static void copyAssetToFile(final AssetFileDescriptor descriptor, final File f) throws IOException {
	    InputStream inputStream = null;
	    BufferedOutputStream outputStream = null;
	    try {
    	    final byte[] buffer = new byte[8192];
    	    int len;
    	    inputStream = new BufferedInputStream(descriptor.createInputStream());
    	    outputStream = new BufferedOutputStream(new FileOutputStream(f));
    	    // read returns -1 only at the end of the stream, and a short read writes just len
    	    // bytes.
    	    while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
	    } catch (IOException e) {
		    e.printStackTrace();
		    throw e;
	    } finally {
		    try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output flushes its remaining bytes to the file.
                    outputStream.close();
                }
		    } catch (IOException e) {
			    e.printStackTrace();
			    throw e;
		    }
	    }
    }
}
