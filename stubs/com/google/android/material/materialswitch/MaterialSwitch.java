// Stand-in for Material Components' MaterialSwitch (com.google.android.material.materialswitch.MaterialSwitch): an on/off switch.
package com.google.android.material.materialswitch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A switch; its checked state, toggling and listeners are the platform switch's. */
public class MaterialSwitch extends SwitchCompat {
    public MaterialSwitch(Context context) {
        super(context);
    }

    public MaterialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
