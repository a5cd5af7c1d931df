/*
 * A RecyclerView that drops its adapter when it leaves the window.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * DetachingRecyclerView is a RecyclerView that, when detached, nulls its adapter.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing true removes and recycles the existing views along with clearing the adapter.
        swapAdapter(null, true);
    }
}
