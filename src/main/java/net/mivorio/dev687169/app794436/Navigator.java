/*
 * Resolves a class name at run time and either starts it as an activity or invokes its runIntent
 * hook.
 */
package net.mivorio.dev687169.app794436;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts what a tap opens.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Starts the named Activity class; any other class is created and its runIntent(Context) run.
     * An unknown class does nothing.
     */
    public static void navigate(Activity activity, String className) {
        try {
            Class<?> target = Class.forName(className);
            if (Activity.class.isAssignableFrom(target)) {
                navigate(activity, new Intent(activity, target));
            } else {
                // Needs a public no-argument constructor and a public runIntent(Context); an
                // exception thrown inside runIntent arrives wrapped and is swallowed below as
                // well.
                target.getMethod("runIntent", Context.class).invoke(target.getConstructor().newInstance(), activity);
            }
        } catch (ReflectiveOperationException e) {
            // Nothing to open.
        }
    }
}
