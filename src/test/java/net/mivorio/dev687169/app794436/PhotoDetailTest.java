/*
 * Drives the photo viewer screens (the *_Content activities), which open() starts with an
 * index_position extra that picks the first page. page() and currentPage() reach each page's
 * PhotoViewerFragment through the pager's FragmentStatePagerAdapter. Caption tests toggle captions
 * through the options menu, change pages and recreate the screen. Share and wallpaper tests check
 * the FileProvider copy and its read grant, and the media insert into MediaStoreStandIn that waits
 * on the storage permission. The last tests query and open assets through FileAssetProvider. setUp
 * clears FileProvider's cached roots so that each test resolves them against its own files dir.
 */
package net.mivorio.dev687169.app794436;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    /**
     * Tests install FileAssetProvider under this authority and build their content URIs with it.
     */
    private static final String ASSET_AUTHORITY = "net.mivorio.dev687169.app794436.provider.FileAssetProvider";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots in a static map, which outlives a test's
        // files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static <T extends MivorioActivity> ActivityController<T> open(Class<T> screen, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("index_position", position);
        // setup() takes the activity through create, start and resume, so its views exist; the
        // idle then runs any posted work.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static PhotoViewPager pager(MivorioActivity activity) {
        return (PhotoViewPager) activity.findViewById(R.id.pager);
    }

    /** The fragment of the pager's page at this index. */
    private static PhotoViewerFragment page(MivorioActivity activity, int index) {
        PhotoViewPager pager = pager(activity);
        // For a page the pager has already built, this returns that same fragment, so the
        // assertions see what the pager shows.
        return (PhotoViewerFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, index);
    }

    /** The fragment shown as the pager's current page. */
    private static PhotoViewerFragment currentPage(MivorioActivity activity) {
        return page(activity, pager(activity).getCurrentItem());
    }

    private static boolean captionShown(PhotoViewerFragment page) {
        // A caption counts as shown only when its area is VISIBLE.
        return page.captionArea.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theIndexPositionOpensThatPhotoWithItsTitleAndCaption() {
        Gallery150261_Content activity = open(Gallery150261_Content.class, 2).get();
        // The extra's value 2 becomes the pager's current item.
        assertEquals(2, pager(activity).getCurrentItem());
        PhotoViewerFragment page = currentPage(activity);
        // The caption area's first child holds the title and its second child the description.
        assertEquals("Triangle", ((TextView) page.captionArea.getChildAt(0)).getText().toString());
        assertEquals("A pointed shape", ((TextView) page.captionArea.getChildAt(1)).getText().toString());
        // Captions start hidden.
        assertFalse(captionShown(page));
    }

    @Test
    public void theOptionsMenuHasNoCaptionsItemWhileCaptionsAreOff() {
        Class<?>[] screens = {Gallery150256_Content.class, Gallery150261_Content.class, Photogallery_1583738726_b882838d1c_Content.class};
        for (Class<?> screen : screens) {
            MivorioActivity activity = open(screen.asSubclass(MivorioActivity.class), 0).get();
            Menu menu = new RoboMenu(activity);
            // The menu is inflated into a RoboMenu so its items can be looked up by id.
            activity.onCreateOptionsMenu(menu);
            assertNull(menu.findItem(R.id.captions));
            assertNotNull(menu.findItem(R.id.set_as_wallpaper));
            assertNotNull(menu.findItem(R.id.share));
        }
    }

    @Test
    public void toggledCaptionsFollowAPageChangeAndSurviveARecreation() {
        ActivityController<Photogallery_1583738726_b882838d1c_Content> controller = open(Photogallery_1583738726_b882838d1c_Content.class, 0);
        Photogallery_1583738726_b882838d1c_Content activity = controller.get();
        // Selecting the captions item directly turns captions on, even though the menu above never
        // offers it.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertTrue(captionShown(currentPage(activity)));

        // Without smooth scrolling the page change is immediate, and the idle then delivers the
        // pager's callbacks.
        pager(activity).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(captionShown(currentPage(activity)));

        Bundle state = new Bundle();
        activity.onSaveInstanceState(state);
        // The caption state is saved under "CaptionState" and restored by the recreated activity.
        assertTrue(state.getBoolean("CaptionState"));
        // recreate() builds a new activity from the saved state, and controller.get() now returns
        // that new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(captionShown(currentPage(controller.get())));
    }

    @Test
    public void aPageChangeShowsTheNewPageInTheCurrentCaptionState() {
        Gallery150256_Content activity = open(Gallery150256_Content.class, 0).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        PhotoViewerFragment next = page(activity, 1);
        next.setCaptionVisible(false, false);
        // The next page is hidden without animation and activeView is set, so the test can see
        // onPageSelected reveal one and clear the other.
        pager(activity).activeView = pager(activity);

        activity.onPageSelected(1);
        assertTrue(captionShown(next));
        assertNull(pager(activity).activeView);
    }

    @Test
    public void shareCopiesTheCurrentPhotoAndGrantsReadingItsFileProviderUri() throws Exception {
        Gallery150256_Content activity = open(Gallery150256_Content.class, 1).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Without this read grant the receiving app could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("net.mivorio.dev687169.app794436.provider", stream.getAuthority());
        File copy = new File(activity.getFilesDir(), stream.getLastPathSegment());
        // Position 1 shares photo_2.jpg, and its copy in the files dir has the asset's exact
        // length.
        assertEquals(app.getAssets().openFd("Gallery150256/gallery_0/photo_2.jpg").getLength(), copy.length());

        // With a plain file where the files folder should be, the copy fails and nothing is shared.
        File files = activity.getFilesDir();
        for (File file : files.listFiles()) {
            file.delete();
        }
        // Both steps must succeed, so that a plain file takes the folder's place.
        assertTrue(files.delete() && files.createNewFile());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theContextMenuSharesAndSetsTheCurrentPageAsWallpaper() throws Exception {
        // Registering the provider lets the set-as-wallpaper insert be counted in media.paths.
        MediaStoreStandIn media = MediaStoreStandIn.register();
        // The permission is granted up front, so setting the wallpaper goes ahead without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1583738726_b882838d1c_Content activity = open(Photogallery_1583738726_b882838d1c_Content.class, 2).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // A long press on the photo builds the screen's context menu.
        ((android.view.ViewGroup) currentPage(activity).getView()).getChildAt(0).createContextMenu(menu);

        // Item 1 is share and item 0 is set as wallpaper, as the intents below confirm.
        activity.onContextItemSelected(menu.getItem(1));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        activity.onContextItemSelected(menu.getItem(0));
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Only set as wallpaper inserts into the media store; share adds nothing.
        assertEquals(1, media.paths.size());
        // Position 2 in gallery_1 is photo_3.jpg, and the inserted file is a full copy of it.
        assertEquals(new File(media.paths.get(0)).length(),
                app.getAssets().openFd("Photogallery_1583738726_b882838d1c/gallery_1/photo_3.jpg").getLength());
    }

    @Test
    public void setAsWallpaperFromTheOptionsMenuWaitsForThePermission() throws Exception {
        MediaStoreStandIn media = MediaStoreStandIn.register();
        Gallery150261_Content activity = open(Gallery150261_Content.class, 1).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // Without the permission a request with code 2 goes out and nothing is copied yet.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(media.paths.isEmpty());

        // The page moves to 0 before the result arrives, and photo_1.jpg is what gets copied, so
        // the result handler uses the page current at that moment.
        pager(activity).setCurrentItem(0, false);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(1, media.paths.size());
        assertEquals(new File(media.paths.get(0)).length(),
                app.getAssets().openFd("Gallery150261/gallery_2/photo_1.jpg").getLength());
    }

    @Test
    public void theAssetProviderDescribesAndOpensAnAsset() throws Exception {
        // Installing the provider makes the resolver route ASSET_AUTHORITY URIs to it; the URI
        // path after the authority is the asset's path.
        Robolectric.setupContentProvider(FileAssetProvider.class, ASSET_AUTHORITY);
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://" + ASSET_AUTHORITY + "/Gallery150256/gallery_0/photo_1.jpg");
        long length = app.getAssets().openFd("Gallery150256/gallery_0/photo_1.jpg").getLength();

        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The columns come in this order; DATA is present, but its value is not checked.
            assertArrayEquals(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.MediaColumns.DATA}, cursor.getColumnNames());
            assertEquals("photo_1.jpg", cursor.getString(0));
            assertEquals(length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r")) {
            assertEquals(length, descriptor.getLength());
        }
    }

    @Test
    public void aMissingAssetIsReportedWithItsUri() {
        FileAssetProvider provider = Robolectric.setupContentProvider(FileAssetProvider.class, ASSET_AUTHORITY);
        Uri uri = Uri.parse("content://" + ASSET_AUTHORITY + "/Gallery150256/gallery_0/missing.jpg");
        try {
            // The provider is called directly, so its own exception and message reach the test.
            provider.openAssetFile(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + uri, e.getMessage());
        }
        try (Cursor cursor = provider.query(uri, null, null, null, null)) {
            // For a missing asset the cursor has no SIZE column at all, so its index is -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
