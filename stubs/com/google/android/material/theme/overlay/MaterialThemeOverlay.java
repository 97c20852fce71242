// Stand-in for Material Components' MaterialThemeOverlay (com.google.android.material.theme.overlay.MaterialThemeOverlay): wraps a context in a component's theme overlay.
package com.google.android.material.theme.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

/** Applies the materialThemeOverlay that a component's attributes, style or theme names. */
public final class MaterialThemeOverlay {
    private MaterialThemeOverlay() {
    }

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int overlay = 0;
        if (R.attr.materialThemeOverlay != 0) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaterialComponentsTheme, defStyleAttr, defStyleRes);
            overlay = array.getResourceId(0, 0);
            array.recycle();
        }
        if (overlay == 0 || (context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == overlay)) {
            return context;
        }
        // After wrapping, Material also re-applies the view's android:theme on top of the overlay.
        // This stub returns the bare wrapper.
        return new ContextThemeWrapper(context, overlay);
    }
}
