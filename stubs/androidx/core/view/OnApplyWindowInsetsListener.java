// Stand-in for AndroidX core OnApplyWindowInsetsListener (androidx.core.view.OnApplyWindowInsetsListener): only the members this app calls.
package androidx.core.view;

import android.view.View;

/**
 * Takes a view's window insets and returns what is left. The app's implementers use this name or
 * {@code onApplyInsets}; a call to {@code onApplyWindowInsets} reaches either.
 */
public interface OnApplyWindowInsetsListener {
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return onApplyInsets(view, insets);
    }

    default WindowInsetsCompat onApplyInsets(View view, WindowInsetsCompat insets) {
        // Returns the insets untouched by default; the library's interface has no default body
        // here.
        return insets;
    }
}
