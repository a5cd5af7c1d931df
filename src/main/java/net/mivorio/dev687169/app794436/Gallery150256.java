/*
 * Shows the gallery's asset photos as a RecyclerView grid of square thumbnails and acts on them: a
 * tap opens Gallery150256_Content at that position, and a long-press menu offers to set the photo
 * as wallpaper or to share it. The menu puts the adapter position in each item's id and the action
 * in its group id, and onContextItemSelected routes on both. Setting a wallpaper may first ask for
 * WRITE_EXTERNAL_STORAGE, keeping the position in pendingPosition across the request. It then
 * either exports the asset to public pictures storage and offers it to a "set as" chooser through
 * MediaStore, or streams it into WallpaperManager. Sharing hands other apps a FileAssetProvider
 * content URI, while wallpaperPending and WallpaperSetReceiver together show a success toast after
 * a change started here.
 */
package net.mivorio.dev687169.app794436;

import android.Manifest;
import android.annotation.TargetApi;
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

/**
 * An activity showing a grid of the photos in the gallery assets. Photos can be opened,
 * set as wallpaper or shared. It uses the {@link R.layout#photo_index_main} layout.
 */

public class Gallery150256 extends MivorioActivity implements ItemClickListener {

    /** Device-specific capability overrides */
    private static boolean canSetWallpaper = !BuildFlags.isWallpaperDisabled();
    /**
     * Static like canSetWallpaper, so the static nested PhotoViewHolder can read both flags when
     * it builds its context menu.
     */
    private static boolean canShare = true;

    /** Used to determine whether the parent activity is reachable */
    private static MivorioActivity.ParentHelper parentHelper = new ParentHelper();

    /**
     * -1 marks the colour as unresolved; onCreate fills it in from ThemeResolver.
     */
    int themeColor = -1;
    private int lastIndex = -1;

    /**
     * Raised just before a direct WallpaperManager.setStream call; it is cleared by
     * WallpaperSetReceiver after it toasts, or by the failure path.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole lifetime
     * of the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    PhotoAdapter adapter;

    /**
     * Used as the permission request code of a wallpaper request; it is set to 2, the code that
     * onRequestPermissionsResult handles.
     */
    int pendingAction;
    /**
     * The photo position is kept here across the permission request, so that
     * onRequestPermissionsResult can finish the wallpaper action.
     */
    private int pendingPosition;

	/**
	 * The thumbnail edge in pixels and the grid span are both computed in onCreate from the
	 * display size.
	 */
	private int columnWidth = 0;
    private int columnCount = 0;

    private int layoutType = 1; // 0 = Linear, 1 = Grid

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery150256_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // A new instance always starts at -1, so the theme colour is resolved on every creation.
        if (themeColor == -1) {
            themeColor = ThemeResolver.resolveThemeColor(this);
        }

        // We use the toolbar to show the site title, so set the activity title accordingly
        setToolbarTitle(R.string.Gallery150256_activity_title);

		recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // For a 1080x1920 display the width is min(360, 640)=360 and there are 1080/360=3
            // columns; for 1920x1080 the width is 360 and 1920/360=5, and because 5 < 5.33 the
            // count is rounded up to 6.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double) display.getWidth() / columnWidth)
				columnCount++;

            // Dividing again spreads the full width over the rounded-up count, so the 1920-wide
            // case ends with 320-pixel columns and no leftover strip.
            columnWidth = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // pick the layout manager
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

            // The column width doubles as the square thumbnail size that each PhotoViewHolder
            // applies.
            adapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing is added only for the grid layout.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            // specify an adapter
			recyclerView.setAdapter(adapter);
        }

        LinearLayout bannerAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadAd(this, bannerAdLayout);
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

        LinearLayout bannerAdLayout = findViewById(R.id.contentAdLayout);
        // The same banner load as in onCreate, into the same contentAdLayout.
        AdBannerLoader.loadAd(this, bannerAdLayout);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id carries the position of the photo the menu was opened for.
        int i = item.getItemId();
        // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder had no position;
        // such items go to super with no action taken.
        if (i == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            // PhotoViewHolder never adds group 2; it is consumed here without any action.
            case 2:
                break;

            case 1:
                // Group 1 is the wallpaper entry added in PhotoViewHolder.onCreateContextMenu.
                if (canSetWallpaper) {
                    pendingAction = 2;
                    pendingPosition = i;
                    // Without the permission, the position waits in pendingPosition; with it, the
                    // wallpaper is applied at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String text = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener explanationDialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                                        // pendingAction is 2 here, the same request code as the
                                        // direct request below, so both paths land in case 2 of
                                        // onRequestPermissionsResult. Cancel requests nothing and
                                        // leaves pendingPosition set but unused.
                                        ActivityCompat.requestPermissions(Gallery150256.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingAction);
                                    }
                                }
                            };
                            AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, explanationDialogClickListener).setNegativeButton(android.R.string.cancel, explanationDialogClickListener);
                            AlertDialog alert = b.create();
                            alert.show();
                        }
                        else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    }
                    else {
                        applyWallpaper(pendingPosition);
                    }
                }
                break;

            case 3:
                // Group 3 is the share entry.
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = photoPath(i);
                        if (photoPath != "") {
                            // The text after the authority is the asset path, e.g.
                            // Gallery150256/gallery_0/x.jpg, which FileAssetProvider strips of its
                            // leading slash and opens from the assets.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://net.mivorio.dev687169.app794436.provider.FileAssetProvider/" + photoPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else
                            shareIntent = null;
                    }
                    // An empty file name in the array leaves shareIntent null, so nothing is
                    // started.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;

            default:
            return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Continues the wallpaper action deferred in onContextItemSelected, for the
                    // position stored before the request; a denial drops it without any message.
                    applyWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    private String photoPath(int position) {
        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery150256_photo_files);
        String photo_dir = "Gallery150256/gallery_0/";
        // Reads Gallery150256_photo_files, while the adapter lists
        // Gallery150256_photo_index_files; both are indexed by the same position, so the two
        // arrays must match entry for entry. An empty entry gives an empty path, which every
        // caller treats as no photo.
        return !"".equals(files[position]) ? photo_dir + files[position] : "";
    }

    private void applyWallpaper(final int position) {
        if (canSetWallpaper) {
            // On Gingerbread or later, or when PermissionHelper.useSetAsChooser() asks for it, the
            // photo goes through setPhotoAs; otherwise the asset stream is handed straight to
            // WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useSetAsChooser()) {
                // Prefer to set the wallpaper indirectly through a "set as" intent
                setPhotoAs(position);
            } else {
                String photoPath = photoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that WallpaperSetReceiver, reacting to the
                        // ACTION_WALLPAPER_CHANGED broadcast, shows the success toast; the catch
                        // clears it so that a later unrelated change shows nothing.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether setStream succeeds or
                        // throws.
                        try (InputStream ims = getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(Gallery150256.this).setStream(ims);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery150256.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Export a photo to the device gallery and ask another app to turn it into a wallpaper.
     * @param position the position of the photo in the overall image order
     */
    private void setPhotoAs(final int position) {
        if (canSetWallpaper) {
            String photoPath = photoPath(position);
            if (photoPath != "") {
                // Passing canSetWallpaper, which is true here, names the exported copy "wallpaper"
                // plus the asset's extension.
                Uri imageUri = exportPhoto(position, canSetWallpaper);
                // The path of the file URI is the absolute path of the exported copy; findMediaUri
                // turns it into a MediaStore content URI, and if none is found or created the
                // method does nothing more.
                Uri mediaUri = findMediaUri(this, new File(imageUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // These grants let the receiving app read and write the MediaStore item it is
                    // given.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String wallpaperChooserTitle = getString(R.string.set_as_chooser_title);
                    Intent newIntent = Intent.createChooser(intent, wallpaperChooserTitle);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(newIntent);
                    } catch (ActivityNotFoundException e) {
                        // Nothing handles the chooser, so fall back to setting the wallpaper directly.
                        if (PermissionHelper.needsPermissionNotice()) {
                            // When PermissionHelper says a notice is needed, the notice is shown
                            // instead of the direct fallback.
                            PermissionHelper.showPermissionNotice(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        // The same direct path as the else branch of
                                        // applyWallpaper, with the same handling of the pending
                                        // flag.
                                        wallpaperPending = true;
                                        try (InputStream ims = getResources().getAssets().open(photoPath)) {
                                            WallpaperManager.getInstance(Gallery150256.this).setStream(ims);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery150256.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                                // Just cancel.
                            }
                        }
                    }
                }
            }
        }
    }

    private static Uri findMediaUri(Context context, File imageFile) {

        String filePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        // Looks for an existing MediaStore row whose DATA column equals the file's absolute path.
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {
                        filePath
                }, null);

        Uri mediaUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if (imageFile.exists()) {
            // With no row yet, a row pointing at the existing file is inserted and the result of
            // insert is returned; a missing file with no row gives null.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every path once the id has been read.
        if (cursor != null)
            cursor.close();

        return mediaUri;
    }

    /**
     * Export a photo to the pictures folder on external storage.
     *
     * @param position the selected position in the photo gallery to export
     * @param anyProvider if true, the exported file is named "wallpaper"
     * @return the file URI of the exported copy
     */
    private Uri exportPhoto(final int position, boolean anyProvider) {
        String photoPath = photoPath(position);
        if (photoPath != "") {
            Uri inputUri = Uri.parse(photoPath);
            if (inputUri != null) {
                // For Gallery150256/gallery_0/a.jpg the last segment is a.jpg, and ext becomes
                // .jpg, everything from the last dot on.
                String filename = inputUri.getLastPathSegment();
                String ext = filename.substring(filename.lastIndexOf("."));
                String name;

                // With anyProvider the copy is named "wallpaper" plus the asset's extension, e.g.
                // wallpaper.jpg; otherwise the asset's own file name is the base name.
                if (anyProvider) {
                    name = "wallpaper";
                    if (filename != null && !"".equals(filename)) {
                        ext = filename.substring(filename.lastIndexOf("."));
                    }
                    else
                        ext = ".jpg";
                }
                else {
                    if (filename != null && !"".equals(filename))
                        name = filename;
                    else {
                        name = "image";
                        ext = ".jpg";
                    }
                }

                File mediaDir;
                // Froyo and later ask Environment for the public Pictures directory, while older
                // versions build a Pictures path under the external storage root; both then add
                // the same fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // The local class carries @TargetApi so that the Froyo-only call sits behind
                    // the version check.
                    @TargetApi(Build.VERSION_CODES.FROYO)
                    class localApiWrapper {
                        private File getPicturesDir() {
                            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        }
                    }
                    mediaDir = new localApiWrapper().getPicturesDir();
                    // We will copy to the Pictures area so that other apps see it as a media asset
                    mediaDir = new File(mediaDir, File.separator + "Mosque Islamic Wallpaper");
                }
                else {
                    final String exportSubPath = "Pictures" + File.separator
                                                + "Mosque Islamic Wallpaper";
                    mediaDir = new File(Environment.getExternalStorageDirectory() + File.separator + exportSubPath);
                }

                if (!mediaDir.exists())
                    mediaDir.mkdirs();

                String outputFileUrl = mediaDir.getAbsolutePath();
                if (outputFileUrl != null)
                    outputFileUrl = uniqueFileUrl(outputFileUrl, name, ext);

                Uri outputUri = null;
                File outputFile = null;
                if (outputFileUrl != null) {
                    outputUri = Uri.parse(outputFileUrl);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        // openFd describes the asset inside the package, and copyStream reads just
                        // that range into the output file.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(photoPath);
                        copyStream(descriptor, outputFile);
                        // Notify the media scanner about the new file
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                        this.sendBroadcast(intent);
                    } catch (IOException e) {
                        // After a failed copy the error is logged and shown, and the partial copy
                        // deleted; outputUri is still returned, but no MediaStore entry is made.
                        e.printStackTrace();
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                return outputUri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String targetDir, String name, String ext) {
        String filename = name + ext;
        File outputFile = new File(targetDir, filename);
        int copyIndex = 0;
        while (outputFile.exists()) {
            copyIndex++;
            filename = name + copyIndex + ext;
            outputFile = new File(targetDir, filename);
        }
        return "file://" + targetDir + File.separator + filename;
    }

    private static void copyStream(AssetFileDescriptor src, File dst)
            throws IOException
    {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Copies in 8192-byte chunks until read returns -1, writing only the bytes read in
            // each pass.
            byte[] buf = new byte[8192];
            input = new BufferedInputStream(src.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(dst));

            int bytesRead = 0;
            while ((bytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Logged, then rethrown so that exportPhoto can delete the partial copy.
            throw e;
        } finally {
            try {
                // Input is closed before output; closing the buffered output flushes its last
                // bytes to the file, which is why a failure here is also rethrown.
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * A non-static inner class, so it can read and clear the activity's wallpaperPending.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive with nothing pending, such as changes made elsewhere, show no
            // toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onItemClicked(int position) {
        try {
            // The class is looked up by name; if it is absent, the click does nothing.
            Class c = Class.forName("net.mivorio.dev687169.app794436.Gallery150256_Content");
            Intent intent = new Intent(this, c);
            // If Gallery150256_Content is already in the task, the activities above it are
            // cleared; index_position tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException e) {
            // Nothing we can do except fail quietly here.
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * This is not a detail activity.
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Binds thumbnail views for the entries of Gallery150256_photo_index_files, and the item count
     * is that array's length.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter {

        int photoArrayRes = R.array.Gallery150256_photo_index_files;
        String[] photoFiles;

        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private int thumbnailSize;
        private ItemClickListener listener;

        public PhotoAdapter(Context context, int thumbnailSize,
                                ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            // Each holder gets the shared thumbnail size and the activity as its click listener.
            return new PhotoViewHolder(view, thumbnailSize, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {

                    // Use the cached thumbnail if there is one; otherwise the callback fills it in
                    // once loaded, provided the view is still tagged with this path.
                    String photoPath = "Gallery150256/gallery_0/" + photoFiles[position];

                    ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, photoPath);
                    // The tag is set before loadDrawable, so it is in place whether the drawable
                    // comes back at once or later.
                    photoHolder.thumbnail.setTag(photoPath);

                    BitmapDrawable cachedThumbnail = imageLoader.loadDrawable(photoPath, callback);

                    if (cachedThumbnail != null) {
                        photoHolder.thumbnail.setImageDrawable(cachedThumbnail);
                        // A cache hit clears the tag again, since the view already shows the final
                        // image.
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }


        /**
         * Holds one grid cell: it sizes the thumbnail as a square, passes taps to the listener and
         * builds the long-press menu.
         */
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context menu is attached only when at least one of its entries would be
                // added.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                // Makes the thumbnail a square of thumbnailSize by thumbnailSize pixels.
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            }

            @Override
            public void onClick(final View view) {
                if (listener != null) {
                    // photoPath and the content activity both index by this adapter position.
                    final int position = getAdapterPosition();
                    listener.onItemClicked(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The position of the selected item is used as the menu ID, so we can determine
                // which item was long-pressed
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Groups 1 and 3 are the ids onContextItemSelected dispatches on, for wallpaper
                // and share respectively.
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

    };
}
