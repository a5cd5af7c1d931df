/*
 * Static helpers for the screens: a fixed 360 dp reference width in pixels, a context themed as
 * the manifest declares for a named activity, and a theme attribute resolved to a resource id.
 */
package net.mivorio.dev687169.app794436;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Theme and layout lookups shared by the screens.
 */
public final class ThemeUtils {

    /** The width, in dp, of the screen the dashboard's column count is laid out for. */
    private static final int REFERENCE_WIDTH_DP = 360;

    private ThemeUtils() {
    }

    /** Grids fit their column count to the width they have. */
    public static boolean isAutoFitEnabled(Context context) {
        return true;
    }

    /** The reference width in pixels for this screen's density. */
    public static int getReferenceWidth(Context context) {
        // At density 3 this is 1080 px; the cast drops any fraction.
        return (int) (REFERENCE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A context with the theme that the manifest gives the named activity; the given context when
     * the class is no activity of this app.
     */
    public static Context getThemedContext(Context context, String className) {
        try {
            int theme = context.getPackageManager()
                    .getActivityInfo(new ComponentName(context, className), 0).getThemeResource();
            return new ContextThemeWrapper(context, theme);
        } catch (PackageManager.NameNotFoundException e) {
            return context;
        }
    }

    /** The resource id that a theme attribute points at, or 0 when the theme has none. */
    public static int getResourceIdAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveAttribute follows references, so an attribute that points at a layout yields that
        // layout's id.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
