// Stand-in for AndroidX core ViewCompat (androidx.core.view.ViewCompat): only the members this app calls.
package androidx.core.view;

import android.view.View;

/** View helpers. */
public class ViewCompat {
    protected ViewCompat() {}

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
