/*
 * Resolves colorPrimary through the theme, following references, and returns the TypedValue's raw
 * data as the colour integer.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the current theme.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The theme's primary colour. */
    public static int resolveThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
