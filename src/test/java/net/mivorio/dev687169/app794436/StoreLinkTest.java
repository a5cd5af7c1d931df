/*
 * Tests how the store link opener Googleplay_1583742813_4926b6f898 behaves under each store flag.
 * Each case builds a fresh opener and calls runIntent with a context, then checks the intent
 * Robolectric recorded as the next started activity and the latest toast. The sublink resource is
 * swapped per case through a wrapped context, and the static BuildFlags store flags a test sets
 * are cleared after it.
 */
package net.mivorio.dev687169.app794436;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Dashboard_000.class);
    }

    @After
    public void resetStore() {
        // The flags are static, so a flag left set would change which link the later tests expect.
        BuildFlags.amazonStore = false;
        BuildFlags.otherStore = false;
    }

    /** The activity, with the store sublink resource set to the given value. */
    private Context withSublink(final String sublink) {
        final Resources base = activity.getResources();
        // Only this one string id is overridden; every other lookup goes to real resources built
        // on the same assets, metrics and configuration.
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Googleplay_1583742813_4926b6f898_sublink ? sublink : super.getString(id);
            }
        };
        final Context application = new ContextWrapper(activity.getApplication()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        // The swapped resources are reachable only through getApplicationContext, so these tests
        // rely on the opener reading the sublink from the application context's resources.
        return new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return application;
            }
        };
    }

    /** Lets an app take ACTION_VIEW of this link; with checkActivities, other links find none. */
    private void resolvable(String link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        // Registered against this exact view intent, so a link with any other text still resolves
        // to nothing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    private Uri opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; each call takes the recorded intent off the queue, so it
        // is seen only once.
        return intent == null ? null : intent.getData();
    }

    @Test
    public void withoutAMarketAppEachSublinkFormFallsBackToItsWebLink() {
        // With activity checking on, starting an intent that no app resolves fails instead of
        // being recorded, and that is what forces the web-link fallback here.
        shadowOf(activity.getApplication()).checkActivities(true);
        String[][] forms = {
                {"details?id=a.b", "http://play.google.com/store/apps/details?id=a.b"},
                {"developer?id=Maker", "http://play.google.com/store/apps/developer?id=Maker"},
                {"dev?id=123", "https://play.google.com/store/apps/dev?id=123"},
                {"search?q=mosque", "http://play.google.com/store/search?q=mosque"}};
        // Each form is made resolvable just before it runs, and opened() consumes the intent, so
        // every iteration checks only its own launch; the dev form expects an https link while the
        // others expect http.
        for (String[] form : forms) {
            resolvable(form[1]);
            new Googleplay_1583742813_4926b6f898().runIntent(withSublink(form[0]));
            assertEquals(Uri.parse(form[1]), opened());
        }
    }

    @Test
    public void aLinkNothingOpensIsToasted() {
        shadowOf(activity.getApplication()).checkActivities(true);
        new Googleplay_1583742813_4926b6f898().runIntent(activity);
        assertNull(opened());
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAmazonBuildOpensTheAppsAmazonPageOrToastsWithoutAnAssetId() {
        BuildFlags.amazonStore = true;
        new Googleplay_1583742813_4926b6f898().runIntent(activity);
        assertEquals(Uri.parse("amzn://apps/android?p=net.mivorio.dev687169.app794436"), opened());

        // A sublink that gives no asset id is expected to open nothing and show the toast instead.
        new Googleplay_1583742813_4926b6f898().runIntent(withSublink("store/apps"));
        assertNull(opened());
        assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherStoresBuildOpensOnlyAWholeLink() {
        BuildFlags.otherStore = true;
        new Googleplay_1583742813_4926b6f898().runIntent(activity);
        assertNull(opened());
        // With the default sublink, this build is expected to open nothing and to show no toast at
        // all.
        assertNull(ShadowToast.getLatestToast());

        new Googleplay_1583742813_4926b6f898().runIntent(withSublink("https://store.example.com/app/794436"));
        assertEquals(Uri.parse("https://store.example.com/app/794436"), opened());
    }
}
