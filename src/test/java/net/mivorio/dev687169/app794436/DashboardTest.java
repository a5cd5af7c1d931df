/*
 * Runs Robolectric checks of the dashboard screen Dashboard_000 and the views it is built from.
 * setUp starts the activity and drains the main looper, so that the recycler's view holders exist
 * before card() looks them up. The tests cover the toolbar title, the card texts and image ratios,
 * and the intents that card taps and the share action start. Other tests build a
 * ColumnGridLayoutManager grid through attachedGrid and an AspectRatioImageView through imageView
 * and measure, and check the DetachingRecyclerView and GridSpacingDecoration.
 */
package net.mivorio.dev687169.app794436;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The screen under test, built again before each test.
     */
    private Dashboard_000 dashboard;

    @Before
    public void setUp() {
        dashboard = Robolectric.setupActivity(Dashboard_000.class);
        // Idling runs the work posted during setup, including the first layout pass; without it
        // findViewHolderForAdapterPosition can return null and card() would throw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View card(int position) {
        // Only positions that are bound on screen have a holder; any other position gives null
        // here and a NullPointerException on itemView.
        return ((RecyclerView) dashboard.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private ViewGroup content() {
        return (ViewGroup) dashboard.findViewById(android.R.id.content);
    }

    @Test
    public void theDashboardShowsItsTitleAndOneCardPerClassWithA16To9Image() {
        assertEquals("Mosque Islamic Wallpaper", dashboard.toolbar.getTitle().toString());
        String[] titles = {"Mosques", "Islamic Art", "Night Lights", "More Apps", "Contact Us"};
        assertEquals(titles.length, ((RecyclerView) dashboard.findViewById(R.id.recycler)).getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) card(i).findViewById(R.id.itemTitle)).getText().toString());
            ImageView image = (ImageView) card(i).findViewById(R.id.itemImage);
            // The height must equal width * 9 / 16 within one pixel of rounding; for example, a
            // width of 320 expects a height of 180.
            assertEquals(image.getWidth() * 9 / 16, image.getHeight(), 1);
        }
    }

    @Test
    public void cardTapsOpenTheGalleryTheStoreLinkAndTheEmail() {
        // The tracker is primed with a pending click and a count of 2, so the assertions below can
        // show that opening the gallery resets both.
        ClickTracker.clickPending = true;
        ClickTracker.clickCount = 2;
        card(0).performClick();
        // getNextStartedActivity removes the intent from the queue, so each later tap is checked
        // only against the intent it started itself.
        Intent gallery = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery150256.class.getName(), gallery.getComponent().getClassName());
        assertEquals(0, ClickTracker.clickCount);
        assertFalse(ClickTracker.clickPending);

        card(3).performClick();
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=net.mivorio.dev687169.app794436"), store.getData());

        card(4).performClick();
        Intent email = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:support@example.com"), email.getData());
        assertEquals("Mosque Islamic Wallpaper", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello,", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theShareActionSharesTheAppsNameAndStoreLink() {
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The started intent is a chooser, and the share intent travels inside its EXTRA_INTENT.
        Intent share = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mosque Islamic Wallpaper http://play.google.com/store/apps/details?id=net.mivorio.dev687169.app794436",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A grid of the given width (at this screen's density of 1), attached to the window. */
    private RecyclerView attachedGrid(int width, GridLayoutManager layoutManager) {
        RecyclerView grid = new RecyclerView(dashboard);
        grid.setLayoutManager(layoutManager);
        // The grid gets its width before it joins the window, so the span count asserted right
        // after attachedGrid already reflects that width.
        grid.layout(0, 0, width, 100);
        content().addView(grid);
        return grid;
    }

    @Test
    public void autoFitAddsColumnsOnAWideGridAndNeverDropsBelowTheGivenCount() {
        ColumnGridLayoutManager wide = new ColumnGridLayoutManager(dashboard, 4);
        attachedGrid(720, wide);
        // A 360 px reference width over 4 columns gives 90 px cells: 720 px holds 8 of them.
        assertEquals(8, wide.getSpanCount());

        ColumnGridLayoutManager narrow = new ColumnGridLayoutManager(dashboard, 4);
        attachedGrid(200, narrow);
        // 200 px would hold only 2 cells of 90 px, but the count never falls below the 4 passed to
        // the constructor.
        assertEquals(4, narrow.getSpanCount());
    }

    @Test
    public void aGridWithoutWidthKeepsItsCountUntilItIsLaidOut() {
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(dashboard, 4);
        // With a width of 0 there is nothing to divide, so the given count of 4 stands.
        RecyclerView grid = attachedGrid(0, layoutManager);
        assertEquals(4, layoutManager.getSpanCount());

        grid.layout(0, 0, 450, 100);
        // The span count is recomputed only when the global layout callback runs: 450 px over 90
        // px cells gives 5.
        grid.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(5, layoutManager.getSpanCount());
    }

    private AspectRatioImageView imageView(String adjust, String heightRatio, int parentId) {
        // Every view gets a 200 by 100 drawable, so its ratio is 2:1, inside a 400 by 200 parent
        // carrying parentId; a heightRatio also names itemRoot as the parent whose height it
        // shares.
        org.robolectric.android.AttributeSetBuilder attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, adjust);
        if (heightRatio != null) {
            attributes.addAttribute(R.attr.heightRatio, heightRatio).addAttribute(R.attr.parentViewId, "@id/itemRoot");
        }
        AttributeSet set = attributes.build();
        AspectRatioImageView view = new AspectRatioImageView(dashboard, set);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(200, 100);
        view.setImageDrawable(drawable);
        FrameLayout parent = new FrameLayout(dashboard);
        parent.setId(parentId);
        parent.setLayoutParams(new ViewGroup.LayoutParams(400, 200));
        parent.addView(view);
        return view;
    }

    private static void measure(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }

    @Test
    public void theImageKeepsItsDrawablesRatioWithinItsLimitsAndItsNamedParentsShare() {
        AspectRatioImageView widthAdjusted = imageView("width", null, View.NO_ID);
        measure(widthAdjusted, 300, 1000);
        // When only the width is adjusted, a 300 px width at 2:1 gives a height of 150.
        assertEquals(150, widthAdjusted.getMeasuredHeight());

        AspectRatioImageView bothAdjusted = imageView("width|height", null, View.NO_ID);
        measure(bothAdjusted, 400, 400);
        // Within a 400 by 400 limit the width binds first: 400 wide at 2:1 is 200 high.
        assertEquals(400, bothAdjusted.getMeasuredWidth());
        assertEquals(200, bothAdjusted.getMeasuredHeight());
        // A vertical list leaves the height unspecified, with size 0: only the width limits.
        bothAdjusted.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(400, bothAdjusted.getMeasuredWidth());
        assertEquals(200, bothAdjusted.getMeasuredHeight());

        // Half of the named parent's 200 px height caps the image at 100 px.
        AspectRatioImageView capped = imageView("width|height", "0.5", R.id.itemRoot);
        // 0.5 of the parent's 200 px gives a 100 px height, and the 2:1 ratio then brings the
        // width down to 200.
        measure(capped, 400, 400);
        assertEquals(200, capped.getMeasuredWidth());
        assertEquals(100, capped.getMeasuredHeight());
    }

    @Test
    public void aDetachedRecyclerViewReleasesItsAdapter() {
        // The layout inflates the recycler as a DetachingRecyclerView, so the cast holds.
        DetachingRecyclerView grid = (DetachingRecyclerView) dashboard.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = grid.getAdapter();
        assertSame(DashboardAdapter.class, adapter.getClass());
        ((ViewGroup) grid.getParent()).removeView(grid);
        // Removing the view from its parent detaches it from the window, and that is where it
        // drops its adapter.
        assertNull(grid.getAdapter());
    }

    @Test
    public void gridItemsStandOneSpacingApart() {
        Rect offsets = new Rect();
        // A spacing of 4 is split as 2 on every side, so two neighbouring cards stand 4 apart; the
        // parent and state arguments can be null here.
        new GridSpacingDecoration(dashboard, 4f).getItemOffsets(offsets, card(0), null, null);
        assertEquals(new Rect(2, 2, 2, 2), offsets);
    }
}
