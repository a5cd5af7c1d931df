package net.mivorio.dev687169.app794436;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * STAND-IN for the ad network's banner loader, which is not rebuilt here: it loads no ad, and
 * the banner area stays empty.
 */
public final class AdBannerLoader {

    private AdBannerLoader() {
    }

    /** Would load the default banner into the layout; the stand-in leaves it empty. */
    public static void loadAd(Activity activity, LinearLayout bannerLayout) {
    }

    /** Would load the banner with this ad unit id into the layout; the stand-in leaves it empty. */
    public static void loadAd(Activity activity, LinearLayout bannerLayout, String adUnitId) {
    }
}
