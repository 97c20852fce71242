// Stand-in for Material Components' MaterialCheckBox (com.google.android.material.checkbox.MaterialCheckBox): a check box that can also be indeterminate.
package com.google.android.material.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * A check box with three states: unchecked (0), checked (1) and indeterminate (2, shown as not
 * checked). Every change of state is told to the listeners in {@code checkedListeners}; the
 * callers add them with {@code a} or {@code addCheckedListener}.
 */
public class MaterialCheckBox extends CheckBox {
    public static final int STATE_UNCHECKED = 0;
    public static final int STATE_CHECKED = 1;
    public static final int STATE_INDETERMINATE = 2;

    /** The state listeners (onCheckedStateChangedListeners). */
    public final LinkedHashSet<OnCheckedStateChangedListener> checkedListeners = new LinkedHashSet<>();
    private int checkedState;
    private boolean broadcasting;

    public MaterialCheckBox(Context context) {
        this(context, null);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // app:checkedState is not read, so the starting state comes only from the platform's
        // checked state.
        checkedState = isChecked() ? STATE_CHECKED : STATE_UNCHECKED;
    }

    @Override
    public void setChecked(boolean checked) {
        setCheckedState(checked ? STATE_CHECKED : STATE_UNCHECKED);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public void setCheckedState(int checkedState) {
        if (checkedListeners == null) {
            // the platform check box sets its state while it is being built
            super.setChecked(checkedState == STATE_CHECKED);
            return;
        }
        if (this.checkedState == checkedState) {
            return;
        }
        this.checkedState = checkedState;
        super.setChecked(checkedState == STATE_CHECKED);
        // No state_indeterminate is added to the drawable state, so indeterminate looks the same
        // as unchecked, whereas Material's check box draws a dash for it.
        refreshDrawableState();
        if (broadcasting) {
            return;
        }
        broadcasting = true;
        for (OnCheckedStateChangedListener listener : new ArrayList<>(checkedListeners)) {
            listener.onCheckedChange(this, this.checkedState);
        }
        broadcasting = false;
    }

    public void addOnCheckedStateChangedListener(OnCheckedStateChangedListener listener) {
        checkedListeners.add(listener);
    }

    /** Same as {@link #addOnCheckedStateChangedListener}. */
    public void a(OnCheckedStateChangedListener listener) {
        addOnCheckedStateChangedListener(listener);
    }

    /** Same as {@link #addOnCheckedStateChangedListener}. */
    public void addCheckedListener(OnCheckedStateChangedListener listener) {
        addOnCheckedStateChangedListener(listener);
    }

    /** Told of each change of a check box's state (the callers' name for onCheckedStateChangedListener). */
    public interface OnCheckedStateChangedListener {
        void onCheckedChange(MaterialCheckBox checkBox, int state);
    }
}
