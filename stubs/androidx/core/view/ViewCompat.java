// Stand-in for AndroidX core ViewCompat (androidx.core.view.ViewCompat): only the members this app calls.
package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

/** View helpers. {@code viewMap} is the per-view state the class keeps, weakly keyed by view. */
public class ViewCompat {
    public static final WeakHashMap<View, Object> viewMap = new WeakHashMap<>();

    protected ViewCompat() {}

    /** Hands the insets to the view (and its children) and returns what they leave. */
    public static WindowInsetsCompat dispatchApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return WindowInsetsCompat.toWindowInsetsCompat(view.dispatchApplyWindowInsets(insets.toWindowInsets()));
    }

    public static float getElevation(View view) {
        return view.getElevation();
    }

    /** Routes the view's window insets through the listener. */
    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        if (listener == null) {
            view.setOnApplyWindowInsetsListener(null);
            return;
        }
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            WindowInsetsCompat result = listener.onApplyWindowInsets(v, WindowInsetsCompat.toWindowInsetsCompat(insets));
            return result.toWindowInsets();
        });
    }
}
