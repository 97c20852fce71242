// Stand-in for AndroidX core WindowInsetsCompat (androidx.core.view.WindowInsetsCompat): only the members this app calls.
package androidx.core.view;

import android.view.WindowInsets;

import androidx.core.graphics.Insets;

import java.util.Objects;

/**
 * A view's window insets. The callers' names: {@code left()}/{@code top()}/{@code right()}/
 * {@code bottom()} and {@code leftInset()}/... for the system window insets, {@code decor} and
 * {@code impl} for the implementation.
 */
public class WindowInsetsCompat {
    private final WindowInsets insets;
    public final Impl decor;
    public final Impl impl;

    private WindowInsetsCompat(WindowInsets insets) {
        this.insets = insets;
        this.decor = new Impl(this);
        this.impl = decor;
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets insets) {
        return new WindowInsetsCompat(Objects.requireNonNull(insets));
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    @SuppressWarnings("deprecation")
    public int getSystemWindowInsetLeft() {
        return insets.getSystemWindowInsetLeft();
    }

    @SuppressWarnings("deprecation")
    public int getSystemWindowInsetTop() {
        return insets.getSystemWindowInsetTop();
    }

    @SuppressWarnings("deprecation")
    public int getSystemWindowInsetRight() {
        return insets.getSystemWindowInsetRight();
    }

    @SuppressWarnings("deprecation")
    public int getSystemWindowInsetBottom() {
        return insets.getSystemWindowInsetBottom();
    }

    public int left() { return getSystemWindowInsetLeft(); }
    public int top() { return getSystemWindowInsetTop(); }
    public int right() { return getSystemWindowInsetRight(); }
    public int bottom() { return getSystemWindowInsetBottom(); }
    public int leftInset() { return getSystemWindowInsetLeft(); }
    public int topInset() { return getSystemWindowInsetTop(); }
    public int rightInset() { return getSystemWindowInsetRight(); }
    public int bottomInset() { return getSystemWindowInsetBottom(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowInsetsCompat && insets.equals(((WindowInsetsCompat) o).insets);
    }

    @Override
    public int hashCode() {
        return insets.hashCode();
    }

    /** The insets' implementation: the system window insets, consuming them, and whether they are consumed. */
    public static class Impl {
        private final WindowInsetsCompat host;

        Impl(WindowInsetsCompat host) {
            this.host = host;
        }

        /** The system window insets (getSystemWindowInsets). */
        public Insets getType() {
            return Insets.of(host.left(), host.top(), host.right(), host.bottom());
        }

        /** The insets with the system window insets consumed (consumeSystemWindowInsets). */
        @SuppressWarnings("deprecation")
        public WindowInsetsCompat consume() {
            return new WindowInsetsCompat(host.insets.consumeSystemWindowInsets());
        }

        public boolean isConsumed() {
            return host.insets.isConsumed();
        }
    }
}
