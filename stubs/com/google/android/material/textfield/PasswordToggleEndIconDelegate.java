// Stand-in for Material Components' PasswordToggleEndIconDelegate (com.google.android.material.textfield.PasswordToggleEndIconDelegate): the end icon that shows or hides a password.
package com.google.android.material.textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

/** A click on the eye icon shows the password as text, or hides it again; the icon is checked while it shows. */
public class PasswordToggleEndIconDelegate extends TextInputLayout.EndIconDelegate {
    PasswordToggleEndIconDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    void setUp() {
        textInputLayout.setEndIconDrawable(android.R.drawable.ic_menu_view);
        textInputLayout.endIconView.setContentDescription("Show password");
        textInputLayout.t.setTransformationMethod(PasswordTransformationMethod.getInstance());
        textInputLayout.setEndIconOnClickListener(v -> {
            EditText editText = textInputLayout.t;
            int selection = editText.getSelectionEnd();
            editText.setTransformationMethod(passwordShown() ? PasswordTransformationMethod.getInstance() : null);
            if (selection >= 0) {
                editText.setSelection(selection);
            }
            refresh(true);
        });
        refresh(false);
    }

    @Override
    void tearDown() {
        if (textInputLayout.t != null) {
            textInputLayout.t.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private boolean passwordShown() {
        EditText editText = textInputLayout.t;
        return editText != null && !(editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Brings the icon's checked state in line with whether the password shows ({@code animate} is accepted for the callers). */
    public void refresh(boolean animate) {
        textInputLayout.setEndIconChecked(passwordShown());
    }
}
