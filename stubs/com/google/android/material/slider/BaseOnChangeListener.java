// Stand-in for Material Components' BaseOnChangeListener (com.google.android.material.slider.BaseOnChangeListener): hears a slider's value change.
package com.google.android.material.slider;

public interface BaseOnChangeListener<S> {
    void onValueChange(S slider, float value, boolean fromUser);
}
