/*
 * Robolectric tests of navigation and theming across the base screens. They cover the dashboard
 * opening a gallery and Up returning to it, home acting as Back where no parent lists the screen,
 * the pinned detail style and app bar layouts resolved from themes, and Navigator ignoring an
 * unknown class.
 */
package net.mivorio.dev687169.app794436;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppBaseTest {

    private static boolean showsUp(MivorioActivity activity) {
        // Up shows when the action bar's display options carry DISPLAY_HOME_AS_UP.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void aGalleryOpenedFromTheDashboardShowsUpWhichReturnsToTheDashboard() {
        Dashboard_000 dashboard = Robolectric.setupActivity(Dashboard_000.class);
        // Runs the main looper's pending work, so the recycler lays out its cards before one is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showsUp(dashboard));
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();

        Gallery150261 gallery = Robolectric.buildActivity(Gallery150261.class, opened).setup().get();
        assertTrue(showsUp(gallery));
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Dashboard_000.class.getName(), up.getComponent().getClassName());
        // The Up intent must clear the screens above the dashboard, and this screen must be
        // finishing.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aScreenItsParentDoesNotListShowsNoUpAndHomeActsAsBack() {
        Gallery150256_Content detail = Robolectric.setupActivity(Gallery150256_Content.class);
        assertFalse(showsUp(detail));
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // No intent is started; home fell back to Back, which finishes the screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aDetailScreenWearsThePinnedStyleOverItsTheme() {
        Photogallery_1583738726_b882838d1c_Content detail = Robolectric.setupActivity(Photogallery_1583738726_b882838d1c_Content.class);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, detail.getDetailOverridesResId());
        // The pinned style switches the app bar layout attribute, while the index screen keeps the
        // collapsing layout with an image.
        assertEquals(R.layout.standard_app_bar_no_image, ThemeUtils.getResourceIdAttribute(detail, R.attr.app_bar_layout));
        assertNotNull(detail.toolbar);

        Gallery150256 index = Robolectric.setupActivity(Gallery150256.class);
        assertEquals(R.layout.collapsing_app_bar_with_image, ThemeUtils.getResourceIdAttribute(index, R.attr.app_bar_layout));
    }

    @Test
    public void navigatingToAnUnknownClassOpensNothing() {
        Dashboard_000 dashboard = Robolectric.setupActivity(Dashboard_000.class);
        Navigator.navigate(dashboard, "net.mivorio.dev687169.app794436.Missing");
        // Navigator swallows the missing class, so nothing starts and no exception reaches the
        // test.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }
}
