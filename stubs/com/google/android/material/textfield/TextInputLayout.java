// Stand-in for Material Components' TextInputLayout (com.google.android.material.textfield.TextInputLayout): a text field with hint, error text and start and end icons.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps its EditText child ({@code t}) in a row between a start icon and an end icon, and shows
 * an error text below it. The hint (android:hint, {@link #setHint}) is shown by the EditText. The
 * end icon's job depends on its mode: clear the text, open the dropdown of an
 * AutoCompleteTextView, show or hide a password, or whatever the app's listener does.
 */
public class TextInputLayout extends LinearLayout {
    public static final int END_ICON_CUSTOM = -1;
    public static final int END_ICON_NONE = 0;
    public static final int END_ICON_PASSWORD_TOGGLE = 1;
    public static final int END_ICON_CLEAR_TEXT = 2;
    public static final int END_ICON_DROPDOWN_MENU = 3;

    /** The wrapped text field (editText). */
    public EditText t;
    final ImageButton startIconView;
    final ImageButton endIconView;
    private final LinearLayout inputFrame;
    private final TextView errorView;
    private CharSequence hint;
    private int endIconMode = END_ICON_NONE;
    private EndIconDelegate endIconDelegate;
    private boolean building = true;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int iconSize = Math.round(48 * density);
        inputFrame = new LinearLayout(context);
        inputFrame.setOrientation(HORIZONTAL);
        inputFrame.setGravity(Gravity.CENTER_VERTICAL);
        startIconView = new ImageButton(context);
        startIconView.setBackground(null);
        startIconView.setVisibility(GONE);
        inputFrame.addView(startIconView, new LayoutParams(iconSize, iconSize));
        endIconView = new ImageButton(context);
        endIconView.setBackground(null);
        endIconView.setVisibility(GONE);
        inputFrame.addView(endIconView, new LayoutParams(iconSize, iconSize));
        addView(inputFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        errorView = new TextView(context);
        // The error colour is fixed here. Material takes it from the error text appearance, which
        // is coloured by the theme's colorError.
        errorView.setTextColor(0xffb00020);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
        hint = array.getText(0);
        array.recycle();
        // As Material: app:endIconMode gives the end icon its job, app:endIconDrawable its image.
        array = context.obtainStyledAttributes(attrs, new int[] {com.google.android.material.R.attr.endIconMode});
        setEndIconMode(array.getInt(0, END_ICON_NONE));
        array.recycle();
        array = context.obtainStyledAttributes(attrs, new int[] {com.google.android.material.R.attr.endIconDrawable});
        if (array.hasValue(0)) {
            setEndIconDrawable(array.getDrawable(0));
        }
        array.recycle();
        building = false;
    }

    /** An EditText child goes into the row between the icons; anything else below it. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!building && child instanceof EditText) {
            setEditText((EditText) child);
            inputFrame.addView(child, 1, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        } else {
            super.addView(child, index, params);
        }
    }

    private void setEditText(EditText editText) {
        if (t != null) {
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        }
        t = editText;
        if (hint == null || hint.length() == 0) {
            hint = editText.getHint();
        } else {
            editText.setHint(hint);
        }
        if (endIconDelegate != null) {
            endIconDelegate.setUp();
        }
    }

    public EditText getEditText() {
        return t;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (t != null) {
            t.setHint(hint);
        }
    }

    public CharSequence getHint() {
        return hint;
    }

    /** Shows {@code error} below the field; null or empty hides it. */
    public void setError(CharSequence error) {
        boolean show = error != null && error.length() > 0;
        errorView.setText(error);
        errorView.setVisibility(show ? VISIBLE : GONE);
    }

    public CharSequence getError() {
        return errorView.getVisibility() == VISIBLE ? errorView.getText() : null;
    }

    public void setStartIconDrawable(Drawable drawable) {
        startIconView.setImageDrawable(drawable);
        setStartIconVisible(drawable != null);
    }

    public void setStartIconOnClickListener(View.OnClickListener listener) {
        startIconView.setOnClickListener(listener);
    }

    public void setStartIconVisible(boolean visible) {
        startIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Gives the end icon the job of {@code mode}; END_ICON_NONE hides it. */
    public void setEndIconMode(int mode) {
        if (endIconMode == mode && endIconDelegate != null) {
            return;
        }
        if (endIconDelegate != null) {
            endIconDelegate.tearDown();
        }
        endIconMode = mode;
        endIconView.setOnClickListener(null);
        endIconView.setImageDrawable(null);
        setEndIconChecked(false);
        switch (mode) {
            case END_ICON_PASSWORD_TOGGLE:
                endIconDelegate = new PasswordToggleEndIconDelegate(this);
                break;
            case END_ICON_CLEAR_TEXT:
                endIconDelegate = new ClearTextEndIconDelegate(this);
                break;
            case END_ICON_DROPDOWN_MENU:
                endIconDelegate = new DropdownMenuEndIconDelegate(this);
                break;
            case END_ICON_CUSTOM:
                endIconDelegate = new EndIconDelegate(this);
                break;
            default:
                endIconDelegate = null;
                break;
        }
        setEndIconVisible(mode != END_ICON_NONE);
        if (endIconDelegate != null && t != null) {
            endIconDelegate.setUp();
        }
    }

    public void setEndIconDrawable(Drawable drawable) {
        endIconView.setImageDrawable(drawable);
    }

    public void setEndIconDrawable(int resId) {
        setEndIconDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    /** Replaces the end icon's click action with {@code listener}. */
    public void setEndIconOnClickListener(View.OnClickListener listener) {
        endIconView.setOnClickListener(listener);
    }

    public void setEndIconVisible(boolean visible) {
        endIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEndIconChecked(boolean checked) {
        // Material's end icon is a CheckableImageButton, and this sets its checked state. The
        // stub's plain ImageButton is activated instead, so state_checked selectors on the icon
        // never apply.
        endIconView.setActivated(checked);
    }

    /** The end icon's job for a mode: set up when the mode is chosen and the field is there, torn down when the mode changes. */
    static class EndIconDelegate {
        final TextInputLayout textInputLayout;

        EndIconDelegate(TextInputLayout textInputLayout) {
            this.textInputLayout = textInputLayout;
        }

        void setUp() {
        }

        void tearDown() {
        }
    }
}
