/*
 * Builds one photo page in code. The arguments carry the asset path, title, caption and the first
 * caption visibility, while the image cache is handed over directly. The photo comes from
 * ImageCache at once or later through ImageLoadCallback, matched by the view's tag. The caption
 * overlay follows captionVisible, which setCaptionVisible changes and onSaveInstanceState keeps
 * across re-creation.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page of a photo screen: the photo, and over its foot a caption area with the photo's title
 * and caption. A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * ARG_CAPTION_VISIBLE doubles as the saved-state key, so onCreate reads the same key from
     * whichever bundle it has.
     */
    private static final String ARG_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private boolean captionVisible;
    /**
     * Package-private, and null until onCreateView runs.
     */
    LinearLayout captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // A plain field rather than a bundle entry, so it is lost when the system re-creates the
        // fragment.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a caption the user toggled survives rotation;
        // the arguments supply only the first value.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionVisible = state.getBoolean(ARG_CAPTION_VISIBLE);
        // A fragment re-created by the system was not handed a cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        ImageView photo = new ImageView(context);
        String path = getArguments().getString(ARG_PATH);
        // Tagged before loading, so a callback that fires later still finds its path on the view.
        photo.setTag(path);
        BitmapDrawable cached = imageCache.loadDrawable(path, new ImageLoadCallback(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // A cache hit queued no decode, so the tag is cleared at once.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        root.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        captionArea = new LinearLayout(context);
        captionArea.setOrientation(LinearLayout.VERTICAL);
        // Translucent black: an alpha of 0xB0 is 176 of 255, about 69 percent.
        captionArea.setBackgroundColor(0xB0000000);
        // 16 dp in pixels: at density 2 the padding is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        captionArea.setPadding(padding, padding, padding, padding);
        captionArea.addView(text(context, getArguments().getString(ARG_TITLE)));
        captionArea.addView(text(context, getArguments().getString(ARG_CAPTION)));
        captionArea.setVisibility(captionVisible ? View.VISIBLE : View.GONE);
        // Bottom gravity lays the caption over the foot of the full-size photo.
        root.addView(captionArea, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    /** Shows or hides the caption area, fading it when animate is set. */
    public void setCaptionVisible(boolean visible, boolean animate) {
        captionVisible = visible;
        // Before the view exists only the flag changes; onCreateView applies it later.
        if (captionArea == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The fade lasts 300 ms, and the visibility is set at once in either case.
            fade.setDuration(300);
            captionArea.startAnimation(fade);
        }
        captionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current flag, not the original argument, under the shared key.
        outState.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
    }
}
