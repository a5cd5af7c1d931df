/*
 * Turns a provider's class-name array into dashboard cards. The item count comes from the array
 * fetched once at construction. Each card is inflated through DashboardItemBinding and bound by
 * the provider's ItemBindingUtils, and a tap is forwarded, with its holder, to the same provider
 * acting as listener.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.mivorio.dev687169.app794436.databinding.DashboardItemBinding;

/**
 * One card for each class name of the provider, bound by its binding utils; a tap goes to its
 * click listener.
 */
public class DashboardAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    private final String[] classNames;
    private final ItemBindingProvider provider;
    private final ItemClickListener listener;
    private final String aspectRatio;

    /**
     * The intersection bound lets one object be both provider and listener, so both fields refer
     * to it.
     */
    public <P extends ItemBindingProvider & ItemClickListener> DashboardAdapter(Context context, P provider, String aspectRatio) {
        this.classNames = provider.getClassNamesArray(context);
        this.provider = provider;
        this.listener = provider;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public int getItemCount() {
        return classNames.length;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BindingViewHolder holder = new BindingViewHolder(
                DashboardItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        // Set once per holder, not on every bind; the holder is passed so the listener can find
        // the card's current position at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        provider.getItemBindingUtils().bind(holder.binding, position, aspectRatio);
    }
}
