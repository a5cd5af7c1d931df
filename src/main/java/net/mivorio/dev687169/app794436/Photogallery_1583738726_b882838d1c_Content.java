/*
 * Shows a swipeable gallery of photos packaged as app assets, and lets the user toggle captions,
 * share the current photo or set it as wallpaper. The pager adapter builds one PhotoViewerFragment
 * per entry of the photo_files array, matched by index with the titles and captions arrays. It
 * keeps weak references to those fragments so a caption toggle can reach pages that are already
 * built. Sharing copies the asset into private storage and sends a provider URI. Setting a
 * wallpaper either streams the asset to WallpaperManager or copies it to public Pictures,
 * registers it with MediaStore and offers an ATTACH_DATA chooser. captionsShown is the shared
 * state; it is saved and restored across recreation, and wallpaperPending links a direct wallpaper
 * set to the receiver that confirms it.
 */
package net.mivorio.dev687169.app794436;

import android.Manifest;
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1583738726_b882838d1c_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper instance serves every instance of this activity.
     */
    private static ParentHelper activityHelper = new ParentHelper();

    @Override
    protected boolean isParentReachable() {
        return activityHelper.isReachable(this, "material");
    }

    int startPosition=-1;
    /**
     * While true, onCreate moves the pager to the index given by the launching intent's
     * "index_position" extra.
     */
    private boolean applyIntentIndex = true;

    /**
     * Fixed when the activity is constructed; it controls the menu item, the context item and both
     * wallpaper methods, and each of them returns or hides the action when it is false.
     */
    private boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * While false, the captions menu item is removed and a fresh launch starts with captions
     * hidden, so only restored state can turn them on.
     */
    private boolean captionsEnabled = false;

    /**
     * Maps each unpinned detail style to its pinned counterpart, so this screen always gets the
     * pinned variant; any other style id is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int id = super.getDetailOverridesResId();
        if(id == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }else if(id == R.style.DetailOverrides_UnpinnedNoImage){
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return id;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1583738726_b882838d1c_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate. It shows a toast only when a direct set
     * from this activity is pending, and clears the flag so later wallpaper changes made elsewhere
     * stay silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps each position to the fragment last instantiated there. The references are weak so
         * destroyed pages can still be collected; the captions menu action walks this map to
         * update pages other than the current one.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)        {
            super(fm);
        }

        /**
         * Re-read from resources on every call. The titles and captions arrays must be at least
         * this long, or getItem indexes past their end.
         */
        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1583738726_b882838d1c_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res == null) { return null; }
            final String[] photoFiles = res.getStringArray(R.array.Photogallery_1583738726_b882838d1c_photo_files);
            final String[] photoTitles = res.getStringArray(R.array.Photogallery_1583738726_b882838d1c_photo_titles);
            final String[] photoCaptions = res.getStringArray(R.array.Photogallery_1583738726_b882838d1c_photo_captions);
            if (photoFiles == null || photoTitles == null || photoCaptions == null) { return null; }
            // The asset folder prefix here must stay the same as the one in getPhotoAssetPath,
            // because sharing and wallpaper find the file through that method.
            String file = "Photogallery_1583738726_b882838d1c/gallery_1/" + photoFiles[position];
            String title = photoTitles[position];
            String caption = photoCaptions[position];

            // The current caption state is passed at creation, so a page built after a toggle
            // already matches it.
            return PhotoViewerFragment.newInstance(file, title, caption, captionsShown, imageLoader);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry is kept; only its referent is cleared, so later lookups for this
            // position get a null fragment.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or builds one
            // through getItem; either way the weak reference is replaced. The cast requires
            // getItem to always return a PhotoViewerFragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return object;
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private boolean wallpaperPending = false;

    private boolean captionsShown = captionsEnabled;
    /**
     * Set in onCreate before the adapter exists, because getItem hands it to every new fragment.
     */
    private ImageCache imageLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1583738726_b882838d1c_activity_title);

        if (savedInstanceState != null) {
            // A restored bundle without the key shows captions, because the default here is true.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        imageLoader = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; the receiver lives for the whole life of
        // the activity.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        //The ViewPager has page margins where we can see a few pixels of the previous and next pages
        float pageMarginDp = 16.0f;
        // 16 dp is converted to pixels for the current display, e.g. 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageMarginDp, getResources().getDisplayMetrics()));
        // The adapter must be set before setCurrentItem below, or the pager has no pages to move
        // to.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (applyIntentIndex) {
            Bundle bundle;
            int intentIndexPosition = -1;
            if ((bundle = getIntent().getExtras()) != null) {
                intentIndexPosition = bundle.getInt("index_position", -1);
            }

            if (intentIndexPosition != -1) {
                // Passing false jumps without the scroll animation, so the chosen photo appears
                // directly.
                pager.setCurrentItem(intentIndexPosition, false);
            }
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The same banner load runs again in onDelayedAdLoad.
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
     * Returns null when sharing is off, when the index has no asset, or when the copy fails. The
     * asset is copied because a provider URI can point only at a real file. The temp name is the
     * current millis plus the asset's extension, e.g. "12345.png".
     */
    private Intent createShareIntent(int i) {
        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            final String assetPath = getPhotoAssetPath(i);
            if (assetPath != "") {
                // The substring starts at the last dot, so the extension keeps its dot. An asset
                // name with no dot makes substring(-1) throw, and the catch below turns that into
                // a null intent.
                String fileName = assetPath.substring(assetPath.lastIndexOf("."));
                String tempName = System.currentTimeMillis() + fileName;
                File shareFile = new File(getFilesDir(), tempName);
                try (InputStream in = getAssets().open(assetPath);
                     FileOutputStream out = new FileOutputStream(shareFile)) {
                    int size = 0;
                    byte[] buffer = new byte[1024];

                    while ((size = in.read(buffer, 0, 1024)) > 0) {
                        out.write(buffer, 0, size);
                    }

                    // The content URI uses the authority "<package>.provider", and the read grant
                    // flag below lets the receiving app open the file from private storage.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider",
                            shareFile);

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    // The partial file is deleted and the intent nulled, so callers start nothing.
                    e.printStackTrace();
                    shareFile.delete();
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    /**
     * Wraps the share intent in a titled chooser, or returns null whenever createShareIntent does.
     */
    private Intent createShareChooser(int i) {
        Intent shareChooser = null;

        if (shareEnabled) {
            Intent shareIntent = createShareIntent(i);
            if (shareIntent != null) {
                final String shareTitle = getString(R.string.share_using);
                shareChooser = Intent.createChooser(shareIntent, shareTitle);
            }
        }

        return shareChooser;
    }

    /**
     * Builds the asset path for index i; for example, entry "a.jpg" becomes the gallery folder
     * prefix plus "a.jpg".
     */
    private String getPhotoAssetPath(int i) {
        Resources res = getResources();
        final String[] photoFiles = res.getStringArray(R.array.Photogallery_1583738726_b882838d1c_photo_files);
        String photoFile = "";
        // An index out of range or an empty entry gives an empty path, and every caller then does
        // nothing.
        if (i >= 0 && i < photoFiles.length && !"".equals(photoFiles[i])) {
            photoFile = photoFiles[i];
        }

        if (photoFile != "") {
            photoFile = "Photogallery_1583738726_b882838d1c/gallery_1/" + photoFile;
        }

        return photoFile;
    }

    /**
     * Goes through the adapter's instantiateItem, which returns the fragment already held for that
     * position or builds one, and refreshes its weak reference too. The bounds check lets callers
     * pass position+1 on the last page.
     */
    private void refreshFragment(int index, boolean displayCaption, boolean animate){
        if(index >= 0 && index < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if(fragment != null) {
                fragment.setCaptionVisible(displayCaption, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        //noop
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // refresh the page being scrolled and the one after it
        refreshFragment(position, captionsShown, false);
        refreshFragment(position+1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        refreshFragment(position, captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Items for disabled features are removed after inflation, so one menu resource serves
        // every flag combination.
        if(menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Share is added in code rather than inflated, and forced into the toolbar with its
            // icon.
            final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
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
                // The current page animates the change. Other pages still held through weak
                // references switch without animation, and pages whose fragments were collected
                // pick up the new state in getItem.
                captionsShown = !captionsShown;
                int currentIndex = pager.getCurrentItem();
                refreshFragment(currentIndex, captionsShown, true);
                int count = pagerAdapter.getCount();
                for (int index = 0; index < count; index++) {
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(index);
                    PhotoViewerFragment fragment = fragRef != null ? (PhotoViewerFragment) fragRef.get() : null;
                    if (index != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;

            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;

            case R.id.share:
                // The chooser may be null; in that case the item is still consumed without effect.
                final Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Used both for the direct request and, through permissionRequestCode, for the request made
     * from the rationale dialog, so both results land in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_SAVE_WALLPAPER = 2;
    private int permissionRequestCode;

    /**
     * If the permission is held, the current photo is set at once. Otherwise the permission is
     * requested, with a rationale dialog first when the platform asks for one, and setWallpaper
     * runs again only from onRequestPermissionsResult after a grant.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = PERMISSIONS_REQUEST_SAVE_WALLPAPER;

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1583738726_b882838d1c_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_SAVE_WALLPAPER);
            return;
        }

        setWallpaper(pager.getCurrentItem());
    }

    private void showPermissionRationale(final String message, final DialogInterface.OnClickListener listener) {
        // One listener serves both buttons, and it acts only on BUTTON_POSITIVE, so Cancel just
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_SAVE_WALLPAPER) {
            // An empty result array, which occurs when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pager.getCurrentItem());
            }

            return;
        }
        // Other permissions not handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Context actions are told apart by group id: 1 is wallpaper and 3 is share; the item
            // ids are all Menu.NONE.
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        int currentIndex = pager.getCurrentItem();

        final int groupId = item.getGroupId();
        if (currentIndex != -1) {
            switch (groupId) {
                case 1: // wallpaper

                    if (wallpaperEnabled) {
                        setWallpaperWithPermission();
                    }

                    result = true;
                    break;

                // Group 2 is never added by onCreateContextMenu; if it arrives it is consumed with
                // no action.
                case 2: // captions
                    result = true;
                    break;

                case 3: // share

                    if (shareEnabled) {
                        final Intent shareChooser = createShareChooser(currentIndex);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }

                    result = true;
                    break;

                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * The wallpaper is streamed directly only before Gingerbread, and only when PermissionHelper
     * does not ask for a chooser; otherwise the image goes through the chooser path.
     */
    private void setWallpaper(int i) {
        if (!wallpaperEnabled) {
            return;
        }

        // On old platforms set the wallpaper directly instead of going through a chooser.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!PermissionHelper.useSetAsChooser())) {
            final String assetPath = getPhotoAssetPath(i);
            if (assetPath != "") {
                try {
                    // Set before setStream so the broadcast that setStream triggers finds it, and
                    // reset on failure so no false success toast follows.
                    wallpaperPending = true;
                    try (InputStream ins = this.getResources().getAssets().open(assetPath)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(ins);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaChooser(i);
        }
    }

    /**
     * Copies the photo to public Pictures, resolves the copy to a MediaStore content URI and
     * offers an ATTACH_DATA chooser. If no app can handle it, it falls back to a direct set unless
     * PermissionHelper asks for its notice instead.
     */
    private void setWallpaperViaChooser(int i) {
        if (!wallpaperEnabled) {
            return;
        }

        final String assetPath = getPhotoAssetPath(i);
        if (assetPath != "") {
            Uri uri = saveImageToGallery(i, wallpaperEnabled);
            uri = findOrInsertMediaUri(Photogallery_1583738726_b882838d1c_Content.this, new File(uri.getPath()));
            if (uri != null) {
                Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaperIntent.setDataAndType(uri, "image/*");
                wallpaperIntent.putExtra("mimeType", "image/*");
                wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final String chooserTitle = getString(R.string.set_as_chooser_title);
                Intent chooser = Intent.createChooser(wallpaperIntent, chooserTitle);
                // The chooser is started in a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // With no app to handle ATTACH_DATA, the notice takes priority over the direct
                    // set below.
                    if (PermissionHelper.needsPermissionNotice()) {
                        PermissionHelper.showPermissionNotice(this);
                        return;
                    }
                    try {
                        if (assetPath != "") {
                            try {
                                wallpaperPending = true;
                                try (InputStream ins = this.getResources().getAssets().open(assetPath)) {
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    wm.setStream(ins);
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException e2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException e2) {

                    }
                }
            }
        }
    }

    /**
     * Looks up the row whose DATA column equals the file's absolute path. A match gives
     * EXTERNAL_CONTENT_URI plus its id, e.g. ".../42". With no match, a row is inserted if the
     * file exists. Otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        //Attempt to just find existing gallery entry, and if we have one
        //do not do a subsequent insert.
        String selection = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionParams = new String[]{filePath};
        String[] projection = new String[] {MediaStore.Images.Media._ID};
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionParams, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(idIndex);
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every branch, including when the query found no row.
        if (cursor != null)
            cursor.close();
        return uri;
    }

    /**
     * Wallpaper copies are named "wallpaper" plus the asset's extension, e.g. "sunset.png" becomes
     * "wallpaper.png". Other copies keep the asset's name and add its extension again. galleryUri
     * is assigned before the copy, so it is returned even after a failed copy has deleted the
     * file.
     */
    private Uri saveImageToGallery(int i, boolean isWallpaper) {
        // Copies the photo asset into the public pictures folder under a unique name
        File gallery = null;
        Uri galleryUri = null;
        final String assetPath = getPhotoAssetPath(i);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetNameAndExt = assetUri.getLastPathSegment();
                String assetExtension = assetNameAndExt.substring(assetNameAndExt.lastIndexOf("."));
                String galleryFileName = "image";
                String galleryExtension = ".jpg";
                if (isWallpaper) {
                    galleryFileName = "wallpaper";
                    if (null != assetNameAndExt && !"".equals(assetNameAndExt)) {
                        assetExtension = assetNameAndExt.substring(assetNameAndExt.lastIndexOf("."));
                        galleryFileName = "wallpaper";
                    } else {
                        assetExtension = ".jpg";
                    }
                    galleryExtension = assetExtension;
                } else {
                    if (null != assetNameAndExt && !"".equals(assetNameAndExt)) {
                        assetExtension = assetNameAndExt.substring(assetNameAndExt.lastIndexOf("."));
                        galleryFileName = assetNameAndExt;
                    } else {
                        galleryFileName = "image";
                        assetExtension = ".jpg";
                    }
                    galleryExtension = assetExtension;
                }
                File galleryFolder;

                    // The copy goes to a fixed subfolder of the public Pictures directory; before
                    // Froyo that path is built by hand under external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        galleryFolder = new File(Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mosque Islamic Wallpaper");
                    } else {
                        galleryFolder = new File(Environment.getExternalStorageDirectory()
                                + File.separator
                                + "Pictures"
                                + File.separator
                                + "Mosque Islamic Wallpaper");
                    }
                if (!galleryFolder.exists()) {
                    // mkdirs creates any missing parent folders as well; its result is not
                    // checked, so a failure shows up later as a copy error.
                    galleryFolder.mkdirs();
                }
                String galleryUriString = galleryFolder.getAbsolutePath();
                if (null != galleryUriString) {
                    galleryUriString = uniqueFileUri(galleryUriString, galleryFileName, galleryExtension);
                }
                if (null != galleryUriString) {
                    galleryUri = Uri.parse(galleryUriString);
                    if (null != galleryUri) {
                        gallery = new File(galleryUri.getPath());
                    }
                }
                if (null != gallery) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // compressed assets make it throw. The IOException is logged here and not
                        // passed on; the partial copy is deleted, so no MediaStore entry is made.
                        copyStream(getResources().getAssets().openFd(assetPath), gallery);
                        Intent scanFileIntent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, galleryUri);
                        // The scan broadcast asks the media scanner to index the new file.
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        gallery.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return galleryUri;
    }

    private static String uniqueFileUri(String parentDir, String baseName, String extension) {
        int j = 0;
        String fileName = baseName + extension;
        File candidate = new File(parentDir, fileName);
        while (candidate.exists()) {
            j++;
            fileName = baseName + j + extension;
            candidate = new File(parentDir, fileName);
        }
        return "file://" + parentDir + File.separator + fileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Both streams are closed in the finally block,
     * and a failure while copying or closing is logged and thrown again to the caller.
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The caption flag is saved under "CaptionState" and read back in onCreate and
     * onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key restores captions as shown, as in onCreate.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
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
