/*
 * Shows a gallery of bundled asset photos in a swipeable pager and lets the user share a photo or
 * set it as the wallpaper. The pager's adapter builds one PhotoViewerFragment per entry in the
 * photo file array. Page callbacks and the options menu push the shared captionsVisible flag into
 * those fragments, and the flag is saved across recreation under "CaptionState". Sharing copies
 * the asset into internal storage and sends it as a content URI. Setting a wallpaper first checks
 * the storage write permission, then either streams the asset to WallpaperManager or copies it to
 * the public Pictures folder, registers it with MediaStore and offers an ATTACH_DATA chooser. A
 * wallpaper-changed receiver reports success only while wallpaperPending is set.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery150256_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper is shared by every instance of this activity; it is only used to
     * answer isParentReachable.
     */
    private static ParentHelper parentHelper = new ParentHelper();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    /**
     * Request code that the rationale dialog's OK button passes on. setAsWallpaper sets it to
     * CONTEXT_GROUP_SAVE, which is the one code onRequestPermissionsResult handles itself.
     */
    private int pendingRequestCode; // for permission handling

    int pendingPosition = -1;
    /**
     * While true, onCreate jumps the pager to the "index_position" extra of the launching intent.
     */
    private boolean applyIntentIndex = true;
    /**
     * Read once per instance from the build flags. It gates the menu item, the context item and
     * both wallpaper methods.
     */
    private boolean wallpaperAvailable = !BuildFlags.isWallpaperDisabled();

    private boolean shareEnabled = true;
    /**
     * While false, onCreateOptionsMenu removes the captions toggle, and a fresh start begins with
     * captions hidden.
     */
    private boolean captionsEnabled = false;

    // context menu group IDs
    private static final int CONTEXT_GROUP_WALLPAPER = Menu.FIRST;
    /**
     * The group IDs are consecutive values counting up from Menu.FIRST. CONTEXT_GROUP_SAVE is also
     * used as the permission request code for the wallpaper flow, and no context item is ever
     * added in that group.
     */
    private static final int CONTEXT_GROUP_SAVE = Menu.FIRST + 1;
    private static final int CONTEXT_GROUP_SHARE = Menu.FIRST + 2;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Set just before a direct setStream call so the receiver can turn the resulting wallpaper
     * broadcast into a success toast. An IOException clears it, so a later wallpaper change does
     * not report success.
     */
    private boolean wallpaperPending = false;

    /**
     * This initializer runs before onCreate, which always overwrites it from the saved bundle or
     * from captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;

    // image cache
    private ImageCache imageLoader = null;

    @Override
	protected boolean isParentReachable() {
	    return parentHelper.isReachable(this, "material") ; 
	}

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps the two unpinned detail styles onto their pinned counterparts. Any other style from
        // the base class passes through unchanged.
        int base = super.getDetailOverridesResId();
        if (base == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (base == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;

        return base;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery150256_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery150256_activity_title);

        // After recreation the saved flag wins, defaulting to true if the key is absent. A fresh
        // start takes captionsEnabled instead.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
            captionsVisible = captionsEnabled;

        // Shared image cache, handed to every fragment that getItem creates.
        imageLoader = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // set up view
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp into pixels for the gap between pages. For example, at a display density
        // of 2.0 the gap is 32 px.
        int pageMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
            getResources().getDisplayMetrics());
        pager.setPageMargin(pageMarginPx);
        // The adapter must be attached before setCurrentItem below, because the pager cannot jump
        // to a page without an adapter.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (applyIntentIndex) {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // If the extras or the key are missing the value is -1, and the pager stays on page 0.
            // A valid index is applied without scroll animation.
            int startPosition = extras != null ? extras.getInt("index_position", -1) : -1;
            if (startPosition != -1)
                pager.setCurrentItem(startPosition, false);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Loads the content banner into its layout once here; onDelayedAdLoad loads it again into
        // the same layout.
        AdBannerLoader.loadAd(this, contentAdLayout, AdConfig.AdIds.CONTENT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadAd(this, contentAdLayout, AdConfig.AdIds.CONTENT);
    }

    /**
     * Copies the asset into internal storage under a name of current millis plus the asset's
     * extension (e.g. "<millis>.jpg") and shares it as a content URI. Returns null when sharing is
     * off, the path is empty or any step of the copy or URI lookup throws, after printing the
     * error and deleting the partial copy. Each successful call leaves a new file in the files
     * directory.
     */
    private Intent createShareIntent(int photoIndex) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoAssetPath(photoIndex);
            if (photoPath != "") {
                // Copy the asset to a file in internal storage and share it through the file provider.

                // Build path to a file on our internal storage
                String extension = photoPath.substring(photoPath.lastIndexOf("."), photoPath.length());
                String name = Long.toString(System.currentTimeMillis()) + extension;
                File file = new File(getFilesDir(), name);
                // Try to copy resource to the file
                try (InputStream input = getAssets().open(photoPath);
                     FileOutputStream output = new FileOutputStream(file)) {
                    // Copies in 1 KB chunks. read returns -1 at end of stream, and the loop stops
                    // on any value of 0 or less.
                    byte[] buffer = new byte[1024];
                    for (;;) {
                        int read = input.read(buffer, 0, 1024);
                        if (read <= 0)
                            break;
                        output.write(buffer, 0, read);
                    }

                    // The authority is the package name plus ".provider"; for a package "a.b" it
                    // is "a.b.provider". FileProvider only resolves the file when this matches the
                    // provider declared for the app.
                    String authority = getPackageName() + ".provider";
                    Uri contentUri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(), authority, file);
                    // The read grant lets whichever app receives the share open the content URI
                    // without needing its own storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

                    return shareIntent;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deletes the partly written file so a failed share leaves nothing behind in
                    // the files directory.
                    file.delete();
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. A null share intent yields null, and
     * both callers then skip startActivity.
     */
    private Intent createShareChooser(int photoIndex) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(photoIndex);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    private String getPhotoAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery150256_photo_files);

        if ((position >= 0 && position < photoFiles.length) && !"".equals(photoFiles[position])) {
            return "Gallery150256" + "/" + "gallery_" + groupIndex + "/" + photoFiles[position];
        }

        return "";
    }

    /**
     * Fixed at 0 here and in getItem, so every photo is read from the gallery_0 subfolder.
     */
    private static final int groupIndex = 0;

    /**
     * Shows or hides the caption of the {@link PhotoViewerFragment} at the given position,
     * instantiating the fragment if needed. Does nothing for a position out of range.
     *
     * @param position Index of the {@link PhotoViewerFragment} to update
     * @param visible Whether the caption should be shown
     * @param animate Passed on to {@link PhotoViewerFragment#setCaptionVisible(boolean, boolean)}
     */
    private void setFragmentCaptions(int position, boolean visible, boolean animate) {
        // This guard also absorbs position + 1 from onPageScrolled when the last page is showing.
        if (position < 0 || position >= pagerAdapter.getCount())
            return;

        // Find the fragment, possibly instantiating it right now if it never was before.
        PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager,
            position);
        if (fragment != null) {
            fragment.setCaptionVisible(visible, animate);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, the page being left and the one to its right can both be on screen, so
        // both get the current caption state without animation.
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        setFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Items for disabled features are removed after inflation. Share is added in code in group
        // 0, shown as an action with its icon.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperAvailable)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Flipping the shared flag also affects fragments created later, because getItem
                // passes captionsVisible to newInstance.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                // Update the potentially visible one first, so the animation is as smooth as possible
                setFragmentCaptions(position, captionsVisible, true);
                // update every other fragment still held by the adapter so they all stay consistent
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // Walks every index up to the count. A missing entry or a reference cleared by
                    // destroyItem yields null and is skipped, and the current page was already
                    // updated with animation above.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null)
                        fragment = ref.get();
                    PhotoViewerFragment f = (PhotoViewerFragment) fragment;
                    if (i != position && f != null)
                        f.setCaptionVisible(captionsVisible, false);
                }
                return true;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            case R.id.share:
                // Shares the current page. If share is off or the copy fails the chooser is null
                // and nothing opens, but the item still counts as handled.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null)
                    startActivity(shareChooser);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Entry point for the wallpaper action. Without the write permission it asks for it, showing a
     * rationale dialog first when Android advises one. With the permission it applies the
     * wallpaper for the current page at once.
     */
    private void setAsWallpaper() {
        pendingRequestCode = CONTEXT_GROUP_SAVE;
        int hasPermission = ContextCompat.checkSelfPermission(
            this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Both dialog buttons share one listener, and only the positive button goes on to
                // request the permission.
                showPermissionRationale(
                    getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(
                                    Gallery150256_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    pendingRequestCode);
                            }
                        }
                    }
                );
            } else {
                // Uses the same CONTEXT_GROUP_SAVE code, so the answer reaches the matching case
                // in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    CONTEXT_GROUP_SAVE);
            }
            return;
        }
        int position = pager.getCurrentItem();
        applyWallpaper(position);
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .create()
            .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case CONTEXT_GROUP_SAVE:
                // Only one permission was requested, so only the first result is checked. An empty
                // array, such as from an interrupted request, or a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int position = pager.getCurrentItem();
                    applyWallpaper(position);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Every added item has item ID 0, so onContextItemSelected tells them apart by group ID
        // alone.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperAvailable)
            menu.add(CONTEXT_GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
            menu.add(CONTEXT_GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Always acts on the pager's current page, whichever view opened the menu.
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case CONTEXT_GROUP_WALLPAPER:
                    if (wallpaperAvailable)
                        setAsWallpaper();
                    break;
                // Returns true without doing anything; onCreateContextMenu never adds an item in
                // this group.
                case CONTEXT_GROUP_SAVE:
                    break;
                case CONTEXT_GROUP_SHARE:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null)
                            startActivity(shareChooser);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /*
     * On old versions the wallpaper is set directly from the asset stream;
     * otherwise the photo is offered to other apps through a chooser.
     */
    private void applyWallpaper(int photoIndex) {

        if (!wallpaperAvailable)
            return;

        // on old versions, set the wallpaper directly with WallpaperManager.getInstance().setStream
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.useSetAsChooser()) {
            String imagePath = getPhotoAssetPath(photoIndex);
            if (imagePath != "") {
                try {
                    // Set before setStream so that the WALLPAPER_CHANGED broadcast the call
                    // triggers finds it set and shows the success toast.
                    wallpaperPending = true;
                    try (InputStream imageData = getResources().getAssets().open(imagePath)) {
                        WallpaperManager.getInstance(Gallery150256_Content.this).setStream(imageData);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioe) {
    
                    // Failed to set the wallpaper on this device, tell the user
                    wallpaperPending = false;
                    Toast.makeText(Gallery150256_Content.this,
                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            setWallpaperWithIntent(photoIndex);
        }
    }

    /**
     * Copies the photo into Pictures, resolves a MediaStore URI for it, and offers it to other
     * apps through an ATTACH_DATA chooser. If no app can take the intent, it either shows
     * PermissionHelper's notice or falls back to streaming the asset to WallpaperManager, the same
     * way applyWallpaper does.
     */
    private void setWallpaperWithIntent(int photoIndex) {
        if (!wallpaperAvailable)
            return;

        String imagePath = getPhotoAssetPath(photoIndex);
        if (imagePath != "") {
            // wallpaperAvailable is always true past the guard above, so the copy is named from
            // the "wallpaper" base name.
            Uri file = copyToPictures(photoIndex, wallpaperAvailable);

            Uri mediaUri = findOrInsertMediaUri(Gallery150256_Content.this, new File(file.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Grants read and write on the media URI to the chosen app. NEW_TASK on the
                // chooser starts it in its own task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String title = getString(R.string.set_as_chooser_title);
                Intent chooser = Intent.createChooser(intent, title);
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if(PermissionHelper.needsPermissionNotice()) {
                        PermissionHelper.showPermissionNotice(Gallery150256_Content.this);
                    }
                    else {
                        try {
                            if (imagePath != "") {
                                try {
                                    wallpaperPending = true;
                                    try (InputStream imageData = getResources().getAssets().open(imagePath)) {
                                        WallpaperManager.getInstance(Gallery150256_Content.this).setStream(imageData);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioe) {

                                    // Failed to set the wallpaper on this device, tell the user
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery150256_Content.this,
                                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // nothing more to try
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path. A hit returns the
     * row's content URI. A miss inserts a row holding only DATA if the file exists, and otherwise
     * returns null. The cursor is closed in every case.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        Uri result = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{MediaStore.Images.Media._ID},
            MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idIdx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            // For example, _ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
            int mediaId = cursor.getInt(idIdx);
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
        } else {
            // Not found in MediaStore DB -- insert it.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null)
            cursor.close();

        return result;
    }

    private Uri copyToPictures(int photoIndex, boolean wallpaperSizeHint) {
        String imagePath = getPhotoAssetPath(photoIndex);
        if (imagePath == "")
            return null;

        // Parsed only to get the last path segment, so "Gallery150256/gallery_0/a.jpg" gives
        // "a.jpg".
        Uri uri = Uri.parse(imagePath);
        if (uri == null)
            return null;

        Uri fileUri = null;
        File file = null;
        String photoName = uri.getLastPathSegment();

        String fileType = photoName.substring(photoName.lastIndexOf("."), photoName.length());
        String photoFile = photoName;
        // With the hint set, the base name is "wallpaper" with the asset's extension, so a.png
        // becomes wallpaper.png. Without it the asset's own name is kept. An empty name falls back
        // to ".jpg" with the base "wallpaper" or "image".
        if (wallpaperSizeHint) {
            photoFile = "wallpaper";
            if (photoName != null && !"".equals(photoName)) {
                fileType = photoName.substring(photoName.lastIndexOf("."), photoName.length());
                photoFile = "wallpaper";
            } else {
                fileType = ".jpg";
                photoFile = "wallpaper";
            }
        }
        else {
            if (photoName != null && !"".equals(photoName)) {
                fileType = photoName.substring(photoName.lastIndexOf("."), photoName.length());
                photoFile = photoName;
            } else {
                fileType = ".jpg";
                photoFile = "image";
            }
        }

        // save outright to the pictures directory, then set the intent.

        File rootDirectory;
        // FROYO is API 8; older systems get Pictures built by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            rootDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        else
            rootDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures");
        // Adds a fixed subfolder inside Pictures, and mkdirs creates any missing levels.
        rootDirectory = new File(rootDirectory, File.separator + "Mosque Islamic Wallpaper");

        if (!rootDirectory.exists())
            rootDirectory.mkdirs();

        String path = rootDirectory.getAbsolutePath();
        if (path != null)
            path = uniqueFileUrl(path, photoFile, fileType);

        if (path != null) {
            fileUri = Uri.parse(path);
            if (fileUri != null) {
                file = new File(fileUri.getPath());
            }
        }

        // if we have NOT hit a storage problem save the photo
        if (file != null) {
            // copy to the gallery
            try {
                // openFd only works for assets stored uncompressed in the package. For any other
                // asset it throws an IOException, which is handled below.
                copyStream(getResources().getAssets().openFd(imagePath), file);
                // Asks the media scanner to index the new file so it shows up in gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            } catch (IOException e) {
                e.printStackTrace();
                // No partial copy is offered: without the file no MediaStore entry is made.
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return fileUri;
    }

    // to avoid overwrites, find the next name available in the directory
    private static String uniqueFileUrl(String path, String filename, String extension) {
        int index = 0;

        String baseFile = filename + extension;
        File file = new File(path, baseFile);
        while (file.exists()) {
            index++;
            baseFile = filename + index + extension;
            file = new File(path, baseFile);
        }

        return "file://" + path + File.separator + baseFile;
    }

    /**
     * Copies through buffered streams in 8 KB chunks. Errors are printed and rethrown to the
     * caller. The finally block closes the input before the output, and a failure while closing is
     * rethrown too.
     */
    private static void copyStream(AssetFileDescriptor original, File newFile) throws IOException {

        InputStream stream = null;
        OutputStream output = null;
        try {

            byte[] buffer = new byte[8192];
            stream = new BufferedInputStream(original.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(newFile));

            int read;
            while ((read = stream.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();

            throw e;
        }finally {
            try {
                if (stream != null) stream.close();
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper-changed broadcast that arrives while the flag is set counts as
            // success, whatever caused it, and the flag is cleared after one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each position to a weak reference to the last fragment instantiated there. The weak
         * reference means the map itself never keeps a destroyed fragment alive. The caption
         * toggle reads this map.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count is read from resources on every call. getItem indexes the title and
            // caption arrays by the same position, so they need at least as many entries as the
            // file array.
            return getResources().getStringArray(R.array.Gallery150256_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Resources res = getResources();
            if (res == null)
                return null;

            String[] photoFiles = res.getStringArray(R.array.Gallery150256_photo_files);
            String[] photoNames = res.getStringArray(R.array.Gallery150256_photo_titles);
            String[] photoCaptions = res.getStringArray(R.array.Gallery150256_photo_captions);

            if (photoFiles == null || photoNames == null || photoCaptions == null)
                return null;

            // Builds the same path as getPhotoAssetPath, but without its range and blank checks.
            String photoPath = "Gallery150256" + "/" + "gallery_" + groupIndex + "/" + photoFiles[i];
            String photoName = photoNames[i];
            String photoCaption = photoCaptions[i];

            // Each fragment starts with the captionsVisible value current when it is created;
            // later changes reach it through setCaptionVisible.
            return PhotoViewerFragment.newInstance(photoPath, photoName, photoCaption, captionsVisible, imageLoader);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but keeps the map entry; the caption loop treats a cleared
            // reference the same as a missing one.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
                ref.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object ret = super.instantiateItem(container, position);
            if (ret != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                // Clears any older reference for this position before replacing it with the
                // fragment just returned.
                if (ref != null)
                    ref.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return ret;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under "CaptionState", which onCreate and onRestoreInstanceState both read back
        // with a default of true.
        if (savedInstanceState != null)
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The lifecycle overrides from here on only call through to the base activity.
     */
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
}
