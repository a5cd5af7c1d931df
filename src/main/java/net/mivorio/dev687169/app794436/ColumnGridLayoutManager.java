/*
 * A GridLayoutManager that, on attach, picks a column count whose cell width comes closest to a
 * reference cell width. It holds the RecyclerView weakly between attach and detach, and
 * computeSpanCount relies on that reference. If the view has no width yet, a one-shot
 * global-layout listener repeats the computation after layout. Every setSpanCount call is mirrored
 * into the spanCount field, which is the base for the next computation, so a later attach starts
 * from the previous result.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * RecyclerView LayoutManager that only supports GridLayoutManager and automatically updates span count to fit the device scaled size.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int spanCount;
    /**
     * A weak reference, so the manager does not keep a detached RecyclerView alive. It holds
     * nothing outside attach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Removes itself before recomputing, so each registration runs once. The method
                // name differs before Jelly Bean.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(computeSpanCount(spanCount));
        }
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }
        if (recyclerView.getWidth() == 0) {
            // Not laid out yet; recompute once the width is known
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        if (ThemeUtils.isAutoFitEnabled(context)) {
            int leastDiff = Integer.MAX_VALUE;
            int numSpans = spanCount;
            int lastDiff = Integer.MAX_VALUE;
            final int gridWidth = recyclerView.getWidth();
            // The target cell width is the reference width split over the base count.
            final int cellSize = ThemeUtils.getReferenceWidth(context) / spanCount;
            int diff;
            // Tries the base count up to base+8 and stops once the gap starts to grow again. For
            // example, width 1080 and cellSize 180 give gaps of 90, 36 and 0 for 4, 5 and 6
            // columns, then 26 for 7, which ends the loop with 6.
            for (int i = 0; i < 9; i++) {
                final int testSpanCount = spanCount + i;
                diff = Math.abs((gridWidth / testSpanCount) - cellSize);
                if (diff < leastDiff) {
                    leastDiff = diff;
                    numSpans = testSpanCount;
                } else if (diff > lastDiff) {
                    break;
                }
                lastDiff = diff;
            }
            spanCount = numSpans;
        } else {
            recyclerView.getWidth();
        }
        return spanCount;
    }
}
