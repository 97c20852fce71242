// Stand-in for AndroidX activity OnBackPressedDispatcher (androidx.activity.OnBackPressedDispatcher): only the members this app calls.
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

/** Sends a back press to the activity's default handling. */
public final class OnBackPressedDispatcher {
    private final Runnable fallback;
    private OnBackInvokedDispatcher invokedDispatcher;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallback = fallbackOnBackPressed;
    }

    /**
     * This stub always runs the fallback. AndroidX first gives the press to enabled added
     * callbacks.
     */
    public void onBackPressed() {
        if (fallback != null) {
            fallback.run();
        }
    }

    /**
     * Keeps the window's back dispatcher (API 33+). No callbacks are added through this stand-in, so
     * nothing is registered with it and the window's default back handling stays in place.
     */
    public void setOnBackInvokedDispatcher(OnBackInvokedDispatcher dispatcher) {
        invokedDispatcher = dispatcher;
    }
}
