/*
 * Fills a card's title from the titles array by position, and gives the card a generated block of
 * colour sized by the aspect ratio.
 */
package net.mivorio.dev687169.app794436;

import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import net.mivorio.dev687169.app794436.databinding.DashboardItemBinding;

/**
 * Binds a dashboard card: its title, and a placeholder image of one solid colour per card in the
 * card's aspect ratio.
 */
public class DashboardItemBindingUtils implements ItemBindingUtils {

    @Override
    public void bind(ViewDataBinding binding, int position, String aspectRatio) {
        DashboardItemBinding item = (DashboardItemBinding) binding;
        String[] titles = item.getRoot().getResources().getStringArray(R.array.activity_000_titles);
        item.itemTitle.setText(titles[position]);

        String[] ratio = aspectRatio.split(":");
        GradientDrawable image = new GradientDrawable();
        // Hues are spread evenly over the titles: with 4 titles, position 1 gets 90 degrees.
        image.setColor(Color.HSVToColor(new float[]{360f * position / titles.length, 0.6f, 0.8f}));
        // Expects two integers as "w:h"; "16:9" sets an intrinsic size of 16 by 9, which the image
        // view then scales.
        image.setSize(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
        item.itemImage.setImageDrawable(image);
    }
}
