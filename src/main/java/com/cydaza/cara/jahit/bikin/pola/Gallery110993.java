/*
 * Shows a grid of photo thumbnails read from bundled assets and offers, per photo, opening a
 * detail screen on tap and a long-press menu to set it as wallpaper or share it. The adapter
 * position is the key passed everywhere: the grid, the context menu item id, getAssetPath and the
 * detail screen all use it to index the photo arrays. Setting a wallpaper first needs
 * write-storage permission, then copies the asset into a public pictures folder, registers it with
 * the media store and hands a content URI to the system chooser, falling back to WallpaperManager.
 * The wallpaperChanging flag is shared between that path and the broadcast receiver, which is
 * registered in onCreate and unregistered in onDestroy.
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

public class Gallery110993 extends AndromoActivity {

	private static ActivityHelper appHelper = new ActivityHelper();
	/**
	 * Holds -1 until onCreate resolves it once through ThemeResolver; -1 means not yet read.
	 */
	int themeId = -1;

	/**
	 * Position saved before a permission request so onRequestPermissionsResult can resume the
	 * wallpaper action for the same photo.
	 */
	private int selectedItemId;
	private int lastSelectedIndex = -1;
	/**
	 * Read once per instance; when false, no wallpaper menu entry is added and setPhotoAsWallpaper
	 * does nothing.
	 */
	private boolean canSetWallpaper =  !DeviceCapabilities.isWallpaperDisabled();
	private boolean canShare = true;
	/**
	 * Set to true just before a direct WallpaperManager write, so that only wallpaper changes
	 * started here produce the success toast in WallpaperReceiver.
	 */
	private boolean wallpaperChanging = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();

	/**
	 * Computed in onCreate before the adapter exists; view holders read it to size each square
	 * thumbnail.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;

   protected RecyclerView recyclerView;
   protected RecyclerView.LayoutManager layoutManager;
   PhotoAdapter adapter;
   int permissionRequestCode;
   /**
    * 0 selects a linear list, 1 a grid with spacing decoration; any other value falls back to the
    * linear list.
    */
   private int layoutType = 1;

	/**
	 * Copies the asset at the given position into a fixed subfolder of the public Pictures
	 * directory and returns a file URI for the copy, or null when the asset path is empty or the
	 * copy fails. A
	 * wallpaper copy is renamed to "wallpaper" but keeps the asset's extension, so "photo3.png"
	 * becomes "wallpaper.png", or "wallpaper1.png" if that name is taken.
	 */
	private Uri copyAssetToPictures(int id, boolean isWallpaper){
		File destinationFile = null;
        String filename = "image";
        String extension = ".jpg";
        Uri outputFileUri = null;

        // Get the file's URL from the asset array
		String sourceFileUrl = getAssetPath(id);
		if(sourceFileUrl != ""){
			Uri sourceFileUri = Uri.parse(sourceFileUrl);
			if(sourceFileUri != null){
				// Set the file name to the name of the file to be saved
				filename = sourceFileUri.getLastPathSegment();
				// The extension includes the dot, taken from the last dot in the asset name.
				extension = filename.substring(filename.lastIndexOf("."));

				if(isWallpaper){
        	        if("".equals(filename) == false && filename != null){
        	        	extension = filename.substring(filename.lastIndexOf("."));
        	        	filename = "wallpaper";
        	        } else {
        	        	filename = "wallpaper";
        	        	extension = ".jpg";
        	        }
				} else {
        	        if("".equals(filename) == false && filename != null){
        	        	// Keep the asset's own name and extension
        	        	extension = filename.substring(filename.lastIndexOf("."));
        	        } else {
        	        	// No usable name, fall back to a default one
        	        	filename = "image";
        	        	extension = ".jpg";
        	        }
				}

				// Create path for folder and insure that it exists
				File filepath;
	            // Determine the correct Android version to use
	            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
	            {
	            	// From API 8 the public pictures directory is available; older devices build
	            	// the same layout by hand under the external storage root.
	            	filepath = new File(
            			Environment.getExternalStoragePublicDirectory(
 	            			Environment.DIRECTORY_PICTURES
 	            		),
	            		File.separator +
	            		"Cara Jahit & Bikin Pola"
            		);
	            }
	            else
	            {
	            	filepath = new File(
	            		Environment.getExternalStorageDirectory() +
	            		File.separator +
	            		"Pictures" +
	            		File.separator +
	            		"Cara Jahit & Bikin Pola"
            		);
	            }
	            // Make sure the path specified above exists
	            if(!filepath.exists()){
	            	// mkdirs creates any missing parent folders too; its result is not checked, so
	            	// a failure shows up later as an IOException during the copy.
	            	filepath.mkdirs();
	            }

	            // Generate unique file URL in the destination folder
	            String outputFileUrl = filepath.getAbsolutePath();
	            if(outputFileUrl != null){
					// Picks a name that does not overwrite an earlier copy, so repeated saves of
					// the same photo accumulate numbered files.
					outputFileUrl = uniqueFileUrl(outputFileUrl, filename, extension);
	            }
	            if(outputFileUrl != null){
	                outputFileUri = Uri.parse(outputFileUrl);
	            }
	            if(outputFileUri != null){
	                destinationFile = new File(outputFileUri.getPath());
	            }
	            if(destinationFile != null){
		        	// Once the copy succeeds, the media scanner broadcast asks the system to index
		        	// the new file; setPhotoAsWallpaper later looks the file up in the media store
		        	// by its path.
		        	try {
		        		// Copies the asset file to the destination URI
		        		copyAssetToFile(getResources().getAssets().openFd(sourceFileUrl), destinationFile);
		        		// Broadcasting for MediaScannerConnection
		        	    sendBroadcast(
		        	    	new Intent(
		        	    		Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
		        		    	outputFileUri
		        			)
		        		);
		        	} catch (IOException e) {
		        		e.printStackTrace();
		        		outputFileUri = null;
		        	}
	            }
			}
		}
		return outputFileUri;
	}

	/**
	 * Maps a position to the asset path under the gallery asset folder, using the photo_files
	 * array; returns an empty string for an empty entry. The position must be valid for that
	 * array, otherwise an ArrayIndexOutOfBoundsException is thrown.
	 */
	private String getAssetPath(int position){
		// Get an array of photo files from the resources xml file
		int photoArrayId = R.array.Gallery110993_photo_files;
		Resources r = getResources();
		String[] photoFiles = r.getStringArray(photoArrayId);

		if(!"".equals(photoFiles[position])){
			return "Gallery110993/gallery_691966_495624_110993/" + photoFiles[position];
		} else {
			return "";
		}
	}


    private static String uniqueFileUrl(String directory, String fileName, String extension){
    	String fullPath = fileName + extension;
    	// Check for a file with the same exact name
    	File f = new File(directory, fullPath);
    	// If a file exists then add a digit to the file name
    	int count = 0;
    	while(f.exists()){
    		fullPath = fileName + ++count + extension;
    		f = new File(directory, fullPath);
    	}
    	// The directory is an absolute path starting with a slash, so the prefix yields a
    	// three-slash file URL whose getPath is the plain file path.
    	return "file://" + directory + File.separator + fullPath;
    }

	/**
	 * Streams the whole asset to the output file in 8 KB chunks, overwriting any existing file,
	 * and closes both streams in the finally block. Errors are logged and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor input, File output) throws IOException{
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		try {
	        // Create a data buffer of 8K
	        byte[] buf = new byte[8 * 1024];
	        int len; // Length of each portion
			// Buffered streams wrap both ends; read returns -1 at end of asset, which ends the
			// loop.
			inStream = new BufferedInputStream(input.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(output));
	        // Write from input stream to output stream
	        while((len = inStream.read(buf)) != -1){
	            outStream.write(buf, 0, len);
	        }
        } catch (IOException e) {
    		e.printStackTrace();
        	throw e;
    	} finally {
    		// Clean up
    		try {
	            // The output stream is closed after the input one, which also flushes its buffered
	            // bytes to disk.
	            if(inStream != null) inStream.close();
	            if(outStream != null) outStream.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    			throw e;
    		}
    	}
	}

	/**
	 * Sets the photo at the position as wallpaper when wallpaper setting is allowed. From
	 * Gingerbread, or when WallpaperSupport prefers a chooser, it copies the asset to a picture
	 * file and lets the user pick a handler; otherwise it streams the asset straight into
	 * WallpaperManager.
	 */
	private void setPhotoAsWallpaper(int position){
		if(canSetWallpaper){
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
					WallpaperSupport.isChooserForced()){
				// Let the system chooser set the wallpaper
				if(canSetWallpaper){
					// Determine the file URL for this asset
					String assetPath = getAssetPath(position);
					// The copy is given canSetWallpaper, which is always true here, so the file is
					// always saved under the "wallpaper" name.
					if(assetPath != ""){
						// Copy asset file to the pictures folder
						Uri outputFileUri = copyAssetToPictures(position, canSetWallpaper);
						// A failed copy gives null and is reported
						if(outputFileUri == null){
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						// Create the file object to pass to the intent
		                File wallpaperFile = new File(outputFileUri.getPath());
						// Media values for the intent
						String wallpaperPath = wallpaperFile.getAbsolutePath();
						Uri targetUri = null;

					    // Make the wallpaper available to the content resolver & wallpaper chooser
					    Cursor cursor =
					    	this.getContentResolver().query(
					    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					    		new String[] { MediaStore.Images.Media._ID },
					    		MediaStore.Images.Media.DATA + "=? ",
					    		new String[] { wallpaperPath }, null
				    		);

					    // If the scanner has already indexed the file, its media store row id is
					    // appended to the images URI, giving a content URI for that row.
					    if (cursor != null && cursor.moveToFirst()) {
					        int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					        targetUri =
					        	Uri.withAppendedPath(
						        	MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						        	String.valueOf(imageId)
					        	);
					    } else if (wallpaperFile.exists()) {
					        // When the file is not yet indexed, a row is inserted with only its
					        // path, so the chooser still gets a content URI.
					        ContentValues values = new ContentValues();
					        values.put(MediaStore.MediaColumns.DATA, wallpaperPath);
					        targetUri =
					        	this.getContentResolver().insert(
					        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					        		values
				        		);
					    }
					    if(cursor != null) cursor.close();

					    // With no content URI, nothing happens and no message is shown.
					    if(targetUri != null){
						    // Initiate ready-made system activity to set the wallpaper
					        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					        intent.setDataAndType(targetUri, "image/*");
					        // NOTE: The MIME type of is "image/*" rather than "image/jpeg"!
					        // A separate call to setType() would erase setDataAndType() -
					        // don't use setType() here. Insted we pass the MIME type
					        // as an Extra with a key of "mimeType".
					        intent.putExtra("mimeType", "image/*");
					        // Show the chooser
					        Intent chooserIntent =
					        	Intent.createChooser(
					        		intent,
					        		getString(R.string.set_as_chooser_title)
				        		);
					        // NEW_TASK lets the chooser start in its own task.
					        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            getActivityTitleForAnalytics();
					        try {
					        	// ActivityNotFoundException leads to WallpaperSupport's fallback
					        	// if it has one, else to a direct WallpaperManager write from the
					        	// asset stream.
					        	startActivity(chooserIntent);
					        } catch(ActivityNotFoundException e){
					            if(WallpaperSupport.hasFallback())
					            {
					            	WallpaperSupport.showFallback(this);
					            }
					            else
					            {
					        		// No chooser is found
					        		// Set the wallpaper directly instead
									try {
										String url = getAssetPath(position);
										if(url != ""){
											// The flag is raised before setStream, so the
											// ACTION_WALLPAPER_CHANGED broadcast the write
											// triggers finds it set; a failure resets it and shows
											// an error toast.
											wallpaperChanging = true;
											InputStream assetStream = getResources().getAssets().open(url);
											try {
												WallpaperManager.getInstance(this).setStream(assetStream);
											} finally {
												assetStream.close();
											}
								            getActivityTitleForAnalytics();
										}
									} catch (IOException e1) {
										wallpaperChanging = false;
										Toast.makeText(
											this,
											R.string.failed_to_set_wallpaper,
						                    Toast.LENGTH_LONG
										).show();
									} catch (NullPointerException e1) {
										// Ignored
									}
					            }
					        }
					    }
	                }
				}
			} else {
				// Set the wallpaper directly
            	try {
            		String url = getAssetPath(position);
            		if(url != ""){
		        		// Same flag rule as the fallback above: raised before the write and reset
		        		// on IOException, so no success toast follows a failure.
		        		wallpaperChanging = true;
		        		InputStream assetStream = getResources().getAssets().open(url);
		        		try {
		        			WallpaperManager.getInstance(this).setStream(assetStream);
		        		} finally {
		        			assetStream.close();
		        		}
			            getActivityTitleForAnalytics();
            		}
            	} catch (IOException e) {
					Toast.makeText(
			            this,
			            R.string.failed_to_set_wallpaper,
			            Toast.LENGTH_LONG
	            	).show();
					wallpaperChanging = false;
				}
			}
		}
	}

	/**
	 * Request code for the storage permission request made before setting a wallpaper;
	 * onRequestPermissionsResult matches it.
	 */
	private static final int SAVE_WALLPAPER = 2;

	/**
	 * Receives ACTION_WALLPAPER_CHANGED from onCreate's registration; it reads and clears the
	 * outer activity's wallpaperChanging flag.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Changes made by other apps arrive with the flag false and are ignored; clearing the
			// flag makes the success toast appear once per write.
			if(wallpaperChanging){
				Toast.makeText(
					context,
					R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG
				).show();
				wallpaperChanging = false;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // Register media related broadcasts
	    final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // Registered before the layout is set up and unregistered in onDestroy; the two calls must
	    // stay paired, otherwise the receiver leaks or unregistering throws.
	    this.registerReceiver(wallpaperChangedReceiver, wallpaperFilter);

		/* read the default setting if not done already */
		if(themeId == -1){
			themeId = ThemeResolver.resolveThemeId(this);
		}

		// set the new title
		setToolbarTitle(R.string.Gallery110993_activity_title);

		// Determining number of columns and the size of column image
	    recyclerView = (RecyclerView) findViewById(R.id.recycler);
	    if (recyclerView != null) {
	        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

	        // A thumbnail starts as a third of the shorter screen side, the column count is
	        // rounded up to cover the width, and the size is stretched to fill it. At 1080x1920:
	        // min(360, 640) = 360, 1080 / 360 = 3 columns, size 360. At 1920x1080: size 360, 1920
	        // / 360 = 5, 5 < 5.33 so 6 columns, size 1920 / 6 = 320.
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        columnCount = display.getWidth() / thumbnailSize;
	        // Round the column count up when the width is not an exact multiple
	        if (columnCount < (double) display.getWidth() / thumbnailSize) columnCount++;
	        // Adjusting thumbnail to screen
	        thumbnailSize = display.getWidth() / columnCount;

	        recyclerView.setHasFixedSize(true);
	        switch (layoutType) {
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
	        // The adapter is built after thumbnailSize is final, because its view holders read
	        // that field when they are created.
	        adapter = new PhotoAdapter(this);

	        //Set column space in grid view
	        if (layoutType == 1) {
		        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
	        }
	        recyclerView.setAdapter(adapter);
	    }

		// Initialize ads
		AdLoader.loadBanner(
			this,
			(LinearLayout)findViewById(R.id.contentAdLayout)
		);
	}

	@Override
	protected void setContentView(){
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitleForAnalytics(){
		return getString(R.string.Gallery110993_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics(){
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor(){
		// Use custom window color values
		return false;
	}

	@Override
	protected boolean isParentReachable(){
		return appHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray(){
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity(){
		return false;
	}

	@Override
	protected boolean isToolbarEnabled(){
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	@Override
	protected void onStart(){
		super.onStart();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();

		// Unregister media related broadcasts
		this.unregisterReceiver(wallpaperChangedReceiver);
	}

	/**
	 * Resumes the wallpaper action after the user answers the permission request, using the
	 * position saved in selectedItemId. A denied or cancelled request does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(
		final int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
			case SAVE_WALLPAPER: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setPhotoAsWallpaper(selectedItemId);
				}
				break;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * Handles the long-press menu built by PhotoViewHolder.onCreateContextMenu: the group id
	 * selects the action and the item id holds the adapter position of the photo.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// Get the index of the selected item from the long-click event
		// and set it as the last selected item
		// Return true if this item click should be used.
		int selectedItemIndex = item.getItemId();
		boolean contextItemResult = true;
		// RecyclerView.NO_POSITION is -1, so a menu built for a holder with no position is passed
		// to the superclass.
		if (selectedItemIndex != -1) {
			switch (item.getGroupId()) {
				// Group 1 is the wallpaper entry. Without storage permission it asks for it, with
				// an explanation dialog first if the system advises one; with permission it sets
				// the wallpaper at once.
				case 1:
					if(canSetWallpaper){
					    // The user has selected the set wallpaper option
					    permissionRequestCode = SAVE_WALLPAPER;
					    selectedItemId = selectedItemIndex;
					    // Check for Write External Storage permission
					    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
						    Manifest.permission.WRITE_EXTERNAL_STORAGE)
							    != PackageManager.PERMISSION_GRANTED) {
	
						    // Permission is not granted
						    // Should we show an explanation?
						    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							    // Show an explanation to the user *asynchronously* -- don't block
							    // this thread waiting for the user's response! After the user
							    // sees the explanation, try again to request the permission.
							    String clickHandlerMessage =
								    getString(R.string.file_save_permission_request);
							    // On the positive button the permission is requested with the
							    // saved request code, so the answer reaches
							    // onRequestPermissionsResult; the negative button only closes the
							    // dialog.
							    DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
								    @Override
								    public void onClick(DialogInterface dialog, int which) {
									    switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
											    // Request the permission
											    ActivityCompat.requestPermissions(Gallery110993.this,
												    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												    permissionRequestCode);
											    break;
										    case DialogInterface.BUTTON_NEGATIVE:
											    break;
									    }
								    }
							    };
							    android.support.v7.app.AlertDialog.Builder builder;
							    builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(clickHandlerMessage)
									.setPositiveButton(android.R.string.yes, clickHandler)
									    .setNegativeButton(android.R.string.no, clickHandler)
									    .create()
									    .show();
						    } else {
							    // No explanation needed, we can request the permission.
							    // Request the permission
							    ActivityCompat.requestPermissions(this,
								    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								    SAVE_WALLPAPER);
						    }
					    } else {
						    // Permission has already been granted
						    // Set it as the wallpaper
						    setPhotoAsWallpaper(selectedItemIndex);
					    }
					    contextItemResult = true;
				    }
					break;
				// Group 2 is never added by this menu and is consumed without action.
				case 2:
					break;
				// Group 3 is the share entry: the asset path is appended to the app's
				// FileAssetProvider authority, so the receiving app reads the photo through that
				// provider rather than from a file.
				case 3:
					if(canShare){
				        Intent shareIntent = null;
						if(canShare){
							shareIntent = new Intent(android.content.Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String shareFileUrl = getAssetPath(selectedItemIndex);
							if(shareFileUrl != ""){
								Uri shareFileUri= Uri.parse("content://com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider/" + shareFileUrl);
								shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
								// Get the title of the chooser
						        shareIntent =
						        	Intent.createChooser(
						        		shareIntent,
						        		getString(R.string.share_using)
					        		);
							} else {
								shareIntent = null;
							}
						}
						if(shareIntent != null){
							// start the share intent
							startActivity(shareIntent);
						}
				    	contextItemResult = true;
					}
					break;
				default:
					contextItemResult = super.onContextItemSelected(item);
					break;
			}
		} else {
			// Did not get a correct menu item
			contextItemResult = super.onContextItemSelected(item);
		}
		// Return true if this item click should be used.
		return contextItemResult;
	}

	@Override
	public void onBackPressed(){
        super.onBackPressed();
	}

	/**
	 * Binds thumbnails for the photo_index_files array; its length sets the grid size. Its
	 * positions are also used to index the photo_files array in getAssetPath, so both arrays must
	 * list the photos in the same order.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
	    /**
	     * The following integer must represent an array of photo files
	     * in the resources, such as the photos array.
	     */
	     int photoArrayResId = R.array.Gallery110993_photo_index_files;
	    /**
	     * Reference to application resources
	     */
	    Resources res = getResources();
	    /**
	     * The photos array
	     */
	    String[] photoFiles = res.getStringArray(photoArrayResId);
	     private final LayoutInflater inflater;
	     // Window context for layout inflater
	     private Context context;
	     // Takes the thumbnail ImageView instances and loads them with thumbnail images asynchronously
	     private ImageCache thumbnailCache = null;

	     /**
	      * Keeps the context and a shared ImageCache instance that loads thumbnails for all view
	      * holders.
	      */
	     public PhotoAdapter(Context context){
	         this.context = context;
	         this.inflater = LayoutInflater.from(context);
	         this.thumbnailCache = ImageCache.getInstance(context);
	     }

	     @Override
	     public int getItemCount() {
	         return photoFiles.length;
	     }

	     /**
	      * Builds the same asset path as getAssetPath but from the index array, then asks the
	      * cache for it. A cached drawable is applied at once; otherwise the load task is handed
	      * to the cache.
	      */
	     @Override
	     public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	         PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
	         if (photoHolder != null) {
	             if (photoHolder.thumbnail != null) {
	                 // The view is tagged with the URL it is waiting for, since recycled views can
	                 // be bound to a new position before an earlier load finishes.
	                 String url ="Gallery110993/gallery_691966_495624_110993/" + photoFiles[position];
	                 // Define the task that loads a thumbnail
	                 ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, url);
	                 // Associate this task with the image view
	                 photoHolder.thumbnail.setTag(url);
	                 // Attempts to load an image from the cache and assigns the default image to the view
	                 BitmapDrawable cached = thumbnailCache.getDrawable(url, task);
	                 if (cached != null) {
	                     // Cached thumbnail is available
	                     photoHolder.thumbnail.setImageDrawable(cached);
	                     // With the cached image applied, the tag is cleared so the view shows no
	                     // pending URL.
	                     photoHolder.thumbnail.setTag(null);
	                 }
	             }
	         }
	     }

	     @Override
	     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	         View v = LayoutInflater.from(parent.getContext())
	                 .inflate(R.layout.index_grid_entry, parent, false);
	         return new PhotoViewHolder(v);
	     }

	     /**
	      * Holds one grid cell; it handles taps and, when at least one action is allowed, builds
	      * the long-press menu.
	      */
	     public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

	         ImageView thumbnail = null;
	         public PhotoViewHolder(View itemView) {
	             super(itemView);
	             itemView.setOnClickListener(this);
	             // Without any allowed action no context menu listener is attached, so a long
	             // press shows no menu.
	             if (canSetWallpaper || canShare) {
	                 itemView.setOnCreateContextMenuListener(this);
	             }
	             thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
	             if (thumbnail != null ) {
	                 // Square LayoutParams use the size computed in onCreate, so every cell
	                 // matches the column width.
	                 thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
	             }
	         }

	         /**
	          * Opens the detail activity, loaded by class name, with the tapped position under
	          * "index_position". If that class cannot be found, the tap does nothing.
	          */
	         @Override
	         public void onClick(View v) {
	             int position = getAdapterPosition();
	             //Add intent when user click grid item
	             String className = "com.cydaza.cara.jahit.bikin.pola.Gallery110993_Content";
	             Class contentClass = null;
	             try {
	                 contentClass = Class.forName(className);
	                 Intent contentIntent = new Intent(Gallery110993.this,contentClass);
	                 // CLEAR_TOP brings back an existing instance of the detail activity and
	                 // removes the screens above it, so repeated taps don't stack copies.
	                 contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                 contentIntent.putExtra("index_position", position);
	                 IntentLauncher.launch(Gallery110993.this, contentIntent);
	             } catch (ClassNotFoundException e) {
	                 // The content activity is missing; ignore the click
	             }
	         }

	         /**
	          * Builds the menu read by onContextItemSelected: group 1 means wallpaper and group 3
	          * means share, and the item id is set to the adapter position.
	          */
	         @Override
	         public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	             int position = getAdapterPosition();
	             menu.setHeaderTitle(R.string.photo_context_menu_title);
	             if (canSetWallpaper){
	                 menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	             }
	             if (canShare){
	                 menu.add(3, position, 0, R.string.photo_context_menu_share);
	             }
	         }
	     }
	}

}
