/*
 * Shows a gallery of bundled photo assets in a RecyclerView, opens a detail screen when a
 * thumbnail is tapped, and offers a long-press menu to set the image as wallpaper or to share it.
 * onCreate sizes square cells from the display dimensions and gives them to PhotoAdapter, whose
 * view holders send taps back through ItemClickListener and build the context menu whose group id
 * selects the action in onContextItemSelected. Setting a wallpaper first needs write-storage
 * permission, so the chosen position is kept in selectedPosition across the asynchronous request.
 * The asset is then copied into a Pictures subfolder and registered with MediaStore, and a "set
 * as" chooser is opened, with WallpaperManager as the fallback. wallpaperPending is shared with a
 * receiver that is registered in onCreate and unregistered in onDestroy, so the success toast
 * follows only this screen's own WallpaperManager calls.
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

public class Photogallery_1583738726_b882838d1c extends MivorioActivity implements ItemClickListener {
	/**
	 * Static because the static nested PhotoViewHolder reads it as well. It is evaluated once,
	 * when the class loads, and it gates the wallpaper menu entry and every wallpaper path.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	/**
	 * Shared by all instances of this screen; isParentReachable queries it with the key
	 * "material".
	 */
	private static MivorioActivity.ParentHelper reachabilityChecker = new MivorioActivity.ParentHelper();

	// Request code used when asking for storage permission to set a wallpaper
	private static final int SET_WALLPAPER_REQUEST = 2;

	@Override
	protected boolean isParentReachable() {
		return reachabilityChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1583738726_b882838d1c_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Read by the rationale dialog's listener when the positive button is pressed, so it must be
     * assigned before that dialog is shown.
     */
    int pendingRequestCode;

	/**
	 * -1 means the color has not been resolved yet; onCreate resolves it only while it still holds
	 * -1.
	 */
	int themeColor = -1;
	private int lastIndex = -1;
	/**
	 * True only from just before a WallpaperManager.setStream call until that call fails or the
	 * next wallpaper-changed broadcast arrives. Changes made through the chooser or by other apps
	 * therefore produce no toast here.
	 */
	private boolean wallpaperPending = false;

	// Shows a message once the wallpaper has been changed
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);

        // register wallpaper receiver here to avoid postponing 
        // registration via onStart or onResume
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy. Moving one call without the other would
        // leave the receiver registered or make the unregister call throw
        // IllegalArgumentException.
        registerReceiver(wallpaperReceiver, filter);

        // read theme color, if not yet known
        if (themeColor == -1)
            themeColor = ThemeResolver.resolveThemeColor(this);

		setToolbarTitle(R.string.Photogallery_1583738726_b882838d1c_activity_title);

		recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
			final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			final Display display = wm.getDefaultDisplay();
			// The column width is a third of the shorter display side. For a 1080x1920 screen:
			// min(360, 640) = 360, spanCount = 1080/360 = 3, and no rounding up is needed. For
			// 1920x1080: min(640, 360) = 360, and the integer 1920/360 gives 5.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / columnWidth;
			if (spanCount < (double) display.getWidth() / columnWidth) {
				++spanCount;
			}
			columnWidth = display.getWidth() / spanCount;

            // Data size is known and not changing, so fix the size to improve performance
			recyclerView.setHasFixedSize(true);
			
			// layoutType is declared as 1, which is index_layout_grid; any unknown value falls
			// back to a list.
			switch (layoutType) {
				case LayoutMode.index_layout_list:
        			layoutManager = new LinearLayoutManager(this);
                    break;
				case LayoutMode.index_layout_grid:
        			layoutManager = new GridLayoutManager(this, spanCount);
                    break;
				default:
        			layoutManager = new LinearLayoutManager(this);
                    break;
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			// Spacing between cells is added only in grid mode.
			if (layoutType == LayoutMode.index_layout_grid)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
        }

		// The ad is loaded both here and again in onDelayedAdLoad.
		AdBannerLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister wallpaper receiver 
        unregisterReceiver(wallpaperReceiver);
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop()
	{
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

        // Try to load the content ad if possible
        AdBannerLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

	/**
	 * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
	 * the action: Menu.FIRST sets the wallpaper, Menu.FIRST + 2 shares, and Menu.FIRST + 1 is
	 * consumed with no action. An id of NO_POSITION (-1) goes to super.
	 */
	@Override
		public boolean onContextItemSelected(MenuItem item) {
				int id = item.getItemId();
				if (id != RecyclerView.NO_POSITION) {
					switch (item.getGroupId()) {
						case Menu.FIRST:
							if (wallpaperEnabled) {
								pendingRequestCode = SET_WALLPAPER_REQUEST;
								// The position is stored before the permission check so that
								// onRequestPermissionsResult can continue with the same image once
								// the user grants access.
								selectedPosition = id;
								if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
									setWallpaper(selectedPosition);
								}
								else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
									final String strMessage = getString(R.string.file_save_permission_request);
                                    final DialogInterface.OnClickListener okOnClickListener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE)
                                                ActivityCompat.requestPermissions(Photogallery_1583738726_b882838d1c.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                        }
                                    };
									new AlertDialog.Builder(this)
										.setMessage(strMessage)
										.setPositiveButton(android.R.string.ok, okOnClickListener)
										.setNegativeButton(android.R.string.cancel, okOnClickListener)
										.create().show();
								}
								else {
									ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, SET_WALLPAPER_REQUEST);
								}
							}
							break;
						case Menu.FIRST + 1:
							break;
						case Menu.FIRST + 2:
							// Share the selected image
							if (shareEnabled) {
								Intent shareIntent = getShareIntent(id);
								if (shareIntent != null) {
									startActivity(shareIntent);
								}
							}
							break;
						default:
							return super.onContextItemSelected(item);
					}

					// Each handled group returns true to consume the event, even when its action
					// is turned off by the static flags.
					return true;
				}

			return super.onContextItemSelected(item);
	}

    private int selectedPosition;

	@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				switch (requestCode) {
					case SET_WALLPAPER_REQUEST:
						// grantResults can be empty if the request was interrupted. Only the first
						// entry is checked because exactly one permission is requested.
						if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
							setWallpaper(selectedPosition);
						}
						break;
					default:
						super.onRequestPermissionsResult(requestCode, permissions, grantResults);
						break;
				}
		}

    @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            return super.onCreateOptionsMenu(menu);
        }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                return super.onOptionsItemSelected(item);
    }

	/**
	 * Builds an ACTION_SEND intent whose stream URI is the content-provider prefix followed by the
	 * asset-relative path, wrapped in a chooser. It returns null when the array entry for the
	 * index is empty, and the caller then does nothing.
	 */
	private Intent getShareIntent(int index) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/jpeg");
		String assetPath = getPhotoPath(index);
		if (assetPath != "") {
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("content://net.mivorio.dev687169.app794436.provider.FileAssetProvider/".concat(assetPath)));
			return Intent.createChooser(sendIntent, getString(R.string.share_using));
		}
		return null;
	}

	/**
	 * Indexes the _photo_files array with an adapter position, while the adapter itself displays
	 * _photo_index_files. Both arrays must therefore have the same length and order. An index
	 * outside the array throws ArrayIndexOutOfBoundsException, and an empty entry yields "".
	 */
	private String getPhotoPath(int index) {
		final String[] photoPathArray = getResources().getStringArray(R.array.Photogallery_1583738726_b882838d1c_photo_files);
		String photoPath = "";
		if (!"".equals(photoPathArray[index]))
			photoPath = "Photogallery_1583738726_b882838d1c/gallery_1/" + photoPathArray[index];
		return photoPath;
	}

	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			// The chooser is used on API 9 and above, or whenever PermissionHelper asks for it.
			// The direct WallpaperManager path runs only on older devices.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useSetAsChooser()) {
				// On Android 2.3 or later, or when required, use the set as intent
				openSetAsChooser(position);
			} else {
				String assetPath = getPhotoPath(position); 
				if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so that the resulting broadcast
                        // finds it set. It is cleared on IOException because no broadcast will
                        // follow.
                        wallpaperPending = true;
                        try (InputStream inputStream = this.getResources().getAssets()
                            .open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }

                        // The success message is shown by the BroadcastReceiver
                        getActivityTitleForAnalytics();
                   } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                   }
                }
			}
		}
	}

    /**
     * Non-static inner class: it reads and clears the enclosing activity's wallpaperPending flag.
     * Registered without a handler, onReceive runs on the main thread, the same thread that sets
     * the flag.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
            public final void onReceive(Context context, Intent intent) {
				if (wallpaperPending) {
					Toast.makeText(context, R.string.wallpaper_set_successfully,
                            Toast.LENGTH_LONG).show();

					wallpaperPending = false;
				}
            }
    }

	/**
	 * Copies the asset to public storage, resolves or creates a MediaStore entry for the copy, and
	 * offers it through ACTION_ATTACH_DATA. If no chooser can be started, it shows a permission
	 * notice or sets the wallpaper directly.
	 */
	private void openSetAsChooser(int position) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				// Create a temporary copy in Pictures path for Set as Wallpaper to see
				Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);

				// Try to find an existing media entry, and failing that, register
				// a new one. Then add read permission to the intent and
				// open the option chooser
				Uri mediaUri = findOrInsertMediaUri(this, new File(fileUri.getPath()));
				if (mediaUri != null) {
					Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
					setAs.setDataAndType(mediaUri, "image/*");
					setAs.putExtra("mimeType", "image/*");
					// These flags let whichever app the user picks read and write the MediaStore
					// URI.
					setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					// The fallback below runs only if startActivity throws
					// ActivityNotFoundException.
					try
					{
						startActivity(chooserIntent);
						return;
					}
					catch (ActivityNotFoundException e)
					{
						// When PermissionHelper reports that a notice is needed, the notice
						// replaces the direct WallpaperManager fallback.
						if (PermissionHelper.needsPermissionNotice()) {
							// Show the permission notice instead
							PermissionHelper.showPermissionNotice(this);
							return;
						}

						// Fall back to the wallpaper manager
						try {
							if (assetPath != "") {
								try {
									// Same pending-flag protocol as in setWallpaper: the receiver
									// shows success, and a failure resets the flag and shows an
									// error toast.
									wallpaperPending = true;
									try (InputStream inputStream = this.getResources().getAssets()
										.open(assetPath)) {
										WallpaperManager.getInstance(this).setStream(inputStream);
									}

									// The success message is shown by the BroadcastReceiver
									getActivityTitleForAnalytics();
								} catch (IOException ex) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG).show();
								}
							}
						}
						catch (NullPointerException ex) {
							// Hmm - not much to do
						}
					}
				}
			}
		}
	}

	// Pictures subfolder for copied wallpapers
	private static final String APPLICATION_FOLDER_NAME = "Mosque Islamic Wallpaper";
	/**
	 * Looks up the image by its DATA column, which holds the absolute path, and returns
	 * EXTERNAL_CONTENT_URI plus the first matching id. Without a match, it inserts a row holding
	 * only the path, if the file exists, or returns null otherwise. The cursor is closed on both
	 * branches.
	 */
	private static final Uri findOrInsertMediaUri(Context context, File file) {
		final String absolutePath = file.getAbsolutePath();
		final String[] projection = { MediaStore.Images.ImageColumns._ID };
		final String selection = MediaStore.Images.ImageColumns.DATA + "=? ";
		final String[] selectionArgs = new String[] { absolutePath };
		final Cursor query = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		if (query != null && query.moveToFirst()) {
			// MediaColumns._ID is the same "_id" column as the projection's ImageColumns._ID.
			int id = query.getInt(query.getColumnIndex(MediaStore.MediaColumns._ID));
			query.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,String.valueOf(id));
		}
		if (query != null)
			query.close();
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	private Uri copyAssetToPictures(int position, boolean isWallpaper)
	{
		// Create an empty file in external storage
		String assetPath = getPhotoPath(position);
		Uri assetUri = null;
		if (assetPath != "") {
			assetUri = Uri.parse(assetPath);
		}

		// Create a basename and extension for the destination file URI
		String basePath = null;
		String pictureSuffix = null;
		String pictureBase = null;
		if (assetUri != null) {
			final String lastPathSegment = assetUri.getLastPathSegment();
			// The suffix runs from the last dot, so "gallery_1/sunset.jpg" gives the segment
			// "sunset.jpg" and the suffix ".jpg".
			pictureSuffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
			pictureBase = lastPathSegment;
			// The only caller passes wallpaperEnabled, which is true on that path. Copies are
			// therefore named "wallpaper" plus the source suffix, such as wallpaper.jpg, then
			// wallpaper1.jpg, and so on.
			if (isWallpaper) {
				if (lastPathSegment != null && !"".equals(lastPathSegment)) {
					pictureSuffix = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
					pictureBase = "wallpaper";
				} else {
					pictureBase = "wallpaper";
					pictureSuffix = ".jpg";
				}
			} else if (lastPathSegment == null || "".equals(lastPathSegment)) {
				pictureBase = "image";
				pictureSuffix = ".jpg";
			}

			File pathFile = null;
			// API 8 added getExternalStoragePublicDirectory; older devices get the same path built
			// from the storage root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				pathFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + APPLICATION_FOLDER_NAME);
			}
			else {
				// Before API level 8 build the Pictures path by hand
				pathFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + APPLICATION_FOLDER_NAME);
			}
			if (!pathFile.exists())
			{
				pathFile.mkdirs();
			}

			// Find a unique name in the Pictures folder
			basePath = pathFile.getAbsolutePath();
			if (basePath != null) {
				basePath = uniqueFileUri(basePath, pictureBase, pictureSuffix);
			}
		}

		// Create a file object
		Uri fileUri = null;
		File outputFile = null;
		if (basePath != null) {
			fileUri = Uri.parse(basePath);
			if (fileUri != null) {
				outputFile = new File(fileUri.getPath());
			}
		}

		// Copy the file to the folder
		if (outputFile != null) {
			try
			{
				// AssetManager.openFd throws for compressed assets. The IOException is printed and
				// shown, and the partial copy deleted: fileUri is still returned, but no MediaStore
				// entry is made for it.
				copyStream(getResources().getAssets().openFd(assetPath), outputFile);
				// Broadcast file scan request
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// Removes the partial copy so the folder does not keep a truncated image.
				outputFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return fileUri;
	}

	 /**
	 * Create a unique file base path from the combination of the parent path,
	 * filename base, and filename suffix.  The created URI will be uniquified
	 * by appending an increasing index to the base file name.
	 *
	 * @param <code>parentPath</code> the path of the file's parent directory
	 * @param <code>filenameBase</code> Base file name for the file
	 * @param <code>filenameSuffix</code> Suffix on file name (like ".jpg")
	 * @return Uri The uniquified uri string of the file to be created
	 */
	private static final String uniqueFileUri(String parentPath, String filenameBase, String filenameSuffix)
	{
		// Build a destination file name
		final String outputFilename = filenameBase + filenameSuffix;

		// Construct a file object
		File outputFile = new File(parentPath, outputFilename);

		// Loop through increasing names until a unique one is chosen
		int index = 0;
		// Counts upward until a name is free: if wallpaper.jpg and wallpaper1.jpg exist, index
		// ends at 2 and the result is wallpaper2.jpg. The base name alone is tried first, with no
		// index.
		while (outputFile.exists())
		{
			index++;
			final String indexedFilename = filenameBase + index + filenameSuffix;
			outputFile = new File(parentPath, indexedFilename);
		}

		// The same parent path and separator that the existence checks used, prefixed with the
		// file scheme.
		return "file://" + parentPath + File.separator + outputFile.getName();
	}

	/**
	 * Copy data from an Asset to the given output file.
	 *
	 * @param assetFd The asset file resource.
	 * @param outputFile The output file.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File outputFile) throws IOException
	{
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try
		{
			// Copies in 8 KB chunks through buffered streams.
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

			// read returns -1 at end of stream; each pass writes exactly the n bytes just read.
			for (int n; (n = inputStream.read(buffer)) != -1;)
			{
				outputStream.write(buffer, 0, n);
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// The output is closed here, and closing the BufferedOutputStream flushes its last
			// buffered bytes to the file. A failure while closing is rethrown to the caller like a
			// copy failure.
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (outputStream != null)
				{
					outputStream.close();
				}

			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Resolved by reflection in onItemClicked; if the class cannot be found, the tap does nothing.
	 */
	private static final String kPhotoContentClassName = "net.mivorio.dev687169.app794436.Photogallery_1583738726_b882838d1c_Content";
	/**
	 * Extra key under which the tapped index is passed to the detail screen.
	 */
	protected static final String kNavigationIndexKey = "index_position";

    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    /// The recyclerView is used to host the gallery thumbnails
    protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;

    /**
     * Values compared with layoutType in onCreate: 0 is a list and 1 is a grid.
     */
    final class LayoutMode {
        private LayoutMode() {
        }
		static final int index_layout_list = 0;
		static final int index_layout_grid = 1;
    }

    /**
     * Starts the detail screen with the tapped index. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * instance of that screen in the back stack instead of stacking another one. The launch goes
     * through Navigator rather than calling startActivity directly.
     */
    @Override
	public final void onItemClicked(int itemIndex) {
		// Retrieve selected index, create intent and add the index
		try {
			Class activityClass = Class.forName(kPhotoContentClassName);
			Intent photoIntent = new Intent(this, activityClass);

			// Clear activities above the target and add the index
			photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			photoIntent.putExtra(kNavigationIndexKey, itemIndex);

			// Start the intent
            Navigator.navigate(this, photoIntent);
		} catch (ClassNotFoundException e) {
        }
    }

	/**
	 * Static so it holds no hidden reference to the activity. The item count is the length of the
	 * _photo_index_files array loaded in the constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            // Each holder gets the column width, so its thumbnail is sized as a square cell.
            return new PhotoViewHolder(itemView, columnWidth, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                    final int position) {

			PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if(photoHolder != null && photoHolder.thumbnail != null) {
                // Uses the same folder prefix as getPhotoPath but indexes the adapter's own
                // _photo_index_files array.
                final String filePath = "Photogallery_1583738726_b882838d1c/gallery_1/" + photoFiles[position];

                // Get the current value for the requested size
                final ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, filePath);
                // The view is tagged with the path before the load. When loadDrawable returns a
                // drawable at once, it is shown and the tag is cleared. Otherwise the tag stays
                // set and the view is left to ImageLoadCallback, which received the same view and
                // path.
                photoHolder.thumbnail.setTag(filePath);
                final BitmapDrawable value = imageLoader.loadDrawable(filePath, callback);

                // Display image on the ImageView
                if (value != null) {
                    photoHolder.thumbnail.setImageDrawable(value);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

       /**
        * Static nested class that reads the outer class's static wallpaperEnabled and shareEnabled
        * flags.
        */
       public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail;
            private ItemClickListener listener;

            public PhotoViewHolder(View view, int columnWidth, ItemClickListener listener) {
                super(view);

				this.listener = listener;
                view.setOnClickListener(this);

                // The long-press menu is attached only when at least one of its two actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                	view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes each thumbnail a columnWidth by columnWidth square, so that spanCount
                    // cells fill a grid row.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    int position = getAdapterPosition();
					listener.onItemClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                       ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id, which onContextItemSelected reads back.
                // NO_POSITION is rejected there.
                int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The group ids Menu.FIRST and Menu.FIRST + 2 must match the cases in
					// onContextItemSelected.
					menu.add(Menu.FIRST, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(Menu.FIRST + 2, position, 0, R.string.photo_context_menu_share);
				}
            }
        }

        /**
         * Obtained from ImageCache.getInstance(context) in the constructor; it serves both cached
         * drawables and asynchronous loads for onBindViewHolder.
         */
        private ImageCache imageLoader = null;

        private final LayoutInflater inflater;
        private ItemClickListener listener;

        String[] photoFiles;
        Resources resources;
        int photoFilesResId = R.array.Photogallery_1583738726_b882838d1c_photo_index_files;
        private int columnWidth;

        /**
         * Reads the file-name array once, so getItemCount stays fixed, which matches
         * setHasFixedSize(true) in onCreate.
         */
        public PhotoAdapter(Context context, int columnWidth, ItemClickListener listener) {
            // Prepare to use the adapter with an LayoutInflater target
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);

			// Load the array of photo file names
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.columnWidth = columnWidth;

			this.listener = listener;
        }
    }
}
