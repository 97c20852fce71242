// Stand-in for Material Components' MaterialButtonToggleGroup (com.google.android.material.button.MaterialButtonToggleGroup): a row of buttons of which one is checked.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Holds checkable MaterialButtons and keeps one of them checked (single selection): checking one
 * unchecks the one checked before. Each change is told to the listeners in {@code s}, the
 * unchecking first. {@code b(id, checked)} checks or unchecks a button by id.
 */
public class MaterialButtonToggleGroup extends LinearLayout {
    /** The listeners (onButtonCheckedListeners). */
    public final LinkedHashSet<OnButtonCheckedListener> s = new LinkedHashSet<>();
    private final MaterialButton.OnPressedChangeListener pressedListener = this::onButtonCheckedChanged;
    private int checkedId = View.NO_ID;
    private boolean updating;

    public MaterialButtonToggleGroup(Context context) {
        this(context, null);
    }

    public MaterialButtonToggleGroup(Context context, AttributeSet attrs) {
        // No attributes are read, so app:singleSelection, app:selectionRequired and
        // app:checkedButton have no effect here.
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof MaterialButton) {
            MaterialButton button = (MaterialButton) child;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setCheckable(true);
            button.checkedListener = pressedListener;
            if (button.isChecked()) {
                b(button.getId(), true);
            }
        }
    }

    /** Checks ({@code checked}) or unchecks the button with {@code id} (checkInternal). */
    public void b(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof MaterialButton) {
            ((MaterialButton) view).setChecked(checked);
        }
    }

    private void onButtonCheckedChanged(MaterialButton button, boolean checked) {
        if (updating) {
            return;
        }
        // Checking a button always unchecks the previous one, as if single selection were on,
        // whereas Material's group lets several buttons stay checked unless singleSelection is
        // set.
        if (checked) {
            int previous = checkedId;
            checkedId = button.getId();
            if (previous != View.NO_ID && previous != checkedId) {
                View old = findViewById(previous);
                if (old instanceof MaterialButton) {
                    updating = true;
                    ((MaterialButton) old).setChecked(false);
                    updating = false;
                }
                dispatch(previous, false);
            }
        } else if (button.getId() == checkedId) {
            checkedId = View.NO_ID;
        }
        dispatch(button.getId(), checked);
    }

    private void dispatch(int id, boolean checked) {
        for (OnButtonCheckedListener listener : new ArrayList<>(s)) {
            listener.a(id, checked);
        }
    }

    /** Told when a button of the group is checked or unchecked (the callers' name {@code a} for onButtonChecked). */
    public interface OnButtonCheckedListener {
        void a(int checkedId, boolean isChecked);
    }
}
