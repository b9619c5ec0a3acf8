/*
 * Shows a grid of thumbnails for a fixed list of bundled image assets and lets the user open one,
 * share it, or apply it as wallpaper from a long-press menu. The adapter reads file names from a
 * string array resource and fetches thumbnails through a shared image cache, while a tap opens a
 * content screen at the tapped position. The wallpaper route first checks the external storage
 * write permission, keeping the chosen index in pendingItemId until applyPhotoAs runs directly or
 * from onRequestPermissionsResult. applyPhotoAs copies the asset into a public pictures folder,
 * finds or inserts its media store row and offers a "set as" chooser, or else sets the wallpaper
 * stream directly. wallpaperPending is raised before a direct set so that the receiver, registered
 * in onCreate and unregistered in onDestroy, toasts only for changes this screen started.
 */
package com.cydaza.cara.jahit.bikin.pola;

import android.Manifest;
import android.app.WallpaperManager;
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

public class Gallery110962 extends AndromoActivity
{
	/**
	 * Shared by all instances of the screen; here it is used only by isParentReachable.
	 */
	private static AndromoActivity.ActivityHelper helper = new AndromoActivity.ActivityHelper();
	IndexAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 just before the rationale dialog can request permission, so the dialog's request
	 * reaches the case 2 branch of onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * -1 means the theme has not been resolved yet; onCreate resolves it once.
	 */
	int themeId = -1;
	private int selectedIndex = -1;
	/**
	 * Evaluated once per instance; it gates the wallpaper menu entry, the context menu listener
	 * and applyPhotoAs.
	 */
	private boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperDisabled();
	private boolean shareAllowed = true;
	/**
	 * True from the start of a direct setStream call until the wallpaper-changed broadcast arrives
	 * or the set fails with IOException.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Both stay 0 until onCreate derives them from the display; ThumbnailHolder reads
	 * thumbnailSize for its square tiles.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain list.
	 */
	private int layoutType = 1;

	private Uri copyAssetToPictures(int index, boolean wallpaperPic)
	{
		String assetPath = getAssetPath(index);
		
		File targetFile = null;
		String fileName = "";
		String fileExtension = "";
		// An empty path means the index has no asset, which ends in null.
		if (assetPath != null && assetPath != "")
		{
			Uri photoUri = Uri.parse(assetPath);
			if (photoUri != null)
			{
				// For "folder/rose.png" the name is "rose.png" and the extension, taken from the
				// last dot, is ".png".
				fileName = photoUri.getLastPathSegment();
				fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (wallpaperPic)
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
					else
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						fileExtension = ".jpg";
					}
				}
				
				File saveDir = null;
			
				// From API 8 the public Pictures directory is asked for directly; older devices
				// build Pictures under the storage root. Both end in the same app-named subfolder.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				{
					saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cara Jahit & Bikin Pola");
				}
				else
				{
					saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cara Jahit & Bikin Pola");
				}
				
				// If the folder cannot be created, opening the output file later throws
				// IOException, and the catch below turns that into a null result.
				if(!saveDir.exists())
				{
					saveDir.mkdirs();
				}
		
				String filePath = saveDir.getAbsolutePath();
				String fileUri = null;
				
				if(filePath != null)
				{
					fileUri = buildUniqueFileUri(filePath, fileName, fileExtension);
				}
		
				// The asset URI is dropped here, so the method returns the saved file's URI, or
				// null when no target could be built or the copy failed.
				photoUri = null;
	    
				if(fileUri != null) 
				{
					photoUri = Uri.parse(fileUri);
		
					if(photoUri != null)
					{
						targetFile = new File(photoUri.getPath());
					}
				}
		
				if(targetFile != null)
				{
					try
					{
						// openFd throws IOException for an asset it cannot map, which also ends in
						// a null result.
						AssetFileDescriptor descriptor = getResources().getAssets().openFd(assetPath);
						copyStream(descriptor, targetFile);
						// The scan request adds the copy to the media store, where applyPhotoAs
						// then looks it up by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						photoUri = null;
					}
				}
				
				return photoUri;
			}
		}
		
		return null;
	}

	/**
	 * Maps a position to its asset path through the photo_files array. The index must be within
	 * that array; positions come from the adapter, which counts the index array, so both arrays
	 * must line up entry for entry.
	 */
	private String getAssetPath(int index)
	{
		String assetPath = "";

		Resources resources = getResources();
		int photoFilesArrayId = R.array.Gallery110962_photo_files;
		String[] photoFiles = resources.getStringArray(photoFilesArrayId);

		if (photoFiles != null)
		{
			// An empty entry is skipped here and leaves "". Callers compare the result against ""
			// by reference, which holds for this literal.
			if(!"".equals(photoFiles[index]))
			{
				assetPath = "Gallery110962/gallery_691966_495624_110962/" + photoFiles[index];
			}
		}
		
		return assetPath;
	}
	
	private static String buildUniqueFileUri(String directory, String fileName, String fileExtension)
	{
		File saveFile = null;
		String fullName = fileName + fileExtension;
		saveFile = new File(directory, fullName);
		
		for(int i = 1; saveFile.exists(); i++) {
		  fullName = fileName + i + fileExtension;
		  saveFile = new File(directory, fullName);
		}
		  
		return "file://" + directory + File.separator + fullName;
	}
	
	/**
	 * Copies in 8 KB chunks until read returns -1. Errors are printed and rethrown so the caller
	 * can return null, and both streams are closed in finally whether or not the copy succeeded.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File targetFile) throws IOException
	{
		BufferedInputStream  in = null;
		BufferedOutputStream out = null;
		try
		{
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			while (true)
			{
				int length = in.read(buf);
				if(length == -1) break;
				out.write(buf, 0, length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if(in != null)
				{
					in.close();
				}
				if(out != null)
				{
					out.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * On API 9 and up, or when the chooser is forced, the asset is copied to storage and offered
	 * through a "set as" chooser; on older devices the asset stream goes straight to
	 * WallpaperManager.
	 */
	private void applyPhotoAs(int photoId)
	{
		if (wallpaperAllowed)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserForced())
			{
				if (wallpaperAllowed)
				{
					String assetPath = getAssetPath(photoId);
					if (assetPath != "")
					{
						// wallpaperAllowed is true here, so the copy is always named as a
						// wallpaper.
						Uri photoUri = copyAssetToPictures(photoId, wallpaperAllowed);
						Uri contentUri = null;
						
						// photoUri is null when the copy could not be placed or failed, which is
						// reported.
						if (photoUri == null)
						{
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File targetFile = new File(photoUri.getPath());
						if (targetFile != null)
						{
							String absolutePath = targetFile.getAbsolutePath();
							ContentResolver resolver = getContentResolver();
							// The media store is searched for a row whose DATA column equals the
							// copy's absolute path; the scan broadcast may not have added it yet,
							// so a missing row is inserted below.
							String[] projection = new String[] { MediaStore.MediaColumns._ID };
							String selection = MediaStore.MediaColumns.DATA + "=? ";
							String[] selectionArgs = new String[] { absolutePath };
							
							Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
							if (cursor != null && cursor.moveToFirst())
							{
								int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
								int lastImageId = cursor.getInt(columnIndex);
								// For a row id of 57 this gives the images collection URI followed
								// by "/57".
								contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(lastImageId));
							}
							else
							{
								// A row is inserted only when the copied file exists; otherwise
								// contentUri stays null and nothing is launched.
								if(targetFile.exists())
								{
									ContentValues values = new ContentValues();
									values.put(MediaStore.Images.Media.DATA, absolutePath);
									contentUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
								}
							}
							// The cursor is closed on both branches, after the row id has been
							// read.
							if (cursor != null)
							{
								cursor.close();
							}
							
							if (contentUri != null)
							{
								// ATTACH_DATA lets the user choose what to apply the image to; the
								// mimeType extra repeats the type for receivers that read it as an
								// extra.
								Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
								intent.setDataAndType(contentUri, "image/*");
								intent.putExtra("mimeType", "image/*");
								Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
								// NEW_TASK lets the chosen target start in its own task.
								chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// The returned title is discarded here.
								getActivityTitleForAnalytics();
								
								try
								{
									startActivity(chooserIntent);
								}
								catch(android.content.ActivityNotFoundException ex) // No activity handles the chooser; set the wallpaper directly
								{
									// When WallpaperSupport reports a fallback, that path replaces
									// the direct set below.
									if (WallpaperSupport.hasFallback())
									{
										WallpaperSupport.showFallback(this);
									}
									else
									{
										try
										{
											if (assetPath != "")
											{
												InputStream stream;
								
												try
												{
													// The flag must be raised before setStream, because
													// the wallpaper-changed broadcast it triggers is
													// what the receiver checks.
													wallpaperPending = true;
													stream = getResources().getAssets().open(assetPath);
													try
													{
														WallpaperManager.getInstance(this).setStream(stream);
													}
													finally
													{
														// The asset stream is closed in finally even if
														// setStream throws.
														stream.close();
													}
													getActivityTitleForAnalytics();
												}
												catch (IOException e)
												{
													wallpaperPending = false;
													Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
												}
											}
										}
										catch(NullPointerException npe)
										{
										}
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// Devices below API 9 skip the copy and media store steps and set the wallpaper
				// straight from the asset.
				String assetPath = getAssetPath(photoId);
				if (assetPath != "")
				{
					InputStream stream;
	
					try
					{
						wallpaperPending = true;
						stream = getResources().getAssets().open(assetPath);
						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							stream.close();
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Holds the chosen position across the asynchronous permission request, until
	 * onRequestPermissionsResult runs.
	 */
	private int pendingItemId;
	
	/**
	 * Item ids carry the adapter position and group ids the action: 1 is wallpaper, 3 is share, 2
	 * is consumed with no action. An item id of -1, which is the value getAdapterPosition reports
	 * for no position, goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int index = -1;

		boolean handled = false;

		switch (item.getItemId())
		{
			case -1:
				handled = super.onContextItemSelected(item);
				break;
			default:
				index = item.getItemId();
				switch (item.getGroupId())
				{
					case 1:
						if (wallpaperAllowed)
						{
							permissionRequestCode = 2;
							// Stored before any permission check so every path that ends in
							// applyPhotoAs uses the same index.
							pendingItemId = index;
							
							// Check if the permission is already available.
							if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
							{
								// Permission has not been granted and must be requested.
								if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
								{
									// Provide an additional rationale to the user if the permission was not granted
									// and the user would benefit from additional context for the use of the permission.
									// Display a dialog with rationale.
									String filePermissionRequest = getString(R.string.file_save_permission_request);
									// Only the positive button requests the permission; the
									// negative one just closes the dialog.
									DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
									{
										@Override
										public final void onClick(DialogInterface dialog, int which)
										{
											switch (which)
											{
												case DialogInterface.BUTTON_POSITIVE:
													// Request the permission. The result will be received in onRequestPermissionsResult().
													ActivityCompat.requestPermissions(Gallery110962.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
													break;
												default:
													break;
											}
										}
									};
										 
									new  android.support.v7.app.AlertDialog.Builder(this).setMessage(filePermissionRequest).setPositiveButton(android.R.string.yes, listener).setNegativeButton(android.R.string.no, listener).create().show();
								}
								else
								{
									// Request the permission. The result will be received in onRequestPermissionsResult().
									ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
								}
							}
							else
							{
								// Permission is already available.
								applyPhotoAs(pendingItemId);
							}
						}
						// The selection counts as handled even when wallpapers are disabled.
						handled = true;
						break;
					case 2:
						handled = true;
						break;
					case 3:
						if (shareAllowed)
						{
							Intent intent = null;
							if (shareAllowed)
							{
								intent = new Intent(Intent.ACTION_SEND);
								intent.setType("image/jpeg");
								String assetPath = getAssetPath(index);
								if (assetPath != "")
								{
									// Sharing passes a content URI made of the provider authority
									// and the asset path rather than a copy, so this branch never
									// asks for storage permission.
									intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider/" + assetPath));
									intent = Intent.createChooser(intent, getString(R.string.share_using));
								}
								else
								{
									// A position without an asset leaves intent null, so nothing
									// starts.
									intent = null;
								}
							}
							if (intent != null)
							{
								startActivity(intent);
							}
						}
						handled = true;
						break;
					default:
						handled = super.onContextItemSelected(item);
						break;
				}
		}
		return handled;
	}
	
	/**
	 * Also called inside applyPhotoAs, where its result is ignored.
	 */
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery110962_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity() { return false; }
	
	@Override
	protected boolean isParentReachable()
	{
		return helper.isReachable(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() { return true; }
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Order: receiver registered, theme resolved, title set, grid sized and its adapter
		// attached, then the banner loaded.
		super.onCreate(savedInstanceState);
		Display theDisplay;
		int width;
		int height;
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

		registerReceiver(wallpaperReceiver, filter);
		
		if (themeId == -1)
		{
			themeId = ThemeResolver.resolveThemeId(this);
		}
		
		setToolbarTitle(R.string.Gallery110962_activity_title);
		
		// Find the recycler view.
		recyclerView = (android.support.v7.widget.RecyclerView) findViewById(R.id.recycler);
        
		if (recyclerView != null)
		{
			theDisplay = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			width = theDisplay.getWidth();
			height = theDisplay.getHeight();
			
			// Tiles start at a third of the shorter side, then columns round up and tiles shrink
			// to fill the width exactly. For 1000x1500: size 333, 1000/333 is 3 but 3 is below
			// 3.003, so 4 columns of 250. For 1080x1920: 360, exactly 3 columns, size 360.
			thumbnailSize = (width / 3 > height / 3) ? height / 3 : width / 3; // Standard size
			columnCount = width / thumbnailSize;
			if (columnCount < (double) width / thumbnailSize)
			{
				columnCount++;
			}
			thumbnailSize = (width / columnCount);
        
			// Use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView.
			recyclerView.setHasFixedSize(true);
			
			switch (layoutType)
			{
				case 0:
					// Use a linear layout manager to set the RecyclerView to show a list.
					layoutManager = new LinearLayoutManager(this);
					break;
    			case 1:
    				// Use a grid layout manager to set the RecyclerView to show a grid.
    				layoutManager = new GridLayoutManager(this, columnCount);
    				break;
    			default:
    				layoutManager = new LinearLayoutManager(this);
    				break;
			}
			
			recyclerView.setLayoutManager(layoutManager);

			adapter = new IndexAdapter(this);

			// Spacing decoration is added only to the grid layout.
			if (layoutType == 1)
			{
	            // Add an item decoration to the grid.
	            recyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			
			recyclerView.setAdapter(adapter);
		}
		// The banner loads even when the recycler view is not found.
		AdLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	/**
	 * This adapter populates the List or Grid with thumbnails of the listing's
	 * images.
	 */
	public final class IndexAdapter extends RecyclerView.Adapter
	{
		private android.content.Context context = null;
		private ImageCache imageCache = null;
		/**
		 * Thumbnails come from photo_index_files, while getAssetPath reads photo_files; both sit
		 * under the same asset folder and must be in the same order.
		 */
		final int photoIndexArrayId = R.array.Gallery110962_photo_index_files;
		Resources resources = Gallery110962.this.getResources();
		/**
		 * Evaluated when the adapter is built, using the enclosing activity's resources.
		 */
		final String[] photoFiles = resources.getStringArray(photoIndexArrayId);
		private final android.view.LayoutInflater inflater;
		
		/**
		* Constructs an adapter for the given context.
		*
		* @param context
		*/
		public IndexAdapter(Context context)
		{
			this.context = context;
			this.inflater = android.view.LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(this.context);
		}
		
		/**
		* Returns the number of thumbnails.
		*/
		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}
		
		/**
		 * Loads the thumbnail at the given position into the holder's image
		 * view, using the cached drawable when one is available.
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index)
		{
			ThumbnailHolder holder = (ThumbnailHolder) viewHolder;

			if ((holder != null)&&(holder.thumbnail != null))
			{
				String assetPathRelative = "Gallery110962/gallery_691966_495624_110962/" + photoFiles[index];
				ImageLoadTask newTask = new ImageLoadTask(holder.thumbnail, assetPathRelative);
				// The path is stored as the view's tag before the cache lookup; on a cache hit the
				// tag is cleared and the drawable set at once.
				holder.thumbnail.setTag(assetPathRelative);
				BitmapDrawable thumbnailDrawable = imageCache.getDrawable(assetPathRelative, newTask);
				if (thumbnailDrawable != null)
				{
					holder.thumbnail.setImageDrawable(thumbnailDrawable);
					holder.thumbnail.setTag(null);
				}
			}
		}
		
		/**
		 * Inflates a grid entry and wraps it in a new holder.
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{

			// create a new view
			View view = LayoutInflater.from(parent.getContext())
			       .inflate(R.layout.index_grid_entry, parent, false);
		    return new ThumbnailHolder(view);
		}
		
		/**
		* The holder class holds the callbacks for the thumbnails.
		*/
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			
			/**
			* Registers the click and context menu listeners and sizes the
			* thumbnail view.
			*/
			public ThumbnailHolder(View itemView)
			{
				super(itemView);
				itemView.setOnClickListener(this);
				// With both actions disabled no context menu listener is attached, so a long press
				// shows nothing.
				if (wallpaperAllowed || shareAllowed)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Every tile is a square of the size worked out in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			
			@Override
			public final void onClick(View view)
			{
				Class contentClass;
				// getAdapterPosition can report -1 while the adapter is changing; the value is
				// passed on unchanged.
				int position = this.getAdapterPosition();
				
				try
				{
					// The content screen is loaded by name; if the class cannot be found the tap
					// does nothing.
					contentClass = Class.forName("com.cydaza.cara.jahit.bikin.pola.Gallery110962_Content");
					Intent galleryIntent = new Intent(Gallery110962.this, contentClass);
					// CLEAR_TOP reuses an existing content screen in the back stack instead of
					// stacking another.
					galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					galleryIntent.putExtra("index_position", position);

					IntentLauncher.launch(Gallery110962.this, galleryIntent);
				}
				catch (ClassNotFoundException e)
				{
				}
			}
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = this.getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				if (wallpaperAllowed)
				{
					// Group ids 1 and 3 match the cases in onContextItemSelected, and the item id
					// carries the position.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareAllowed)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean superReturnVal = super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
			default:
				return superReturnVal;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	// Callback received when a permissions request has been completed.
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			// 2 is the request code used by both permission requests in onContextItemSelected.
			case 2:
				// Request for WRITE_EXTERNAL_STORAGE permission.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Permission has been granted.
					applyPhotoAs(pendingItemId);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		// Supplies the layout holding the recycler and ad container that onCreate looks up.
		setContentView(R.layout.photo_index_main);
	}
	/**
	* A broadcast receiver that displays a toast when the wallpaper is
	* successfully changed.
	*/
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Only a direct set from this screen raises the flag, and clearing it here keeps later
			// wallpaper changes made elsewhere from toasting.
			if (wallpaperPending)
			{
				Toast.makeText(
				context,
				R.string.wallpaper_set_successfully,
				Toast.LENGTH_LONG)
				.show();
				wallpaperPending = false;
			}
		}
	}
}
