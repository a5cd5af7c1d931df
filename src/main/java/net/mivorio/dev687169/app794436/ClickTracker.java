/*
 * Shared static state with no locking; any class reads and writes both fields directly.
 */
package net.mivorio.dev687169.app794436;

/**
 * The state of the last tap on a dashboard card, reset once a navigation has started.
 */
public final class ClickTracker {

    public static boolean clickPending = false;
    public static int clickCount = 0;

    private ClickTracker() {
    }
}
