/*
 * A dashboard activity that configures DashboardActivity through fixed overrides: it is the root
 * dashboard, uses the layout and adapter values it returns, and keeps the binding utilities in a
 * shared static. A click turns the adapter position into a class name from activity_000_classes.
 * It then sets transition names on the item views and builds shared-element pairs that depend on
 * the target activity's app bar layout. Finally it navigates and resets the click tracker.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.mivorio.dev687169.app794436.databinding.DashboardItemBinding;

public class Dashboard_000 extends DashboardActivity implements ItemBindingProvider, ItemClickListener {

    /**
     * Always true, so isParentReachable returns false without consulting navigationHelper.
     */
    private static final boolean rootDashboard = true;

    @Override
    protected boolean isParentReachable() {
        return !isRootDashboard() && navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isRootDashboard() {
        return rootDashboard;
    }

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Dashboard_000_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Dashboard";
    }

    /**
     * Static, so every instance shares one helper.
     */
    private static MivorioActivity.ParentHelper navigationHelper = new MivorioActivity.ParentHelper();

    @Override
    public String[] getClassNamesArray(Context context) {
        // The same array as the one onItemClick indexes by adapter position, so its order must
        // match the item order.
        return context.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected int getBackgroundImageDrawableId() {
        return 0;
    }

    @Override
    protected boolean getBackgroundImageEnabled() {
        return false;
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
    }

    @Override
    protected int getDecorationType() {
        return 1;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    @Override
    protected int getLayoutColumns() {
        return 4;
    }

    @Override
    protected boolean getLayoutMatchNaturalSpanSize() {
        return true;
    }

    @Override
    protected float getLayoutMaxSpanSize() {
        return 0.0f;
    }

    @Override
    protected int getLayoutMaxSpansPortrait() {
        return 4;
    }

    @Override
    protected int getLayoutMaxSpansLandscape() {
        return 5;
    }

    @Override
    protected float getLayoutMinSpanSize() {
        return 180.0f;
    }

    @Override
    protected int getLayoutMinSpans() {
        return 4;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected boolean getShowAdsOnDashboard() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.material_dashboard_vertical_main);
    }

    @Override
    protected boolean isHiddenActivity() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected DashboardAdapter createAdapter() {
        return new DashboardAdapter(this, this, "16:9");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isShareActionEnabled() {
        return true;
    }

    private boolean transitionsEnabled = true;
    private boolean sharedElementsEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Dashboard_000_activity_title);
    }

    private static DashboardItemBindingUtils bindingUtils;

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        // Created lazily on first use and then reused by every instance, because the field is
        // static.
        if (bindingUtils == null) {
            bindingUtils = new DashboardItemBindingUtils();
        }
        return bindingUtils;
    }

    public Class<DashboardItemBinding> getItemBindingClass() {
        return DashboardItemBinding.class;
    }

    /**
     * Throws ClassCastException if the binding belongs to another layout.
     */
    public DashboardItemBinding getBinding(ViewDataBinding viewDataBinding) throws ClassCastException {
        return DashboardItemBinding.class.cast(viewDataBinding);
    }

    public static Intent createIntent(Context context) {
        // CLEAR_TOP reuses an existing instance in the task and finishes the activities above it
        // instead of stacking a second dashboard.
        Intent intent = new Intent(context, Dashboard_000.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    public void onItemClick(View view, BindingViewHolder holder) {
        onItemClick(view, holder.getAdapterPosition(), holder.getItemId(), holder.binding);
    }

    public void onItemClick(View v, int position, long itemId, ViewDataBinding binding) {
        getResources().getStringArray(R.array.activity_000_titles);
        String[] classNames = getResources().getStringArray(R.array.activity_000_classes);
        // A position past the end of the array ignores the click entirely, including the click
        // tracker reset.
        if (position < classNames.length) {
            final String className = classNames[position];
            if (sceneTransitionsEnabled) {
                // Resolves the app bar layout from the target activity's theme, because the
                // shared-element names depend on which bar it shows.
                int barLayoutId = ThemeUtils.getResourceIdAttribute(ThemeUtils.getThemedContext(this, className), R.attr.app_bar_layout);
                boolean noImageAppBar;
                boolean isCollapsingToolbar;
                // Any layout not listed, 0 included, counts as a standard bar with an image.
                switch (barLayoutId) {
                    case R.layout.collapsing_app_bar_no_image:
                        isCollapsingToolbar = true;
                        noImageAppBar = true;
                        break;
                    case R.layout.collapsing_app_bar_with_image:
                        isCollapsingToolbar = true;
                        noImageAppBar = false;
                        break;
                    case R.layout.standard_app_bar_no_image:
                        isCollapsingToolbar = false;
                        noImageAppBar = true;
                        break;
                    default:
                        isCollapsingToolbar = false;
                        noImageAppBar = false;
                        break;
                }
                DashboardItemBinding itemBinding = (DashboardItemBinding) binding;
                CardView root = itemBinding.itemRoot;
                if (root != null) {
                    // Adding itemId keeps transition names unique across items.
                    ViewCompat.setTransitionName(root, "item_root_" + itemId);
                }

                ImageView imageView = itemBinding.itemImage;
                if (imageView != null) {
                    ViewCompat.setTransitionName(imageView, "item_image_" + itemId);
                }

                View statusBar = findViewById(android.R.id.statusBarBackground);
                View navBar = findViewById(android.R.id.navigationBarBackground);
                List<Pair> pairs = new ArrayList<>(4 * 2);
                if (imageView != null) {
                    // The image is shared as the activity image only when it shows a real picture
                    // and the target bar has an image; otherwise it maps onto the app bar.
                    if (!(imageView.getDrawable() instanceof ColorDrawable) && !noImageAppBar) {
                        pairs.add(Pair.create(imageView, "activity_image"));
                    } else {
                        pairs.add(Pair.create(imageView, "app_bar_layout"));
                    }
                }

                TextView textView = itemBinding.itemTitle;
                if (textView != null) {
                    ViewCompat.setTransitionName(textView, "item_title_" + itemId);
                    if (isCollapsingToolbar)
                        pairs.add(Pair.create(textView, "collapsing_toolbar"));
                    else
                        pairs.add(Pair.create(textView, "toolbar"));
                }

                // These are the framework's transition names for the system bar backgrounds.
                pairs.add(Pair.create(statusBar, "android:status:background"));
                pairs.add(Pair.create(navBar, "android:navigation:background"));
                pairs.add(Pair.create(toolbar, "toolbar"));

                pairs.toArray(new Pair[pairs.size()]);
                Navigator.navigate(this, className);
            } else {
                Navigator.navigate(this, className);
            }
            // Runs after either navigation branch, so each handled click clears the pending click
            // state.
            ClickTracker.clickPending = false;
            ClickTracker.clickCount = 0;
        }
    }

    /**
     * Clears the callback on every background drawable depth-first. Children are visited before
     * removeAllViews, so their backgrounds are still reachable.
     */
    private void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }
}
