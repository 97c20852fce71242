// Stand-in for Material Components' BaseOnSliderTouchListener (com.google.android.material.slider.BaseOnSliderTouchListener): hears the start and end of a slider drag.
package com.google.android.material.slider;

public interface BaseOnSliderTouchListener<S> {
    void onStartTrackingTouch(S slider);

    void onStopTrackingTouch(S slider);
}
