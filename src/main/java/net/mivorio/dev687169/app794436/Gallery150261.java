/*
 * Shows a grid of photo thumbnails taken from bundled assets listed in string arrays. A tap opens
 * a detail activity, and a long press gives a context menu to share a photo or set it as
 * wallpaper. onCreate works out the thumbnail size and column count from the screen and passes
 * them to GalleryAdapter, whose ThumbnailHolder sends taps to onItemClicked and builds menu items
 * in groups 1 (wallpaper) and 3 (share), which onContextItemSelected dispatches on. For wallpaper,
 * the chosen position is kept in pendingItemId across the storage permission request before
 * setAsWallpaper runs. WallpaperReceiver pairs with wallpaperPending to toast success when the
 * system reports the change.
 */
package net.mivorio.dev687169.app794436;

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

public class Gallery150261 extends MivorioActivity implements ItemClickListener {

	/**
	 * Request code used both when asking for storage permission and when matching the answer in
	 * onRequestPermissionsResult.
	 */
	private static final int RC_PERMISSION_SAVE_FILE_FOR_WALLPAPER = 2;

	/**
	 * Static flags, also read by ThumbnailHolder, decide which context menu items appear and
	 * whether the wallpaper path runs at all.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

	int themeColor = -1;
	private int pendingPosition = -1;
	/**
	 * Set true just before a direct WallpaperManager.setStream and cleared on IOException or by
	 * WallpaperReceiver, so the success toast shows only after a change this activity started.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private static ParentHelper parentChecker = new ParentHelper();
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery150261_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	GalleryAdapter adapter;

	private int thumbWidth = 0;
    private int columnCount = 0;

	/**
	 * Position chosen from the context menu, kept so it survives the asynchronous permission
	 * request and is used in onRequestPermissionsResult.
	 */
	private int pendingItemId;

	/**
	 * 1 selects a grid layout with spacing; 0 or any other value selects a vertical list.
	 */
	private int viewMode = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// The theme colour is resolved only while it still holds the -1 default.
		if (themeColor == -1) {
			themeColor = ThemeResolver.resolveThemeColor(this);
		}

		setToolbarTitle(R.string.Gallery150261_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Thumbnails start at a third of the shorter screen side, e.g. 1920x1080 gives
			// min(640, 360) = 360.
			thumbWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// 1920 / 360 = 5 by integer division, which the next check raises when the division
			// has a remainder.
			columnCount = display.getWidth() / thumbWidth;
			// Round the column count up when the width does not divide evenly
			if (columnCount < (double) display.getWidth() / thumbWidth) {
				++columnCount;
			}
			// Width is recomputed so the columns fill the screen exactly: 1920 / 6 = 320 pixels
			// per thumbnail.
			thumbWidth = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			switch (viewMode) {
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
			adapter = new GalleryAdapter(this, thumbWidth, this);
            if (viewMode == 1) {
                // Spacing is added only in grid mode, matching the layout manager chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
			recyclerView.setAdapter(adapter);
		}

		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadAd(this, contentAdLayout);
	}

	//region Context menu
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		// An item id of -1 carries no photo position, so it is handed to the superclass untouched.
		if (id == -1) {
		} else {
			// Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 is wallpaper,
			// 3 is share; group 2 is consumed and does nothing.
			switch (item.getGroupId()) {
				case 3:
					if (shareEnabled) {
						Intent shareIntent = share(id);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				case 2:
					break;
				case 1:
					if (wallpaperEnabled) {
						// Stored in a field so the rationale dialog's listener, which runs later,
						// sends the same request code.
						permissionRequestCode = RC_PERMISSION_SAVE_FILE_FOR_WALLPAPER;
						pendingItemId = id;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {

							// When a rationale is due, a dialog explains it first and only the
							// positive button triggers the request; cancel leaves the wallpaper
							// unset.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Gallery150261.this,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													permissionRequestCode);
										}
									}
								};
								AlertDialog dialog = new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, clickListener)
										.setNegativeButton(android.R.string.cancel, clickListener)
										.create();
								dialog.show();
							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_PERMISSION_SAVE_FILE_FOR_WALLPAPER);
							}
						}
						else {
							// Permission already granted, so the wallpaper is set at once without
							// a round trip.
							setAsWallpaper(pendingItemId);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			// Groups 1, 2 and 3 all report the item as handled, even when a feature flag made it
			// do nothing.
			return true;
		}
		return super.onContextItemSelected(item);
	}

	int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case RC_PERMISSION_SAVE_FILE_FOR_WALLPAPER: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Builds an ACTION_SEND for a JPEG whose stream is a content URI under the app's
	 * FileAssetProvider authority followed by the asset path, wrapped in a chooser; returns null
	 * when the position has no photo.
	 */
	private Intent share(int position) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/jpeg");
		String path = getPhotoPath(position);
		if (path != "") {
			i.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("content://net.mivorio.dev687169.app794436.provider.FileAssetProvider/".concat(path)));
			i = Intent.createChooser(i, getString(R.string.share_using));
			return i;
		}
		return null;
	}
	//endregion

	//region Menus
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	//endregion

	private String getPhotoPath(int position) {
		// The position comes from the adapter, which lists
		// R.array.Gallery150261_photo_index_files, but is used here to index a different array, so
		// the two arrays must stay aligned entry by entry.
		String photoFile = getResources().getStringArray(R.array.Gallery150261_photo_files)[position];
		// An empty entry gives an empty path, which every caller treats as "no photo" and skips.
		String photoPath = !"".equals(photoFile)
                ? "Gallery150261/gallery_2/" + photoFile
				: "";
		return photoPath;
	}

	private void setAsWallpaper(int position) {
		if (wallpaperEnabled) {
			// From Gingerbread on, or when PermissionHelper asks for it, the "set as" chooser
			// route is used; otherwise the asset stream goes straight to WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useSetAsChooser()) {
				applyWallpaper(position);
			}
			else {
				String path = getPhotoPath(position);
				if (path != "") {
					try {
						wallpaperPending = true;
						// try-with-resources closes the asset stream once setStream has read it.
						try (InputStream is = getResources().getAssets().open(path)) {
							WallpaperManager manager = WallpaperManager.getInstance(this);
							manager.setStream(is);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Clearing the flag on failure stops a later, unrelated wallpaper change
						// from showing the success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {
			String path = getPhotoPath(position);
			if (path != "") {

				Uri uri = prepareWallpaperUri(position, wallpaperEnabled);
				Uri mediaStoreUri = getMediaStoreUri(this, new File(uri.getPath()));

				if (mediaStoreUri != null) {
					Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					attachIntent.setDataAndType(mediaStoreUri, "image/*");
					attachIntent.putExtra("mimeType", "image/*");
					// Grant flags let the app picked in the chooser read and write the MediaStore
					// image.
					attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						// When no activity can take the chooser, either a permission notice is
						// shown or the code falls back to setting the wallpaper directly.
						if (PermissionHelper.needsPermissionNotice()) {
							PermissionHelper.showPermissionNotice(this);
							return;
						}
						// No "set as" target available: set the wallpaper directly
						try {
							if (path != "") {
								try {
									wallpaperPending = true;
									try (InputStream is = getResources().getAssets().open(path)) {
										WallpaperManager manager = WallpaperManager.getInstance(this);
										manager.setStream(is);
									}
									getActivityTitleForAnalytics();
								} catch (IOException e) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException npe) {
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and returns a
	 * content URI built from its _ID; with no match it inserts a new row if the file exists, and
	 * returns null if it does not.
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		} else {
			if (cursor != null)
				cursor.close();
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private Uri prepareWallpaperUri(int position, boolean forWallpaper) {
		File file = null;
		Uri originUri = null, destUri = null;

		String photoPath = getPhotoPath(position);
		if (photoPath != "") {
			originUri = Uri.parse(photoPath);
			if (originUri != null) {
				String filename = originUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "photo_07.jpg" gives ".jpg".
				String extension = filename.substring(filename.lastIndexOf("."));
				if (forWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						// For wallpaper the base name is replaced, so copies are named
						// wallpaper.jpg, wallpaper1.jpg and so on.
						filename = "wallpaper";
					} else {
						extension = ".jpg";
						filename = "wallpaper";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						extension = ".jpg";
						filename = "image";
					}
				}

				File mediaPath;
				// From Froyo on the public Pictures directory comes from the platform API; older
				// versions build the same path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					mediaPath = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator + "Mosque Islamic Wallpaper");
				}
				else {
					mediaPath = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" + File.separator + "Mosque Islamic Wallpaper");
				}
				if (!mediaPath.exists()) {
					// mkdirs also creates any missing parent directories.
					mediaPath.mkdirs();
				}
				String path = mediaPath.getAbsolutePath();
				if (path != null) {
					path = uniqueFileUrl(path, filename, extension);
				}
				if (path != null) {
					destUri = Uri.parse(path);
					if (destUri != null) {
						file = new File(destUri.getPath());
					}
				}

				if (file != null) {
					try {
						copyStream(
								getResources().getAssets().openFd(photoPath), file);
						// The media scanner broadcast asks the system to index the new file so
						// galleries can see it.
						Intent updateMediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
						this.sendBroadcast(updateMediaScannerIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// The partial copy is deleted, so no MediaStore entry is made for it.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return destUri;
			}
		}
		return null;
	}

	private static String uniqueFileUrl(String path, String filename,
			String extension) {
		String fileUrl = filename + extension;
		File f = new File(path, fileUrl);
		int i = 0;
		while (f.exists())
			f = new File(path, filename + (++i) + extension);
		if (i > 0)
			fileUrl = filename + i + extension;
		return "file://" + path + File.separator + fileUrl;
	}

	/**
	 * Copies the asset through an 8192-byte buffer into destFile, closes both streams in finally,
	 * and rethrows any IOException so prepareWallpaperUri can delete the partial file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File destFile)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			int len;

			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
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

	@Override
	public final void onItemClicked(int position) {
		try {
			// The detail activity is looked up by name and may not be present
			Class detailClass = Class.forName("net.mivorio.dev687169.app794436.Gallery150261_Content");
			Intent intent = new Intent(this, detailClass);
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
			// copy on top of it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The tapped adapter position is passed under the key "index_position".
			intent.putExtra("index_position", position);
			Navigator.navigate(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts from wallpaper changes this activity did not start are ignored because
			// the flag is false.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	/**
	 * Binds one square thumbnail per entry of R.array.Gallery150261_photo_index_files, loading
	 * images through the shared ImageCache and forwarding clicks to the ItemClickListener it was
	 * given.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {

        int photoFilesResId = R.array.Gallery150261_photo_index_files;

		private final LayoutInflater inflater;

		private ItemClickListener clickListener;

		private ImageCache imageLoader = null;

		Resources resources;

		String[] photoFiles;

		private int thumbSize;

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			private ItemClickListener listener;

			public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener) {
				super(itemView);
				this.listener = listener;

				itemView.setOnClickListener(this);

				// The long-press menu is attached only when at least one of its items could be
				// shown.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Width and height both use thumbSize, so every thumbnail is square and the
					// grid columns fill the screen.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
							thumbSize, thumbSize));
				}
			}

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION while layout is changing,
					// and it is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClicked(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id, which onContextItemSelected reads
				// back as the photo position.
				int id = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, id, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public GalleryAdapter(Context context, int thumbSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();

			photoFiles = resources.getStringArray(photoFilesResId);

			this.thumbSize = thumbSize;

			this.clickListener = listener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(v, thumbSize, clickListener);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
			if (viewHolder != null) {
				if (viewHolder.thumbnail != null) {
					// Built with the same folder prefix as getPhotoPath, but taken from the index
					// array.
					String thumbUrl = "Gallery150261/gallery_2/" + photoFiles[position];
					ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, thumbUrl);
					// The tag records which URL this view asked for; it is cleared when the cache
					// returns the image at once.
					viewHolder.thumbnail.setTag(thumbUrl);
					// A non-null result is already cached and is shown immediately; a null result
					// leaves the image to the callback.
					BitmapDrawable cachedImage = imageLoader.loadDrawable(thumbUrl, callback);
					if (cachedImage != null) {
						viewHolder.thumbnail.setImageDrawable(cachedImage);
						viewHolder.thumbnail.setTag(null);
					}
				}
			}
		}
	}
}
