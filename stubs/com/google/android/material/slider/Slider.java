// Stand-in for Material Components' Slider (com.google.android.material.slider.Slider): a single-value slider.
package com.google.android.material.slider;

import android.content.Context;
import android.util.AttributeSet;

/** A slider with one value; see {@link BaseSlider}. */
public class Slider extends BaseSlider<Slider, Slider.OnChangeListener, Slider.OnSliderTouchListener> {
    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnChangeListener extends BaseOnChangeListener<Slider> {
    }

    public interface OnSliderTouchListener extends BaseOnSliderTouchListener<Slider> {
    }
}
