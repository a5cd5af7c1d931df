/*
 * A plain ViewPager with both standard constructors, so layouts can inflate it, plus a public
 * activeView field that only the screens set and clear.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of the photo screens. activeView is the photo view being handled on the current
 * page; the screens clear it when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    public View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
