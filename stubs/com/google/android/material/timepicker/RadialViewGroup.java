// Stand-in for Material Components' RadialViewGroup (com.google.android.material.timepicker.RadialViewGroup): children set around a circle, as on a clock face.
package com.google.android.material.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Places its children evenly around a circle of {@link #setRadius radius} pixels about its centre,
 * the first at the top. Adding or removing a child posts {@code m} (updateLayoutParams), which
 * places them again.
 */
public class RadialViewGroup extends FrameLayout {
    private final Runnable updateLayoutParametersRunnable = this::m;
    private int radius;

    public RadialViewGroup(Context context) {
        this(context, null);
    }

    public RadialViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = Math.round(100 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateLayoutParamsAsync();
    }

    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        updateLayoutParamsAsync();
    }

    private void updateLayoutParamsAsync() {
        removeCallbacks(updateLayoutParametersRunnable);
        post(updateLayoutParametersRunnable);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        m();
    }

    /** Puts each child at its place on the circle (updateLayoutParams). */
    public void m() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (params.gravity != Gravity.CENTER) {
                params.gravity = Gravity.CENTER;
                child.setLayoutParams(params);
            }
            // Material's RadialViewGroup is a ConstraintLayout that places children with circle
            // constraints and skips children tagged "skip". This stub shifts every child by
            // translation, with no skipped children.
            double angle = Math.toRadians(360.0 * i / count - 90);
            child.setTranslationX((float) (radius * Math.cos(angle)));
            child.setTranslationY((float) (radius * Math.sin(angle)));
        }
    }
}
