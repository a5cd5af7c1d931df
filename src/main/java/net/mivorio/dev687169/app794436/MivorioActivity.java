/*
 * Sets every screen up in a fixed order: a detail style over the theme, then the platform's
 * onCreate, then the subclass's layout, then the toolbar as action bar, with Up shown when the
 * parent lists this screen. Up returns to the root dashboard and finishes this screen; when no
 * parent lists the screen, home acts as Back.
 */
package net.mivorio.dev687169.app794436;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: lays out the content, sets the toolbar up as the action bar and shows Up
 * where the parent screen lists this one.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    /**
     * True on Lollipop and later.
     */
    protected boolean sceneTransitionsEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Tells whether a screen is reachable from its parent, which lists the class names it opens.
     */
    public static class ParentHelper {
        /**
         * The cast throws ClassCastException for an activity that does not extend MivorioActivity,
         * and an empty array gives false.
         */
        public boolean isReachable(Activity activity, String dashboardStyle) {
            String[] parentClassNames = ((MivorioActivity) activity).getParentClassNamesArray();
            return Arrays.asList(parentClassNames).contains(activity.getClass().getName());
        }
    }

    /**
     * Defaults to false, so a screen shows no Up unless it overrides this.
     */
    protected boolean isParentReachable() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    /** The style a detail screen lays over its theme. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when ads may be loaded late; screens reload their banner. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate, so the style is already in the theme when the window
            // and its views are built.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The subclass's own no-argument layout hook; the toolbar lookup below needs the views it
        // creates.
        setContentView();
        if (isToolbarEnabled()) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
        // Null when no toolbar was set and the theme provides no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (isParentReachable()) {
                startActivity(Dashboard_000.createIntent(this));
                finish();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
