// Stand-in for Material Components' MaterialButton (com.google.android.material.button.MaterialButton): a button that can be checkable.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Checkable;

/** A button; when checkable (as in a toggle group) a click toggles its checked state. */
public class MaterialButton extends Button implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checkable;
    private boolean checked;
    /** Told when the checked state changes (the toggle group's hook). */
    OnPressedChangeListener checkedListener;

    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        // android:checkable is not read here, so the button stays uncheckable until code or a
        // toggle group makes it checkable.
        super(context, attrs);
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkable && isEnabled() && this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (checkedListener != null) {
                checkedListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        if (checkable && isEnabled()) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Only state_checked is added here, whereas Material's button also adds state_checkable
        // while the button is checkable.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    interface OnPressedChangeListener {
        void onCheckedChanged(MaterialButton button, boolean checked);
    }
}
