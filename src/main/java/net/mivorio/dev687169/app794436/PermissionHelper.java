/*
 * A static wallpaper policy: the chooser is always preferred, and the permission check goes
 * through the application instance, so it only works once MivorioApplication has started.
 */
package net.mivorio.dev687169.app794436;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * How a wallpaper is set: through a "set as" chooser, or directly, which needs the
 * SET_WALLPAPER permission.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** Wallpapers go through the "set as" chooser where the platform has one. */
    public static boolean useSetAsChooser() {
        return true;
    }

    /** True when the app may not set the wallpaper directly, so the user is told instead. */
    public static boolean needsPermissionNotice() {
        // Any result other than PERMISSION_GRANTED counts as missing, and that triggers the
        // notice.
        return MivorioApplication.getInstance().checkCallingOrSelfPermission(Manifest.permission.SET_WALLPAPER)
                != PackageManager.PERMISSION_GRANTED;
    }

    /** Tells the user that the app needs the permission to set the wallpaper. */
    public static void showPermissionNotice(Activity activity) {
        Toast.makeText(activity, R.string.wallpaper_permission_notice, Toast.LENGTH_LONG).show();
    }
}
