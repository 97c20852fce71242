// Stand-in for Material Components' ThemeEnforcement (com.google.android.material.internal.ThemeEnforcement): checks that a component's theme can style it.
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.R;

/**
 * A component whose style asks for it (enforceMaterialTheme, enforceTextAppearance) must sit in a
 * Material theme and be given a text appearance; otherwise these checks throw.
 */
public final class ThemeEnforcement {
    private ThemeEnforcement() {
    }

    public static void checkCompatibleTheme(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        if (enforced(context, set, defStyleAttr, defStyleRes, 0)) {
            TypedValue value = new TypedValue();
            boolean material = R.attr.isMaterialTheme != 0
                    && context.getTheme().resolveAttribute(R.attr.isMaterialTheme, value, true)
                    && value.data != 0;
            if (!material) {
                throw new IllegalArgumentException(
                        "The style on this component requires your app theme to be Theme.MaterialComponents (or a descendant).");
            }
        }
    }

    public static void checkTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr,
            int defStyleRes, int... textAppearanceResIndices) {
        if (!enforced(context, set, defStyleAttr, defStyleRes, 1)) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
        try {
            boolean found = textAppearanceResIndices == null || textAppearanceResIndices.length == 0;
            if (!found) {
                for (int index : textAppearanceResIndices) {
                    if (array.getResourceId(index, -1) != -1) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                throw new IllegalArgumentException(
                        "This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
            }
        } finally {
            array.recycle();
        }
    }

    /** Whether the component's style sets the enforcement flag at {@code index} of ThemeEnforcement. */
    private static boolean enforced(Context context, AttributeSet set, int defStyleAttr, int defStyleRes, int index) {
        if (R.styleable.ThemeEnforcement[index] == 0) {
            return false;
        }
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.ThemeEnforcement, defStyleAttr, defStyleRes);
        try {
            return array.getBoolean(index, false);
        } finally {
            array.recycle();
        }
    }
}
