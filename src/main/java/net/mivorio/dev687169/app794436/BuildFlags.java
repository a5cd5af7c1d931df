/*
 * Static switches pick the store and the wallpaper behaviour, and the helpers turn a store
 * identifier into an Amazon asset or a URI, then open links or mail through implicit intents. The
 * flags are package-private and mutable, so any class in this package may change them; the getters
 * expose them read-only elsewhere.
 */
package net.mivorio.dev687169.app794436;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * What this build is made for (its store, whether it sets wallpapers), and the links and mails
 * that depend on it.
 */
public final class BuildFlags {

    /** The store this build is published in: Google Play unless one of these is set. */
    static boolean amazonStore = false;
    static boolean otherStore = false;
    /** Set for devices that cannot set a wallpaper. */
    static boolean wallpaperDisabled = false;

    private BuildFlags() {
    }

    public static boolean isAmazonStore() {
        return amazonStore;
    }

    public static boolean isOtherStore() {
        return otherStore;
    }

    public static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }

    /**
     * The Amazon asset for a Google Play sublink ("details?id=pkg" gives "android?p=pkg"); empty
     * when the sublink names no package.
     */
    public static String getAmazonAssetId(String storeIdentifier) {
        // Only the first "id=" counts, and everything after it is kept: "details?id=a.b&hl=x"
        // gives "android?p=a.b&hl=x".
        int start = storeIdentifier.indexOf("id=");
        String packageName = start < 0 ? "" : storeIdentifier.substring(start + 3);
        // An identifier without "id=", or one that ends in it, yields an empty package and so an
        // empty string.
        return packageName.length() > 0 ? "android?p=" + packageName : "";
    }

    /** The link for another store: the store identifier when it is a whole URI, else empty. */
    public static String getStoreLink(Context context, String storeIdentifier) {
        return Uri.parse(storeIdentifier).getScheme() != null ? storeIdentifier : "";
    }

    /** Opens the app link, or the web link when nothing takes the first; a toast when neither opens. */
    public static void openLink(Context context, String appLink, String webLink) {
        try {
            // The web link is tried only when no app handles the first URI; other exceptions from
            // startActivity are not caught here.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Starts an email to the address with the subject and text. */
    public static void sendEmail(Context context, String address, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        // The address goes both into the mailto URI and into EXTRA_EMAIL, so a mail app that reads
        // either one gets it.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }
}
