/*
 * A hand-made binding: inflating dashboard_item casts its root to CardView and finds the image and
 * title views once, so later binds use the fields directly. The layout declares no variables, so
 * the data binding hooks do nothing.
 */
package net.mivorio.dev687169.app794436.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.mivorio.dev687169.app794436.R;

/**
 * The binding of layout dashboard_item, written as the data binding compiler would generate it
 * for a layout without variables.
 */
public class DashboardItemBinding extends ViewDataBinding {

    public final CardView itemRoot;
    public final ImageView itemImage;
    public final TextView itemTitle;

    private DashboardItemBinding(CardView root) {
        // No binding component and zero observed fields, so onFieldChange never has anything to
        // report.
        super(null, root, 0);
        itemRoot = root;
        itemImage = root.findViewById(R.id.itemImage);
        itemTitle = root.findViewById(R.id.itemTitle);
    }

    public static DashboardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new DashboardItemBinding((CardView) inflater.inflate(R.layout.dashboard_item, parent, attachToParent));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false tells callers that the layout has no variable with this id.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
