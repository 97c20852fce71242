/*
 * Derives an elevation-dependent surface color from theme values read once in the constructor.
 * blendElevation only alters colors whose opaque form equals the theme's surface color. It layers
 * the overlay color on them with a strength that grows logarithmically with elevation in dp, adds
 * a faint tint when one is themed, and keeps the input's alpha.
 */
package elevation;

import android.content.Context;
import android.graphics.Color;

import com.bumptech.glide.c_2;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;

public final class LayoutFlags {
  /**
   * 255 × 0.02 = 5.1, which rounds to an alpha of 5 for the tint layer.
   */
  public static final int SHADOW_OFFSET = (int) Math.round(255 * 0.02D);
  public final boolean enabled;
  public final int overlayColor;
  public final int tintColor;
  public final int surfaceColor;
  public final float displayDensity;

  public LayoutFlags(Context context) {
    // Read through c_2.z with false as the default. When false, blendElevation returns every color
    // unchanged.
    this.enabled = c_2.z(context, 2130969051, false);
    this.overlayColor = MaterialColors.getColor(context, 2130969050, 0);
    this.tintColor = MaterialColors.getColor(context, 2130969049, 0);
    this.surfaceColor = MaterialColors.getColor(context, 2130968898, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  public final int blendElevation(int color, float elevation) {
    if (!this.enabled) return color;
    // Only the surface color is altered, and alpha is ignored in the comparison, so a translucent
    // surface color still matches.
    if (ColorUtils.withAlpha(color, 255) != this.surfaceColor) return color;
    float alphaFactor = 0.0F;
    // Elevation is converted to dp by dividing by density. For elevation 8 px at density 2,
    // log1p(4) ≈ 1.609, and (4.5 × 1.609 + 2) / 100 ≈ 0.092. Zero elevation or a density of zero
    // or less yields 0.
    if (this.displayDensity <= (float) 0 || elevation <= (float) 0)
      alphaFactor = 0.0F;
    else alphaFactor = Math.min(
        (4.5F * (float) Math.log1p(elevation / this.displayDensity) + 2.0F) / 100.0F, 1.0f);
    int sourceColor = color;
    int alpha = Color.alpha(sourceColor);
    // layer the overlay on the opaque color, then restore the original alpha
    color = ColorUtils.withAlpha(sourceColor, 255);
    int colorLayered = MaterialColors.layer(color, alphaFactor, this.overlayColor);
    // The tint is added only when some overlay was applied and the theme defines a non-zero tint.
    if (alphaFactor > 0.0f && this.tintColor != 0) {
      colorLayered = ColorUtils.composite(ColorUtils.withAlpha(this.tintColor, SHADOW_OFFSET), colorLayered);
    }
    return ColorUtils.withAlpha(colorLayered, alpha);
  }
}
