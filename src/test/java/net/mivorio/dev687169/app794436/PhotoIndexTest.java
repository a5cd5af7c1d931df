/*
 * Tests the index grid screens. setUp registers a fresh MediaStoreStandIn, and boundGrid polls
 * until the background decoding has filled every thumbnail. selectFromContextMenu drives a grid
 * item's long-press menu, where entry 0 sets the photo as wallpaper and entry 1 shares it. The
 * tests cover ImageLoadCallback's tag matching and the asset-provider share. They also cover the
 * storage permission flow with its rationale dialog and the copies into the public pictures folder
 * under free names with their media inserts. The last tests set the wallpaper directly when no
 * set-as activity exists and check the toasts that follow.
 */
package net.mivorio.dev687169.app794436;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application app;
    private MediaStoreStandIn media;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets a new provider, so paths starts empty.
        media = MediaStoreStandIn.register();
    }

    /** Binds the grid and waits for the background decoding of every thumbnail. */
    static RecyclerView boundGrid(Activity activity) throws InterruptedException {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Polls up to 500 times at 10 ms each, about 5 seconds, idling the main looper so that
        // results posted by the decoders are delivered; the grid comes back even on timeout, and
        // the caller's assertion decides.
        for (int i = 0; i < 500 && !thumbnailsShown(grid); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    private static boolean thumbnailsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Anything but a BitmapDrawable, a placeholder or null, means the thumbnail is not
            // decoded yet.
            if (!(thumbnail.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        // An empty grid counts as not shown, so polling goes on until items are bound.
        return grid.getChildCount() > 0;
    }

    /** Opens the grid item's long-press menu and selects the entry at menuIndex. */
    private static void selectFromContextMenu(Activity activity, int position, int menuIndex) throws InterruptedException {
        RecyclerView grid = boundGrid(activity);
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        ((android.view.View.OnCreateContextMenuListener) holder).onCreateContextMenu(menu, holder.itemView, null);
        MenuItem item = menu.getItem(menuIndex);
        activity.onContextItemSelected(item);
    }

    private static File picturesDir() {
        // Copies made for set as wallpaper land in this folder under the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mosque Islamic Wallpaper");
    }

    @Test
    public void everyIndexScreenShowsOneDecodedThumbnailPerIndexFile() throws Exception {
        Class<?>[] screens = {Gallery150256.class, Gallery150261.class, Photogallery_1583738726_b882838d1c.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.setupActivity(screen.asSubclass(Activity.class));
            RecyclerView grid = boundGrid(activity);
            // Each index lists three photo files.
            assertEquals(3, grid.getAdapter().getItemCount());
            assertTrue(screen.getSimpleName(), thumbnailsShown(grid));
        }
    }

    @Test
    public void aDecodedPhotoIsNotShownInAViewThatWaitsForAnotherPath() {
        ImageView view = new ImageView(app);
        view.setTag("Gallery150256/gallery_0/photo_2.jpg");
        BitmapDrawable photo = new BitmapDrawable(app.getResources(), android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888));
        new ImageLoadCallback(view, "Gallery150256/gallery_0/photo_1.jpg").imageLoaded(photo);
        // The tag names the path the view now waits for, so a result for any other path leaves the
        // view untouched.
        assertNull(view.getDrawable());

        new ImageLoadCallback(view, "Gallery150256/gallery_0/photo_2.jpg").imageLoaded(photo);
        assertEquals(photo, view.getDrawable());
        // A matching result sets the drawable and clears the tag.
        assertNull(view.getTag());
    }

    @Test
    public void tappingAThumbnailOpensThatPhoto() throws Exception {
        Photogallery_1583738726_b882838d1c activity = Robolectric.setupActivity(Photogallery_1583738726_b882838d1c.class);
        boundGrid(activity).findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1583738726_b882838d1c_Content.class.getName(), opened.getComponent().getClassName());
        // The tapped position is passed on as index_position, which the viewer reads to pick its
        // page.
        assertEquals(2, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void shareFromTheLongPressMenuOffersTheAssetThroughTheAssetProvider() throws Exception {
        Gallery150261 activity = Robolectric.setupActivity(Gallery150261.class);
        selectFromContextMenu(activity, 1, 1);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share points straight at the asset, position 1 being photo_2.jpg, through
        // FileAssetProvider, without making a copy.
        assertEquals(Uri.parse("content://net.mivorio.dev687169.app794436.provider.FileAssetProvider/Gallery150261/gallery_2/photo_2.jpg"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The index screen with an empty entry in its photo files array. */
    public static class WithAnEmptyPhotoFile extends Photogallery_1583738726_b882838d1c {
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built once and kept, so every call sees the same resources.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = base.getStringArray(id);
                        // Only this array is altered, and only its second entry, which leaves the
                        // item at position 1 without a file.
                        if (id == R.array.Photogallery_1583738726_b882838d1c_photo_files) {
                            entries[1] = new String("");
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoFileEntryIsNeitherSharedNorSetAsWallpaper() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        WithAnEmptyPhotoFile activity = Robolectric.setupActivity(WithAnEmptyPhotoFile.class);
        // Share is tried first and then set as wallpaper, both on the emptied item; neither may
        // start an activity or insert media.
        selectFromContextMenu(activity, 1, 1);
        selectFromContextMenu(activity, 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(media.paths.isEmpty());
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksForIt() throws Exception {
        Gallery150256 activity = Robolectric.setupActivity(Gallery150256.class);
        selectFromContextMenu(activity, 0, 0);
        // Without the grant the screen requests the storage permission and writes nothing.
        assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(picturesDir().exists());
    }

    @Test
    public void theRationaleDialogAsksForThePermissionOnlyFromItsPositiveButton() throws Exception {
        Gallery150256 activity = Robolectric.setupActivity(Gallery150256.class);
        // With the rationale flag set, a dialog appears in place of the request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        selectFromContextMenu(activity, 0, 0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The negative button must not request anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A button press dismisses the dialog, so it is shown again before the positive button is
        // tried.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button sends the request with code 2, the same code the viewer's options
        // menu uses.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withThePermissionTheCopyIsOfferedToTheSetAsChooserUnderAFreeName() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        Gallery150256 activity = Robolectric.setupActivity(Gallery150256.class);
        selectFromContextMenu(activity, 1, 0);
        // The first copy takes wallpaper.jpg; the second finds that name taken and gets
        // wallpaper1.jpg.
        selectFromContextMenu(activity, 2, 0);

        assertTrue(new File(picturesDir(), "wallpaper.jpg").exists());
        assertTrue(new File(picturesDir(), "wallpaper1.jpg").exists());
        assertEquals(new File(picturesDir(), "wallpaper1.jpg").length(),
                app.getAssets().openFd("Gallery150256/gallery_0/photo_3.jpg").getLength());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // The second insert receives id 2, so the set-as URI ends in "/2", and paths.get(1) holds
        // the second copy.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", setAs.getData().toString());
        assertEquals(new File(picturesDir(), "wallpaper1.jpg").getAbsolutePath(), media.paths.get(1));
    }

    @Test
    public void aDeniedPermissionResultDoesNothing() {
        Gallery150256 activity = Robolectric.setupActivity(Gallery150256.class);
        // A denied result starts nothing and leaves the pictures folder missing or empty.
        activity.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(picturesDir().exists() && picturesDir().list().length > 0);
    }

    @Test
    public void withoutASetAsTargetTheWallpaperIsSetDirectlyAndTheChangeIsToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION, Manifest.permission.SET_WALLPAPER);
        // Started intents are now resolved against installed activities, and none handles set-as
        // here, so the screen sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Photogallery_1583738726_b882838d1c activity = Robolectric.setupActivity(Photogallery_1583738726_b882838d1c.class);
        selectFromContextMenu(activity, 0, 0);
        // The direct path leaves a bitmap as the system wallpaper.
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // After the first change has been toasted, a second broadcast toasts nothing, so the
        // receiver reacts only once.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void withoutASetAsTargetOrTheWallpaperPermissionTheNoticeIsShown() throws Exception {
        shadowOf(app).grantPermissions(PERMISSION);
        shadowOf(app).checkActivities(true);
        Gallery150261 activity = Robolectric.setupActivity(Gallery150261.class);
        selectFromContextMenu(activity, 0, 0);
        // Without SET_WALLPAPER the screen shows the permission notice, and no wallpaper bitmap is
        // set.
        assertEquals(app.getString(R.string.wallpaper_permission_notice), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
    }
}
