// Stand-in for Material Components' MaterialColors (com.google.android.material.color.MaterialColors): theme colours and colour layering.
package com.google.android.material.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

/** Reads colours from theme attributes and lays one colour over another. */
public final class MaterialColors {
    private MaterialColors() {
    }

    /**
     * The colour the context's theme gives attribute {@code colorAttr} (the callers' argument
     * order); throws, naming {@code errorMessageComponent}, when the theme does not set it.
     */
    public static int getColor(int colorAttr, Context context, String errorMessageComponent) {
        TypedValue value = resolve(context, colorAttr);
        if (value == null) {
            throw new IllegalArgumentException(String.format(
                    "%s requires a value for the %s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    errorMessageComponent, attributeName(context, colorAttr)));
        }
        return toColor(context, value);
    }

    /** The colour the context's theme gives attribute {@code colorAttr}, or {@code defaultValue}. */
    public static int getColor(Context context, int colorAttr, int defaultValue) {
        TypedValue value = resolve(context, colorAttr);
        return value == null ? defaultValue : toColor(context, value);
    }

    /**
     * {@code overlayColor} at {@code overlayAlpha} of its own alpha laid over
     * {@code backgroundColor} (the callers' argument order).
     */
    public static int layer(int backgroundColor, float overlayAlpha, int overlayColor) {
        int alpha = Math.round(Color.alpha(overlayColor) * overlayAlpha);
        int overlay = (overlayColor & 0x00ffffff) | (alpha << 24);
        return composite(overlay, backgroundColor);
    }

    /** Source-over compositing of {@code foreground} on {@code background}. */
    static int composite(int foreground, int background) {
        int fa = Color.alpha(foreground);
        int ba = Color.alpha(background);
        int a = 0xff - (0xff - fa) * (0xff - ba) / 0xff;
        if (a == 0) {
            return Color.TRANSPARENT;
        }
        int r = channel(Color.red(foreground), fa, Color.red(background), ba, a);
        int g = channel(Color.green(foreground), fa, Color.green(background), ba, a);
        int b = channel(Color.blue(foreground), fa, Color.blue(background), ba, a);
        return Color.argb(a, r, g, b);
    }

    private static int channel(int fc, int fa, int bc, int ba, int a) {
        return (0xff * fc * fa + bc * ba * (0xff - fa)) / (a * 0xff);
    }

    private static TypedValue resolve(Context context, int attr) {
        if (attr == 0) {
            return null;
        }
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    private static int toColor(Context context, TypedValue value) {
        if (value.resourceId != 0 && value.type != TypedValue.TYPE_NULL
                && !(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)) {
            return context.getColor(value.resourceId);
        }
        return value.data;
    }

    private static String attributeName(Context context, int attr) {
        try {
            return context.getResources().getResourceName(attr);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(attr);
        }
    }
}
