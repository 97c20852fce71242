// Stand-in for AndroidX appcompat AppCompatResources (androidx.appcompat.content.res.AppCompatResources): only the members this app calls.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads drawables in the context's theme. */
public final class AppCompatResources {
    private AppCompatResources() {}

    public static Drawable getDrawable(Context context, int resId) {
        // Plain platform lookup, without AppCompat's vector and tint support.
        return context.getDrawable(resId);
    }

    /** Same as {@link #getDrawable}. */
    public static Drawable i(Context context, int resId) {
        return getDrawable(context, resId);
    }
}
