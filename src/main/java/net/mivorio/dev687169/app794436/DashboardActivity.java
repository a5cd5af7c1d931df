/*
 * Builds a dashboard screen from subclass hooks. After the base class lays out the content,
 * onCreate wires the recycler's layout manager, spacing and adapter, then the optional background
 * and the optional banner. When the share hook allows it, a toolbar action sends the app's store
 * link as text through a chooser. Every other menu item falls through to the base class, which
 * handles Up.
 */
package net.mivorio.dev687169.app794436;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

/**
 * A screen of cards, one for each class the dashboard opens, laid out by its hooks.
 */
public abstract class DashboardActivity extends MivorioActivity {

    protected abstract boolean isRootDashboard();

    protected abstract DashboardAdapter createAdapter();

    protected abstract int getLayoutColumns();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract boolean getShowAdsOnDashboard();

    protected abstract boolean isShareActionEnabled();

    protected abstract boolean getBackgroundImageEnabled();

    protected abstract int getBackgroundImageDrawableId();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    protected abstract boolean isHiddenActivity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first: the base onCreate sets the content view, and without it the recycler
        // lookup below would return null.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, getLayoutColumns()));
        // The decoration size is in dp; GridSpacingDecoration converts it to pixels and splits it
        // between neighbouring items.
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, getDecorationSize()));
        recyclerView.setAdapter(createAdapter());
        if (getBackgroundImageEnabled()) {
            // Set on the recycler itself, so the image shows behind the cards and through the
            // spacing between them.
            recyclerView.setBackgroundResource(getBackgroundImageDrawableId());
        }
        if (getShowAdsOnDashboard()) {
            AdBannerLoader.loadAd(this, findViewById(R.id.contentAdLayout));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isShareActionEnabled()) {
            // Added in code rather than from a menu resource, so the item exists only when the
            // hook allows it.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // Shares the app's name and its store link as text.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                    + " http://play.google.com/store/apps/details?id=" + getPackageName());
            // The chooser lists every app that accepts plain text, under the share_using title.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
