/*
 * Shows a swipeable pager of photos bundled as app assets, with each page's file name, title and
 * caption taken from parallel string arrays at the same index. A nested FragmentStatePagerAdapter
 * builds one PhotoViewerFragment per page. One caption flag, saved across recreation, is pushed to
 * those fragments on scroll, on page selection and when the user toggles captions. Sharing copies
 * the current asset into private storage and sends it by content URI. Setting a wallpaper passes a
 * storage-permission check, then either saves the asset to a public folder and offers a "set as"
 * chooser or streams it to WallpaperManager, and a broadcast receiver confirms success.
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

/**
 * Implements the page-change callbacks itself, so pager events arrive in the overrides below and
 * keep each visible fragment's caption in step with captionsVisible.
 */
public class Gallery150261_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    
    /**
     * Created in onCreate; the menu, context-menu and permission handlers read the current page
     * from pager, so they rely on onCreate having set it.
     */
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    
    int pendingIndex = -1;
    /**
     * Always true as declared here; it lets onCreate jump to the page named by the launching
     * intent's "index_position" extra.
     */
    private boolean handleIntentIndex = true;
    
    /**
     * Read once at construction; it gates the wallpaper menu item, the wallpaper context item and
     * both wallpaper methods, which do nothing when it is false.
     */
    private boolean wallpaperSupported = !BuildFlags.isWallpaperDisabled();
    /**
     * When false, neither menu gets a share item and both share builders return null.
     */
    private boolean shareEnabled = true;
    /**
     * Fixed at false here, so the captions menu item is removed and captions start hidden on a
     * fresh launch.
     */
    private boolean captionsAvailable = false;
    
    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; the pair
     * must stay matched, since unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a wallpaper is written, so the receiver can tell a change this activity
     * started from any other; cleared by the receiver or when writing fails.
     */
    private boolean wallpaperPending = false;
    
    /**
     * Field initializers run in declaration order, so captionsAvailable is already set here;
     * onCreate overwrites this anyway, from the saved state or from captionsAvailable.
     */
    private boolean captionsVisible = captionsAvailable;
    
    /**
     * Set in onCreate before the adapter is attached to the pager, so pages built by getItem
     * receive the loaded instance.
     */
    private ImageCache imageLoader = null;
    
    /**
     * Set to 2 in requestStoragePermission and used by the rationale dialog's request;
     * onRequestPermissionsResult matches the literal 2, so the two values must stay equal.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int permissionRequestCode;
    
    
    /**
     * Static, so one helper is shared by every instance of this activity.
     */
    private static ParentHelper parentChecker = new ParentHelper();
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }
    
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    
    
    /**
     * Turns an unpinned detail style into its pinned counterpart and leaves any other style as it
     * is; for example, DetailOverrides_UnpinnedNoImage from the superclass comes back as
     * DetailOverrides_PinnedNoImage.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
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
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery150261_activity_title);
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
        setToolbarTitle(R.string.Gallery150261_activity_title);
        // A restored state reads "CaptionState" with true as the default when the key is absent; a
        // fresh launch falls back to captionsAvailable, which is false here.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }
        
        imageLoader = ImageCache.getInstance(this);
        
        // Listens for wallpaper changes for the activity's whole lifetime; the receiver reacts
        // only while wallpaperPending is set.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        
        // The adapter must exist before setAdapter, and the listener is attached after it, so page
        // callbacks find pagerAdapter ready.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels for the current density: at density 2.0
        // that is 32 px, and the cast drops any fraction, so 16 × 1.33 = 21.28 becomes 21.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        if (handleIntentIndex) {
            
            // Check intent for selected index that should be opened
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            
            // -1 stands for no requested page, both when there are no extras and when the extra is
            // missing, and it skips the jump below.
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            
            if (index != -1) {
                // false jumps straight to the page without the scroll animation.
                pager.setCurrentItem(index, false);
            }
        }
        
        // The same banner load is repeated in onDelayedAdLoad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadAd(this, adLayout, AdConfig.AdIds.CONTENT);
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadAd(this, adLayout, AdConfig.AdIds.CONTENT);
    }
    
    /**
     * Copies the asset into the private files directory under a timestamp name, then shares it
     * through the FileProvider. For example, ".../photo.jpg" becomes "<millis>.jpg". Returns null
     * when sharing is off, the index has no asset, or any step throws, after printing the error
     * and deleting the partial copy.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            File f;
            String path = getPhotoAssetPath(index);
            if (path != "") {
                // Because the extension starts at the last dot, a name such as "x.tar.gz" keeps
                // only ".gz".
                String ext = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + ext;
                f = new File(getFilesDir(), fileName);
                // Both streams are closed by try-with-resources before the return or the catch
                // runs, so the delete in the catch acts on a closed file.
                try (InputStream is = getAssets().open(path);
                     FileOutputStream outputStream = new FileOutputStream(f)) {
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies 1 KB at a time until read reports no more bytes.
                    while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    // The authority is the package name plus ".provider"; the receiving app gets
                    // this content URI instead of a file path, and the read-grant flag lets it
                    // open that URI.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    return share;
                } catch (Exception e) {
                    e.printStackTrace();
                    f.delete();
                    return null;
                }
            }
        }
        return null;
    }
    
    /**
     * Wraps the share intent in a system chooser titled with share_using; callers must check for
     * null, which comes back when sharing is off or createShareIntent fails.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent share = createShareIntent(index);
            if (share != null) {
                return Intent.createChooser(share, getString(R.string.share_using));
            }
        }
        return null;
    }
    
    
    /**
     * Looks the index up in the same file-name array the adapter counts. An index outside 0 to
     * length-1, or a blank entry, gives the empty path that callers treat as no asset. For
     * example, index 2 with entry "b.jpg" gives "Gallery150261/gallery_2/b.jpg".
     */
    private String getPhotoAssetPath(int index) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery150261_photo_files);
        if (index >= 0 && index < fileNames.length && !"".equals(fileNames[index])) {
            return "Gallery150261/gallery_2/" + fileNames[index];
        }
        return "";
    }
    
    /**
     * Ignores indexes outside the adapter's range, which lets onPageScrolled pass index + 1 on the
     * last page. A FragmentStatePagerAdapter's instantiateItem returns the page's existing
     * fragment when there is one, and otherwise builds it through getItem; the override below also
     * records it in fragmentRefs.
     */
    private void setFragmentCaptions(int index, boolean captionsVisible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animate);
            }
        }
    }
    
    /**
     * During a swipe, index is the page on the left and index + 1 the one coming in, so both get
     * the current caption state without animation; with 5 pages and index 4, the second call is
     * out of range and does nothing.
     */
    @Override
    public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(index, captionsVisible, false);
        setFragmentCaptions(index + 1, captionsVisible, false);
    }
    
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    
    /**
     * A newly selected page gets the caption state without animation, covering fragments created
     * before the flag last changed.
     */
    @Override
    public final void onPageSelected(int index) {
        pager.activeView = null;
        setFragmentCaptions(index, captionsVisible, false);
    }
    
    
    /**
     * Inflates the shared menu and removes the items this screen has turned off; the share item is
     * added in code and is always shown in the toolbar with a share icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        
        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                // Set share icon
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper:
                // The permission check leads to setWallpaperFromAssets for the current page,
                // either at once or after the user grants access.
                requestStoragePermission();
                return true;
            case R.id.share:
                int index = pager.getCurrentItem();
                Intent shareChooser = createShareChooser(index);
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // Flips the shared flag, animates the change on the visible page, then updates
                // every other page the adapter still holds without animation.
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                setFragmentCaptions(currentIndex, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // A page whose fragment was destroyed keeps a cleared reference, so get()
                    // returns null and the page is skipped; getItem passes the current flag when
                    // it rebuilds that page.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
                    if (i != currentIndex && viewerFragment != null) {
                        viewerFragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
        }
        
        return super.onOptionsItemSelected(menuItem);
    }
    
    
    /**
     * With the permission already granted, the wallpaper is set straight away; otherwise the user
     * may first see a rationale dialog, and the outcome arrives in onRequestPermissionsResult
     * under request code 2.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so only OK leads to a request
                        // and Cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery150261_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                });
            } else {
                
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        } else {
            setWallpaperFromAssets(pager.getCurrentItem());
        }
    }
    
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
            .setMessage(rationale)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .create()
            .show();
    }
    
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only one permission is requested, so only the first result is checked; an empty result
        // array does nothing.
        if (requestCode == 2) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAssets(pager.getCurrentItem());
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        if (wallpaperSupported) {
            // Group ids carry the meaning here: 1 is wallpaper and 3 is share, while every item id
            // is 0. onContextItemSelected switches on these same group ids, so the two must change
            // together.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        
        int index = pager.getCurrentItem();
        if (index != -1) {
            // Dispatches on the group id set in onCreateContextMenu; group 2 is consumed without
            // action, and any other group falls through to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperSupported) {
                        requestStoragePermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareChooser(index);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
            }
        } else {
            return super.onContextItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }
    
    /**
     * On API 9 and later, or when PermissionHelper.useSetAsChooser() is true, the wallpaper goes
     * through a "set as" chooser. Otherwise the asset stream is handed to WallpaperManager
     * directly.
     */
    private void setWallpaperFromAssets(int index) {
        if (wallpaperSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || PermissionHelper.useSetAsChooser()) {
                setWallpaperViaIntent(index);
            } else {
                String path = getPhotoAssetPath(index);
                if (path != "") {
                    try {
                        // Set before writing, so the wallpaper-changed broadcast that follows
                        // shows the success toast.
                        wallpaperPending = true;
                        // The asset stream is closed as soon as setStream returns.
                        try (InputStream is = getResources().getAssets().open(path)) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(is);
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
    
    /**
     * Saves the asset to the public pictures folder, finds or creates its MediaStore entry, and
     * offers an ACTION_ATTACH_DATA chooser so another app can set the image; the read and write
     * grants let that app open the MediaStore URI.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperSupported) {
            String path = getPhotoAssetPath(index);
            if (path != "") {
                
                Uri resourceUri = savePhotoToGallery(index, wallpaperSupported);
                Uri uri = getMediaStoreUri(this, new File(resourceUri.getPath()));
                
                // When no MediaStore URI can be found or made, nothing is shown to the user.
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    
                    Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // When PermissionHelper.needsPermissionNotice() is true, only its notice is shown and
                        // the direct fallback is not tried.
                        if (PermissionHelper.needsPermissionNotice()) {
                            PermissionHelper.showPermissionNotice(this);
                        } else {
                            
                            // No image viewers exist that can set the wallpaper, try to set it directly
                            try {
                                if (path != "") {
                                    try {
                                        // This fallback follows setWallpaperFromAssets: set the
                                        // flag first, stream the asset to WallpaperManager, and on
                                        // IOException clear the flag and show a failure toast.
                                        wallpaperPending = true;
                                        try (InputStream is = getResources().getAssets().open(path)) {
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(is);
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
    }
    
    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and builds its
     * content URI from the _ID; for example, id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
     * With no row, a new one holding just the path is inserted if the file exists, and null comes
     * back if it does not. The cursor is closed on both paths.
     */
    private static Uri getMediaStoreUri(Context ctx, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        
        Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        
        if (cursor != null && cursor.moveToFirst()) {
            
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
            
        } else {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                
                return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
    
    private Uri savePhotoToGallery(int index, boolean isWallpaper) {
        String path = getPhotoAssetPath(index);
        
        Uri saveUri = null;
        File savedResourcePath = null;
        
        if (path != "") {
            Uri resourceUri = Uri.parse(path);
            String fileName;
            String fileExt;
            
            if (resourceUri != null) {
                
                fileName = resourceUri.getLastPathSegment();
                fileExt = fileName.substring(fileName.lastIndexOf("."));
                
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }
                
                File storageParent;
                
                // Attempt storage path retrieval
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // On API 8 and later, the platform's public Pictures directory is used;
                    // earlier versions build the same layout by hand under external storage.
                    storageParent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mosque Islamic Wallpaper");
                } else {
                    storageParent = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mosque Islamic Wallpaper");
                }
                
                // mkdirs also creates any missing parent folders.
                if (!storageParent.exists()) {
                    storageParent.mkdirs();
                }
                String saveFileUri = storageParent.getAbsolutePath();
                
                if (saveFileUri != null) {
                    // Picks a name not yet taken in the folder.
                    saveFileUri = uniqueFileUri(saveFileUri, fileName, fileExt);
                }
                
                if (saveFileUri != null) {
                    saveUri = Uri.parse(saveFileUri);
                    if (saveUri != null) {
                        savedResourcePath = new File(saveUri.getPath());
                    }
                }
                
                // Copy resource to new file path
                if (savedResourcePath != null) {
                    try {
                        AssetFileDescriptor in = getResources().getAssets().openFd(path);
                        copyStream(in, savedResourcePath);
                        
                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri);
                        sendBroadcast(mediaScanIntent);
                        
                    } catch (IOException e) {
                        e.printStackTrace();
                        // No partial copy is offered: without the file no MediaStore entry is made.
                        savedResourcePath.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                
            }
        }
        
        return saveUri;
    }
    
    private static String uniqueFileUri(String parentPath, String fileNameNoExt, String fileExt) {
        
        String newName = fileNameNoExt + fileExt;
        File saveFile = new File(parentPath, newName);
        int attempt = 0;
        while (saveFile.exists()) {
            attempt++;
            newName = fileNameNoExt + attempt + fileExt;
            saveFile = new File(parentPath, newName);
        }
        return "file://" + parentPath + File.separator + newName;
    }
    
    /**
     * Copies through buffered streams with an 8 KB buffer until read returns -1, then closes both
     * streams in finally; an IOException is printed and rethrown, so the caller can delete the
     * file and report the failure.
     */
    private static void copyStream(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte buffer[] = new byte[8 * 1024];
            int nRead;
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while ((nRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, nRead);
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
    
    
    /**
     * Inner rather than static, so it reads and clears the activity's wallpaperPending; any
     * wallpaper-changed broadcast that arrives while the flag is set counts as success and shows
     * the toast once.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stored under the same "CaptionState" key that onCreate and onRestoreInstanceState
            // read back.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses true as the default, as onCreate does, and sets the flag before the superclass
            // restores the rest of the state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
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
    
    /**
     * Page count and content come from resource arrays on each call rather than from cached
     * fields.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        
        /**
         * Weak references keyed by page index, so the map never keeps a destroyed fragment alive;
         * the captions toggle walks it to reach pages that are still held.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        
        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        
        @Override
        public final int getCount() {
            
            // The page count is the length of the file-name array, so that array alone decides how
            // many pages exist.
            Resources res = getResources();
            
            String[] fileNames = res.getStringArray(R.array.Gallery150261_photo_files);
            return fileNames.length;
        }
        
        @Override
        public final Fragment getItem(int index) {
            
            Resources res = getResources();
            
            if (res != null) {
                String[] fileNames = res.getStringArray(R.array.Gallery150261_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery150261_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery150261_photo_captions);
                
                String fileName, title, caption;
                
                if (fileNames != null && titles != null && captions != null) {
                    
                    // The three arrays are read at the same index, so titles and captions need at
                    // least as many entries as file names, or this throws
                    // ArrayIndexOutOfBoundsException.
                    fileName = fileNames[index];
                    title = titles[index];
                    caption = captions[index];
                    
                    String location = "Gallery150261/gallery_2/" + fileName;
                    
                    // The fragment gets the caption flag as it stands at creation time, along with
                    // the shared imageLoader.
                    return PhotoViewerFragment.newInstance(location, title, caption, captionsVisible, imageLoader);
                }
            }
            
            return null;
        }
        
        @Override
        public final void destroyItem(ViewGroup viewGroup, int index, Object fragment) {
            super.destroyItem(viewGroup, index, fragment);
            // The reference is cleared but its key stays, so a later lookup for this index yields
            // null until instantiateItem stores a new one.
            WeakReference<Fragment> ref = fragmentRefs.get(index);
            if (ref != null) {
                ref.clear();
            }
        }
        
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int index) {
            Object obj = super.instantiateItem(viewGroup, index);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                // Any earlier reference for the index is cleared before the new one replaces it.
                WeakReference<Fragment> ref = fragmentRefs.get(index);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(index, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }
    
}
