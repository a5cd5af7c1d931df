package net.mivorio.dev687169.app794436;

/**
 * STAND-IN for the ad network's configuration, which is not rebuilt here: the ad unit ids are
 * names only, and no ad is ever requested with them.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public static final class AdIds {
        public static final String CONTENT = "content";

        private AdIds() {
        }
    }
}
