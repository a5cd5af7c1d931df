package net.mivorio.dev687169.app794436;

import android.view.View;

/**
 * Receives taps on list items. Each screen overrides the one its list calls.
 */
public interface ItemClickListener {

    /** A photo grid item was tapped. */
    default void onItemClicked(int position) {
    }

    /** A dashboard card was tapped. */
    default void onItemClick(View view, BindingViewHolder holder) {
    }
}
