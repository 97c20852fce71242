/*
 * A dialog setting holding one string, chipText, whose dialog layout comes from C.
 */
package com.mivivan.lorlara.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.mivivan.lorlara.R;

public class EditTextChipPreference extends DialogPreference {

    public String chipText;

    public EditTextChipPreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    public final int C() {
        return R.layout.dialog_chip_list;
    }

    @Override
    public final Object q(TypedArray a, int index) {
        // The XML default is read as a string, or null when it is not set.
        return a.getString(index);
    }

    @Override
    public final void t(Object defaultValue) {
        // Uses the string from f when it is not null and otherwise falls back to defaultValue;
        // either way, w receives the value kept in chipText.
        String text = f(chipText);
        if (text != null) {
            chipText = text;
            w(text);
        } else {
            chipText = (String) defaultValue;
            w(chipText);
        }
    }

}
