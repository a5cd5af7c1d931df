/*
 * A process-wide singleton maps asset paths to decoded photos in an LRU cache sized in bytes.
 * loadDrawable answers a hit at once. A miss queues a decode on one background thread, then posts
 * back to the main thread, where the photo is cached and handed to the callback. Callers must
 * therefore handle a null return and expect the image later.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Photos decoded from the assets, kept in memory by asset path. A photo not yet cached is decoded
 * in the background and handed to its callback on the main thread.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        // The application context outlives any screen, so the singleton holds on to no activity.
        this.context = context.getApplicationContext();
        // An eighth of the memory the process may use, counted in bytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /**
     * Synchronized so that two threads cannot each create an instance; any context passed after
     * the first call is ignored.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * The cached photo at this asset path; else null, and the callback receives the photo once it
     * is decoded (nothing when the asset cannot be read).
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // The single-thread executor decodes queued requests one at a time, in the order they
        // arrive.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                if (drawable != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The put runs on the main thread together with the callback, so the
                            // photo is cached before the view shows it.
                            cache.put(assetPath, drawable);
                            callback.imageLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(String assetPath) {
        Resources resources = context.getResources();
        try (InputStream input = resources.getAssets().open(assetPath)) {
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(input));
        } catch (IOException e) {
            return null;
        }
    }
}
