/*
 * Guards late deliveries: the view's tag names the path the view still waits for, and only a photo
 * for that path is shown.
 */
package net.mivorio.dev687169.app794436;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a decoded photo in its view while the view still waits for that path (its tag).
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void imageLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a second delivery for this path is
            // ignored.
            imageView.setTag(null);
        }
    }
}
