// Stand-in for Material Components' MaterialShapeDrawable (com.google.android.material.shape.MaterialShapeDrawable): a filled rounded shape with elevation overlay.
package com.google.android.material.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.elevation.ElevationOverlayProvider;

/**
 * Draws its shape (rounded corners from a {@link ShapeAppearanceModel}) filled with its fill colour
 * for the current drawable state, with the theme's elevation overlay laid over it. The callers
 * reach the drawable's state (drawableState) as both {@code state} and {@code config}.
 */
public class MaterialShapeDrawable extends Drawable {
    public final MaterialShapeDrawableState state;
    public final MaterialShapeDrawableState config;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF bounds = new RectF();

    public MaterialShapeDrawable() {
        this(new ShapeAppearanceModel());
    }

    public MaterialShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        this.state = new MaterialShapeDrawableState(shapeAppearanceModel);
        this.config = state;
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /** A drawable for a component styled by these attributes (the corner sizes start at 0). */
    public MaterialShapeDrawable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(new ShapeAppearanceModel());
    }

    /** Turns on the theme's elevation overlay for this drawable. */
    public void initializeElevationOverlay(Context context) {
        state.layoutFlags = new ElevationOverlayProvider(context);
        update();
    }

    public void setFillColor(ColorStateList fillColor) {
        if (state.fillColor != fillColor) {
            state.fillColor = fillColor;
            onStateChange(getState());
        }
    }

    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        state.shapeModel = shapeAppearanceModel;
        invalidateSelf();
    }

    public void setElevation(float elevation) {
        if (state.elevation != elevation) {
            state.elevation = elevation;
            update();
        }
    }

    /** The elevation of this drawable above the window: its own plus its parents' (parentOffset). */
    public float getZ() {
        return state.elevation + state.parentOffset;
    }

    /** Recomputes the fill after the elevation, parent offset or overlay changed (updateZ). */
    public void update() {
        onStateChange(getState());
    }

    @Override
    public boolean isStateful() {
        return super.isStateful() || (state.fillColor != null && state.fillColor.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] drawableState) {
        int color = state.fillColor == null ? 0 : state.fillColor.getColorForState(drawableState, state.fillColor.getDefaultColor());
        if (state.layoutFlags != null) {
            color = state.layoutFlags.compositeOverlayIfNeeded(color, getZ());
        }
        boolean changed = fillPaint.getColor() != color;
        fillPaint.setColor(color);
        invalidateSelf();
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(getBounds());
        path.reset();
        path.addRoundRect(bounds, state.shapeModel.radii(), Path.Direction.CW);
        int alpha = fillPaint.getAlpha();
        fillPaint.setAlpha(alpha * state.alpha / 255);
        canvas.drawPath(path, fillPaint);
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setAlpha(int alpha) {
        state.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** What the drawable draws: shape, fill, elevation, and the overlay provider (layoutFlags). */
    public static final class MaterialShapeDrawableState {
        public ShapeAppearanceModel shapeModel;
        public ElevationOverlayProvider layoutFlags;
        public ColorStateList fillColor;
        public float elevation;
        /** The summed elevation of the views above the one this drawable is the background of. */
        public float parentOffset;
        public int alpha = 255;

        MaterialShapeDrawableState(ShapeAppearanceModel shapeModel) {
            this.shapeModel = shapeModel;
        }
    }
}
