/*
 * An ImageView that can size one or both of its sides to follow the drawable's intrinsic aspect
 * ratio. The constructor reads the adjust bits, an optional ancestor id and two ratios from XML
 * into final fields. onMeasure turns the parent's measure specs into limits on the content area,
 * can tighten those limits to a fraction of the named ancestor's size, and then passes EXACTLY
 * specs for the adjusted sides to ImageView.onMeasure. With no drawable, an unknown intrinsic size
 * or no usable limit, it falls back to default measurement.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * AspectRatioImageView is an ImageView that nicely handles
 * drawables and auto sizing methods.
 */
public class AspectRatioImageView extends ImageView {
    /**
     * Passes a defStyleAttr of 0, so only the XML attributes and the theme supply the styled
     * values.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray must be recycled once every value has been read, which the last line of
        // the constructor does.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // The adjust attribute is a bit field: bit 1 enables width adjustment and bit 2 enables
        // height adjustment, so a value of 3 enables both.
        adjustWidth = (styledAttributes.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        adjustHeight = (styledAttributes.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        // A result of -1 means no ancestor cap. Both ratios default to 1.0, and when both stay at
        // 1.0 the ancestor id is ignored in onMeasure.
        parentViewId = styledAttributes.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        widthRatio = styledAttributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = styledAttributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        styledAttributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Padding is taken off the limits so the scaling works on the content area, and it is
        // added back when the exact specs are built.
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // An UNSPECIFIED spec, such as the height in a vertical list (often with size 0), sets no
        // limit.
        double maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : widthSize - paddingWidth;
        double maxHeight = heightMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : heightSize - paddingHeight;

        // Walks up the view parents to the first one whose id matches and reads its size at most
        // once, so only that ancestor can cap the limits.
        if (parentViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View parent = (View) getParent();
            while (parent != null) {
                if (parent.getId() == parentViewId) {
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if (lp != null) {
                        double ancestorMaxWidth;
                        // A positive LayoutParams size is a fixed pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured size is used
                        // instead. For example, width 600, ratio 0.5 and padding 20 give 280.
                        if (lp.width > 0) {
                            ancestorMaxWidth = lp.width * widthRatio - paddingWidth;
                        } else {
                            ancestorMaxWidth = parent.getMeasuredWidth() * widthRatio - paddingWidth;
                        }
                        double ancestorMaxHeight;
                        if (lp.height > 0) {
                            ancestorMaxHeight = lp.height * heightRatio - paddingHeight;
                        } else {
                            ancestorMaxHeight = parent.getMeasuredHeight() * heightRatio - paddingHeight;
                        }
                        // A non-positive ancestor limit is skipped, and a positive one only ever
                        // lowers the limit from the measure spec.
                        if (ancestorMaxWidth > 0 && maxWidth > ancestorMaxWidth) {
                            maxWidth = ancestorMaxWidth;
                        }
                        if (ancestorMaxHeight > 0 && maxHeight > ancestorMaxHeight) {
                            maxHeight = ancestorMaxHeight;
                        }
                    }
                    break;
                }
                parent = (View) parent.getParent();
            }
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (adjustWidth && adjustHeight) {
            double width = drawable.getIntrinsicWidth();
            double height = drawable.getIntrinsicHeight();
            // A drawable with no intrinsic size reports -1, so default measurement is used instead
            // of dividing by it; so it is when neither side has a limit.
            if (width <= 0 || height <= 0 || Double.isInfinite(maxWidth) && Double.isInfinite(maxHeight)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // The smaller scale keeps the drawable inside both limits. For example, limits
                // 300x400 and a 200x100 drawable give scales 1.5 and 4, so the content is 300x150.
                // With an infinite width limit the finite height scale of 4 wins, giving 800x400.
                // Adding 0.5 rounds to the nearest pixel.
                double scale = Math.min(Math.abs(maxWidth / width), Math.abs(maxHeight / height));
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int)(width * scale + 0.5) + paddingWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(height * scale + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
            }
        } else if (adjustWidth) {
            double width = drawable.getIntrinsicWidth();
            if (width <= 0 || Double.isInfinite(maxWidth)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                double height = drawable.getIntrinsicHeight();
                // The width spec is kept, and the height follows the width limit. A width limit of
                // 300 and a 200x100 drawable give 150 plus padding.
                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((int)(maxWidth * height / width + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
            }
        } else if (adjustHeight) {
            double height = drawable.getIntrinsicHeight();
            if (height <= 0 || Double.isInfinite(maxHeight)) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                double width = drawable.getIntrinsicWidth();
                // This mirrors the width-only case: a height limit of 150 and a 200x100 drawable
                // give a width of 300 plus padding.
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int)(maxHeight * width / height + 0.5) + paddingWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        } else {
            // With neither adjust bit set, the view measures exactly like a plain ImageView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private final boolean adjustHeight;
    private final boolean adjustWidth;
    private final double heightRatio;
    private final int parentViewId;
    private final double widthRatio;
}
