/*
 * Stores itself in a static field during onCreate; getInstance returns null before then, so
 * callers must run after startup.
 */
package net.mivorio.dev687169.app794436;

import android.app.Application;

/**
 * The application; it keeps its instance for code that has no Context at hand.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
