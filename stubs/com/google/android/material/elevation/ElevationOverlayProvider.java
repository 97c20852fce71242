// Stand-in for Material Components' ElevationOverlayProvider (com.google.android.material.elevation.ElevationOverlayProvider): the dark-theme tint of raised surfaces.
package com.google.android.material.elevation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

/**
 * When the theme turns elevation overlays on, a surface-coloured fill raised above its parent gets
 * the overlay colour laid over it, more strongly the higher it sits.
 */
public class ElevationOverlayProvider {
    /** Whether the theme turns overlays on (elevationOverlayEnabled). */
    public final boolean enabled;
    private final int overlayColor;
    private final int accentColor;
    private final int surfaceColor;
    private final float density;

    public ElevationOverlayProvider(Context context) {
        TypedValue value = new TypedValue();
        this.enabled = context.getTheme().resolveAttribute(R.attr.elevationOverlayEnabled, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN && value.data != 0;
        this.overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, Color.TRANSPARENT);
        this.accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, Color.TRANSPARENT);
        this.surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, Color.TRANSPARENT);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** The overlay's strength (0..1) at {@code elevation} pixels. */
    public float calculateOverlayAlphaFraction(float elevation) {
        if (density <= 0 || elevation <= 0) {
            return 0;
        }
        float percent = 4.5f * (float) Math.log1p(elevation / density) + 2f;
        return Math.min(percent / 100f, 1f);
    }

    /** {@code color} with the overlay for {@code elevation}, when overlays are on and it is the surface colour. */
    public int compositeOverlayIfNeeded(int color, float elevation) {
        if (!enabled || (color | 0xff000000) != (surfaceColor | 0xff000000)) {
            return color;
        }
        float fraction = calculateOverlayAlphaFraction(elevation);
        int alpha = Color.alpha(color);
        int layered = MaterialColors.layer(color | 0xff000000, fraction, overlayColor);
        if (fraction > 0 && accentColor != Color.TRANSPARENT) {
            int accent = (accentColor & 0x00ffffff) | (Math.round(0.02f * 255) << 24);
            layered = MaterialColors.layer(layered, 1f, accent);
        }
        return (layered & 0x00ffffff) | (alpha << 24);
    }
}
