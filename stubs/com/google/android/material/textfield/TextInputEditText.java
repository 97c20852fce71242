// Stand-in for Material Components' TextInputEditText (com.google.android.material.textfield.TextInputEditText): the EditText of a TextInputLayout.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.EditText;

/** An EditText that knows the TextInputLayout around it. */
public class TextInputEditText extends EditText {
    /**
     * Material's TextInputEditText overrides getHint to return the surrounding layout's hint. This
     * stub overrides nothing, so getHint returns the EditText's own hint.
     */
    public TextInputEditText(Context context) {
        super(context);
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
    }
}
