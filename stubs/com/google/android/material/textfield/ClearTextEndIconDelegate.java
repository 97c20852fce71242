// Stand-in for Material Components' ClearTextEndIconDelegate (com.google.android.material.textfield.ClearTextEndIconDelegate): the end icon that clears the text field.
package com.google.android.material.textfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows a clear icon while the field has focus and text; a click on it empties the field. */
public class ClearTextEndIconDelegate extends TextInputLayout.EndIconDelegate {
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            animateIcon(shouldBeVisible());
        }
    };
    private final View.OnFocusChangeListener focusListener = (v, hasFocus) -> animateIcon(shouldBeVisible());

    ClearTextEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    void setUp() {
        textInputLayout.setEndIconDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        textInputLayout.endIconView.setContentDescription("Clear text");
        textInputLayout.setEndIconOnClickListener(v -> {
            Editable text = textInputLayout.t.getText();
            if (text != null) {
                text.clear();
            }
        });
        textInputLayout.t.addTextChangedListener(watcher);
        textInputLayout.t.setOnFocusChangeListener(focusListener);
        animateIcon(shouldBeVisible());
    }

    @Override
    void tearDown() {
        if (textInputLayout.t != null) {
            textInputLayout.t.removeTextChangedListener(watcher);
            if (textInputLayout.t.getOnFocusChangeListener() == focusListener) {
                textInputLayout.t.setOnFocusChangeListener(null);
            }
        }
    }

    private boolean shouldBeVisible() {
        return textInputLayout.t != null && textInputLayout.t.hasFocus() && textInputLayout.t.length() > 0;
    }

    /** Shows ({@code show}) or hides the clear icon. */
    public void animateIcon(boolean show) {
        View icon = textInputLayout.endIconView;
        // The alpha changes at once, with no animation. In Material the icon fades and scales in
        // and out.
        icon.setAlpha(show ? 1f : 0f);
        textInputLayout.setEndIconVisible(show);
    }
}
