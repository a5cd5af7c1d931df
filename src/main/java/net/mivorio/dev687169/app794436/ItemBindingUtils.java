/*
 * Implementations cast the binding to their own type; the adapter passes the aspect ratio string
 * through unchanged.
 */
package net.mivorio.dev687169.app794436;

import android.databinding.ViewDataBinding;

/**
 * Binds the item at a position into its binding, keeping the image at the given aspect ratio
 * ("width:height").
 */
public interface ItemBindingUtils {

    void bind(ViewDataBinding binding, int position, String aspectRatio);
}
