/*
 * Opens this app's store listing from an identifier held in a string resource, choosing the link
 * form by which store the build targets. The Amazon branch needs an asset id and otherwise shows a
 * toast. Other stores are opened only when a non-empty link comes back. The default branch builds
 * a Google Play market link plus a web link, and each pair goes to BuildFlags.openLink.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1583742813_4926b6f898 {
    
    public void runIntent(Context context) {
        String storeIdentifier = context.getApplicationContext().getResources().getString(R.string.Googleplay_1583742813_4926b6f898_sublink);
        
        if (BuildFlags.isAmazonStore()) {
            
            String assetId = BuildFlags.getAmazonAssetId(storeIdentifier);
            if (assetId.length() > 0) {
                String amznLink = "amzn://apps/" + assetId;
                String httpLink = "http://www.amazon.com/gp/mas/dl/" + assetId;
                
                BuildFlags.openLink(context, amznLink, httpLink);
                
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
            
        } else if (BuildFlags.isOtherStore()) {
            
            String storeLink = BuildFlags.getStoreLink(context, storeIdentifier);
            
            if (storeLink != null && !storeLink.equals("")) {
                BuildFlags.openLink(context, storeLink, storeLink);
            }
            
        } else {
            
            String googlePlayLink, httpLink;
            googlePlayLink = "market://" + storeIdentifier;
            
            // Detect developer or details format
            if (storeIdentifier.startsWith("details?") || storeIdentifier.startsWith("developer?")) {
                httpLink = "http://play.google.com/store/apps/" + storeIdentifier;
            } else if (storeIdentifier.startsWith("dev?")) {
                httpLink = "https://play.google.com/store/apps/" + storeIdentifier;
            } else {
                httpLink = "http://play.google.com/store/" + storeIdentifier;
            }
            
            BuildFlags.openLink(context, googlePlayLink, httpLink);
            
        }
    }
}
