// Stand-in for Material Components' DropdownMenuEndIconDelegate (com.google.android.material.textfield.DropdownMenuEndIconDelegate): the end icon that opens an AutoCompleteTextView's dropdown.
package com.google.android.material.textfield;

import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

/**
 * A click on the arrow icon (or a tap on the field) opens the field's dropdown, or closes it when
 * it was open; the arrow points up ({@link #setChecked}) while the dropdown shows.
 * {@code popupWasShowing} remembers whether it showed when last looked at (dropdownPopupDirty).
 */
public class DropdownMenuEndIconDelegate extends TextInputLayout.EndIconDelegate {
    public AutoCompleteTextView autoCompleteTextView;
    public boolean popupWasShowing;

    DropdownMenuEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    void setUp() {
        EditText editText = textInputLayout.t;
        if (!(editText instanceof AutoCompleteTextView)) {
            throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
        }
        autoCompleteTextView = (AutoCompleteTextView) editText;
        textInputLayout.setEndIconDrawable(android.R.drawable.arrow_down_float);
        textInputLayout.endIconView.setContentDescription("Show dropdown menu");
        textInputLayout.setEndIconOnClickListener(v -> showHideDropdown());
        // Every touch-up toggles the dropdown at once. Material ignores a touch that arrives just
        // after the dropdown was dismissed; this stub has no such check.
        autoCompleteTextView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                showHideDropdown();
            }
            return false;
        });
        autoCompleteTextView.setOnDismissListener(() -> {
            popupWasShowing = false;
            setChecked(false);
        });
    }

    @Override
    void tearDown() {
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setOnTouchListener(null);
            autoCompleteTextView.setOnDismissListener(null);
        }
    }

    private void showHideDropdown() {
        if (autoCompleteTextView.isPopupShowing()) {
            autoCompleteTextView.dismissDropDown();
        } else {
            autoCompleteTextView.requestFocus();
            autoCompleteTextView.showDropDown();
        }
        popupWasShowing = autoCompleteTextView.isPopupShowing();
        setChecked(popupWasShowing);
    }

    /** Points the arrow up ({@code checked}) or down. */
    public void setChecked(boolean checked) {
        textInputLayout.setEndIconChecked(checked);
        textInputLayout.setEndIconDrawable(checked ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
    }
}
