/*
 * Shows a grid of photo thumbnails drawn from an asset folder listed in a string-array resource,
 * opens a detail activity when one is tapped, and offers a long-press menu to set the photo as
 * wallpaper or share it. onCreate sizes square thumbnails from the display, then builds
 * PhotoAdapter, whose view holders read that size and whose cells load images through ImageCache.
 * Each context menu item carries the adapter position as its item id and the action as its group
 * id, and onContextItemSelected decodes both. The wallpaper action may wait for the storage
 * permission, keeping the index in pendingPosition until onRequestPermissionsResult calls
 * applyWallpaper. applyWallpaper either streams the asset to WallpaperManager, with
 * wallpaperPending arming a success toast in the receiver, or copies the asset to Pictures and
 * hands a MediaStore URI to a "set as" chooser.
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

/**
 * One static helper shared by all instances; isParentReachable uses it.
 */
public class Gallery110992 extends AndromoActivity { private static ActivityHelper parentChecker = new ActivityHelper();
PhotoAdapter adapter;
protected RecyclerView recyclerView;
protected RecyclerView.LayoutManager layoutManager;
/**
 * -1 means not yet resolved; onCreate fills it from ThemeResolver only while it still holds -1.
 */
int themeStyle = -1;
/**
 * Photo index saved while a storage permission request is in flight, read again by
 * onRequestPermissionsResult.
 */
private int pendingPosition;
private int selectedIndex = -1;
/**
 * Computed once when the activity object is constructed, and read by the view holders and the menu
 * handlers.
 */
private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
private boolean shareEnabled = true;
/**
 * Set true only just before a direct WallpaperManager call, so a wallpaper change made elsewhere
 * does not show the success toast.
 */
private boolean wallpaperPending = false;
/**
 * Set to 2 before the rationale dialog so that the dialog's callback requests with the same code
 * onRequestPermissionsResult handles.
 */
int permissionRequestCode;
/**
 * Kept in a final field so the instance registered in onCreate is the one unregistered in
 * onDestroy.
 */
private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
/**
 * Must be set before the adapter exists, because each PhotoViewHolder sizes its thumbnail from
 * this value.
 */
private int thumbnailSize = 0;
private int columnCount = 0;
/**
 * 1 selects a grid with spacing; 0 or any other value selects a vertical list.
 */
private int layoutType = 1;
@Override
protected String getActivityTitleForAnalytics() {
return getString(R.string.Gallery110992_activity_title); }
@Override
protected boolean getHandleCustomWindowColor() {
return false; }
@Override
protected boolean isDetailActivity() {
return false; }
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
// Registration is paired with unregisterReceiver in onDestroy.
registerReceiver(wallpaperReceiver, wallpaperFilter);
if (themeStyle == -1) 
themeStyle = ThemeResolver.resolveThemeId(this);
this.setToolbarTitle(R.string.Gallery110992_activity_title);
recyclerView = (RecyclerView) findViewById(R.id.recycler);
if (recyclerView != null) {
Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
// The target width is a third of the shorter side; for example, a 1920x1080 display gives min(640,
// 360) = 360.
int targetColumnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
this.thumbnailSize = targetColumnWidth;
// round the column count up so that the thumbnails fill the whole width
double exactColumnCount = (double) display.getWidth() / targetColumnWidth;
// Continuing the example, 1920 / 360 = 5.33 truncates to 5, so the count is raised to 6.
this.columnCount = display.getWidth() / targetColumnWidth;
if (this.columnCount < exactColumnCount) {
this.columnCount++;
}
// Recomputed from the final count so the columns span the width: 1920 / 6 = 320 pixels per square
// thumbnail.
this.thumbnailSize = display.getWidth() / this.columnCount;
recyclerView.setHasFixedSize(true);
switch (this.layoutType) {
case 1: 
layoutManager = new GridLayoutManager(this, this.columnCount);
break;
case 0:
default:
layoutManager = new LinearLayoutManager(this); 
break;
}
this.recyclerView.setLayoutManager(this.layoutManager);
adapter = new PhotoAdapter(this);
// Spacing is only added in grid mode.
if (this.layoutType == 1) { this.recyclerView.addItemDecoration(new GridSpacingDecoration(this)); }
this.recyclerView.setAdapter(this.adapter);
}
// The banner is requested whether or not the recycler view was found.
LinearLayout adContainer = (LinearLayout) this.findViewById(R.id.contentAdLayout);
AdLoader.loadBanner(this, adContainer);
}
@Override
protected boolean isToolbarEnabled() { 
return true; }
@Override
public boolean onCreateOptionsMenu(Menu menu) {
return super.onCreateOptionsMenu(menu);
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
// No menu items are handled here, so every selection goes to the superclass.
boolean returnValue = false;
switch (item.getItemId()) {
default:
returnValue = super.onOptionsItemSelected(item);
break;
}
return returnValue;
}
@Override
protected void setContentView() {
this.setContentView(R.layout.photo_index_main);
}
@Override
public String[] getParentClassNamesArray() {
return this.getResources().getStringArray(R.array.activity_000_classes);
}
@Override
protected boolean isParentReachable() {
return parentChecker.isReachable(this, "material");
}
/**
 * The adapter reads the file list once when it is built, so the item count is the length of that
 * resource array.
 */
public final class PhotoAdapter extends RecyclerView.Adapter {
private final LayoutInflater inflater;
private Context context;
private ImageCache imageLoader = null;
int photoFilesResId = R.array.Gallery110992_photo_index_files;
Resources resources = Gallery110992.this.getResources();
String[] photoFiles = resources.getStringArray(photoFilesResId);
public PhotoAdapter(Context context) {
this.context = context;
this.inflater = LayoutInflater.from(context);
this.imageLoader = ImageCache.getInstance(context);
}
@Override
public int getItemCount() { return photoFiles.length; }
@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
// Array entries are file names relative to the gallery's asset folder.
String resolvedPath = "Gallery110992/gallery_691966_495624_110992/" + photoFiles[position];
ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, resolvedPath);
// The tag records the path this view was bound to; when the cache already holds a drawable, it is
// shown at once and the tag is cleared.
photoViewHolder.thumbnail.setTag(resolvedPath);
BitmapDrawable preloadedDrawable = imageLoader.getDrawable(resolvedPath, task);
if (preloadedDrawable != null) {
photoViewHolder.thumbnail.setImageDrawable(preloadedDrawable);
photoViewHolder.thumbnail.setTag(null);
}
}
}
@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
return new PhotoViewHolder(cardView);
}
public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
ImageView thumbnail = null;
public PhotoViewHolder(View card) {
super(card);
card.setOnClickListener(this);
// The context menu is attached only when at least one of its two actions is enabled.
if (wallpaperEnabled || shareEnabled) { card.setOnCreateContextMenuListener(this); }
this.thumbnail = (ImageView) card.findViewById(R.id.thumbnail);
if (thumbnail != null) {
// Square cells use the size computed in onCreate.
LinearLayout.LayoutParams thumbnailLayoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
thumbnail.setLayoutParams(thumbnailLayoutParams);
}
}
@Override
public void onClick(View v) {
// The adapter position is passed to the content activity as the "index_position" extra.
int position = this.getAdapterPosition();
Class<?> contentActivityClass = null;
try {
// The activity class is looked up by name; if it cannot be found, the exception is swallowed and
// the tap does nothing.
contentActivityClass = Class.forName("com.cydaza.cara.jahit.bikin.pola.Gallery110992_Content");
Intent contentIntent = new Intent(Gallery110992.this, contentActivityClass);
contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
contentIntent.putExtra("index_position", position);
IntentLauncher.launch(Gallery110992.this, contentIntent);
} catch (ClassNotFoundException e) { }
}
@Override
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
int position = this.getAdapterPosition();
menu.setHeaderTitle(R.string.photo_context_menu_title);
// Group 1 means wallpaper and group 3 means share, and the item id carries the position;
// onContextItemSelected relies on both encodings.
if (wallpaperEnabled) { menu.add(1, position, 0, R.string.photo_context_menu_wallpaper); }
if (shareEnabled) { menu.add(3, position, 0, R.string.photo_context_menu_share); }
}
}
}
/**
 * This copies a photo asset into a public Pictures subfolder and triggers a media scan. It returns
 * the file URI of the copy, or null when the asset path is empty or the copy fails. In wallpaper
 * mode the base name becomes "wallpaper" but the asset's extension is kept.
 */
private Uri copyPhotoToPictures(int photoIndex, boolean isWallpaper) {
File photoFile = null;
// getAssetPath returns an empty string when the resource entry is empty.
String assetPath = this.getAssetPath(photoIndex);
Uri sourceUri = null;
Uri cacheUri = null;
if (assetPath != "") { sourceUri = Uri.parse(assetPath); }
if (sourceUri != null) {
String imageFileName = sourceUri.getLastPathSegment();
// The extension keeps its dot, so "photo.png" yields ".png".
String imageFileExt = imageFileName.substring(imageFileName.lastIndexOf("."));
if (isWallpaper) {
if (imageFileName != null && !"".equals(imageFileName)) {
imageFileExt = imageFileName.substring(imageFileName.lastIndexOf("."));
imageFileName = "wallpaper"; }
else {
imageFileName = "wallpaper";
imageFileExt = ".jpg"; }
}
else { if (imageFileName != null && !"".equals(imageFileName)) { } 
else {
imageFileName = "image";
imageFileExt = ".jpg";
}
}
File targetDir = null;
// API level 8 and later uses the public Pictures directory; older devices build the same path by
// hand.
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
File.separator + "Cara Jahit & Bikin Pola");
} else {
targetDir = new File((Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cara Jahit & Bikin Pola"));
}
if (!targetDir.exists()) {
targetDir.mkdirs();
}
// When "wallpaper.png" already exists in the folder, the copy is named "wallpaper1.png".
cacheUri = Uri.parse(uniqueFileUri(targetDir.getAbsolutePath(), imageFileName, imageFileExt));
if (cacheUri != null) { photoFile = new File(cacheUri.getPath()); }
if (photoFile != null) {
try {
// openFd gives a descriptor whose stream copyAssetToFile reads in full.
AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
copyAssetToFile(afd, photoFile);
// Asks the media scanner to index the new file so it appears in the media store.
Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cacheUri);
sendBroadcast(mediaScanIntent);
} catch (IOException e) { e.printStackTrace(); cacheUri = null; }
}
}
return cacheUri;
}
private String getAssetPath(int photoIndex) {
String assetPath = "";
// photoIndex must be within this array; an index past its end throws
// ArrayIndexOutOfBoundsException.
String[] photoFiles = this.getResources().getStringArray(R.array.Gallery110992_photo_files);
if (!"".equals(photoFiles[photoIndex])) { assetPath = "Gallery110992/gallery_691966_495624_110992/" + photoFiles[photoIndex]; }
return assetPath;
}
// appends a counter to the name until no file with that name exists in dir
private static String uniqueFileUri(final String dir, final String name, final String type) {
// For example, if "image.jpg" and "image1.jpg" both exist, the loop stops at "image2.jpg".
String fileName = name + type;
int i = 0;
File photoFile = new File(dir, fileName);
while (photoFile.exists()) {
i++;
fileName = name + i + type;
photoFile = new File(dir, fileName);
}
// The result is a file-scheme URI string, which the caller parses back into a Uri.
return "file://" + dir + File.separator + fileName;
}
private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException {
BufferedInputStream bis = null;
BufferedOutputStream bos = null;
try {
// Copies in 8 KB chunks until read returns -1 at the end of the stream.
final byte buf[] = new byte[8192];
int read;
bis = new BufferedInputStream(assetFd.createInputStream());
bos = new BufferedOutputStream(new FileOutputStream(targetFile));
while ((read = bis.read(buf)) != -1) {
bos.write(buf, 0, read);
}
} catch (IOException e) {
e.printStackTrace();
// The exception is rethrown so copyPhotoToPictures can catch it and return null.
throw e;
} finally {
try {
if (bis != null) bis.close();
// Closing the buffered output stream flushes any remaining bytes to the file.
if (bos != null) bos.close();
} catch (IOException e) {
e.printStackTrace();
throw e;
}
}
}
private void applyWallpaper(int photoIndex) {
Uri imageUri = null;
if (wallpaperEnabled) {
// Devices below API 9 set the wallpaper directly unless WallpaperSupport forces the chooser.
if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
&& !WallpaperSupport.isChooserForced()) {
String assetPath = this.getAssetPath(photoIndex);
if (assetPath != "") {
try {
// Armed before setStream so the WALLPAPER_CHANGED broadcast shows the success toast; it is reset
// on failure.
wallpaperPending = true;
InputStream imageStream = getResources().getAssets().open(assetPath);
WallpaperManager manager = WallpaperManager.getInstance(this);
try { manager.setStream(imageStream); }
finally { imageStream.close(); }
getActivityTitleForAnalytics();
} catch (IOException e) {
wallpaperPending = false;
Toast.makeText(this, R.string.failed_to_set_wallpaper,
Toast.LENGTH_LONG).show();
}
}
} else if (wallpaperEnabled) {
String assetPath = this.getAssetPath(photoIndex);
if (assetPath != "") {
// Always called with true here, so the copy is named "wallpaper" plus the asset's extension.
Uri copiedUri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
if (copiedUri == null) {
Toast.makeText(this, R.string.failed_to_set_wallpaper,
Toast.LENGTH_LONG).show();
return;
}
File imageFile = new File(copiedUri.getPath());
String absPath = imageFile.getAbsolutePath();
// Looks for an existing media store row whose DATA column matches the copied file's path; if none
// is found and the file exists, a new row is inserted.
Cursor cursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
new String[] {absPath}, null);
if (cursor != null && cursor.moveToFirst()) {
int id = cursor.getInt(cursor  .getColumnIndex(MediaStore.MediaColumns._ID));
imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
} else if (imageFile.exists()) {
ContentValues values = new ContentValues();
values.put(MediaStore.Images.Media.DATA, absPath);
imageUri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
}
if (cursor != null) cursor.close();
if (imageUri != null) {
Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
intent.setDataAndType(imageUri, "image/*");
intent.putExtra("mimeType", "image/*");
Intent chooserIntent =  Intent.createChooser( intent,
getString(R.string.set_as_chooser_title));
// NEW_TASK is added to the chooser intent before it is started.
chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
getActivityTitleForAnalytics();
try { startActivity(chooserIntent); }
catch (ActivityNotFoundException e) {
if (WallpaperSupport.hasFallback()) {
WallpaperSupport.showFallback(this);
} else {
try {
if (assetPath != "") {
try {
wallpaperPending = true;
InputStream imageStream = getResources().getAssets().open(assetPath);
WallpaperManager manager = WallpaperManager.getInstance(this);
try { manager.setStream(imageStream); }
finally { imageStream.close(); }
getActivityTitleForAnalytics();
} catch (IOException e1) {
wallpaperPending = false;
Toast.makeText(this, R.string.failed_to_set_wallpaper,
Toast.LENGTH_LONG).show();
}
}
} catch (NullPointerException e2) { }
}
}
}
}
}
}
}
private final class WallpaperChangeReceiver extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {
// The flag is cleared after the toast, so a single direct wallpaper change produces a single
// message.
if (wallpaperPending) {
Toast.makeText(context, R.string.wallpaper_set_successfully,
Toast.LENGTH_LONG).show();
wallpaperPending = false;
}
}
}
@Override
public void onDestroy() {
super.onDestroy();
// Pairs with the registration in onCreate.
unregisterReceiver(wallpaperReceiver);
}
@Override
public boolean onContextItemSelected(MenuItem item) {
boolean returnValue = true;
// The item id is the adapter position stored by onCreateContextMenu; -1, which is RecyclerView's
// no-position value, goes to the superclass.
int position = item.getItemId();
if (position == -1) {
returnValue = super.onContextItemSelected(item);
} else {
String assetPath = "";
switch (item.getGroupId()) {
case 1:
if (wallpaperEnabled) {
permissionRequestCode = 2;
pendingPosition = position;
// With the permission already granted, the wallpaper is applied at once.
if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
!= PackageManager.PERMISSION_GRANTED) {
// Only the positive button requests the permission; the negative button does nothing, and
// pendingPosition is left unused.
if (ActivityCompat.shouldShowRequestPermissionRationale(this,
Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
String promptMessage = getString(
R.string.file_save_permission_request);
final DialogInterface.OnClickListener permissionPromptClickHandler = new DialogInterface.OnClickListener() {
@Override
public void onClick(DialogInterface dialog, int which) {
switch (which) {
case DialogInterface.BUTTON_POSITIVE:
ActivityCompat.requestPermissions(
Gallery110992.this,
new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
permissionRequestCode);
break;
default:
break;
}
}
};
android.support.v7.app.AlertDialog.Builder permissionDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
android.support.v7.app.AlertDialog permissionDialog = permissionDialogBuilder
.setMessage(promptMessage)
.setPositiveButton(android.R.string.yes, permissionPromptClickHandler)
.setNegativeButton(android.R.string.no, permissionPromptClickHandler)
.create();
permissionDialog.show();
} else {
ActivityCompat.requestPermissions(this,
new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
2);
}
} else {
applyWallpaper(pendingPosition);
}
}
break;
case 2:
break;
case 3:
if (shareEnabled) {
Intent chooser = null;
if (shareEnabled) {
Intent shareIntent = new Intent(Intent.ACTION_SEND);
// The share intent always declares image/jpeg and points EXTRA_STREAM at the asset through a
// content provider URI.
shareIntent.setType("image/jpeg");
assetPath = getAssetPath(position);
if (assetPath != "") {
shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
"content://com.cydaza.cara.jahit.bikin.pola.provider.FileAssetProvider/" + assetPath));
chooser = Intent.createChooser( shareIntent,
getString(R.string.share_using));
}
}
// chooser stays null when the asset path is empty, and then nothing is started.
if (chooser != null) { this.startActivity(chooser); }
}
break;
default:
returnValue = super.onContextItemSelected(item);
break; }
}
return returnValue; }
@Override
public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
switch (requestCode) {
case 2: {
// A cancelled request delivers an empty grantResults array, which is treated the same as a denial.
if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
applyWallpaper(pendingPosition);
}
break; }
default:
super.onRequestPermissionsResult(requestCode, permissions, grantResults);
} }
@Override
protected void onPause() { 
super.onPause(); }
@Override
protected void onResume() {
super.onResume();
}
@Override
protected void onStart() {
super.onStart(); }
@Override
protected void onStop() {
super.onStop(); }
@Override
protected String getActivityTypeForAnalytics() { return "Photo Index"; }
@Override
public void onBackPressed() { super.onBackPressed(); } }
