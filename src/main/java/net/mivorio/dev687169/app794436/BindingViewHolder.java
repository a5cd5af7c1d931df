/*
 * Wraps a binding so the adapter can rebind its views later; the holder's item view is always the
 * binding's root view.
 */
package net.mivorio.dev687169.app794436;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * Holds one card's binding.
 */
public class BindingViewHolder extends RecyclerView.ViewHolder {

    public final ViewDataBinding binding;

    public BindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
