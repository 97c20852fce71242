// Stand-in for androidx.preference.EditTextPreference (AndroidX preference): a string preference typed in a dialog.
package androidx.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/** Stores the text typed in its dialog; with useSimpleSummaryProvider the summary is that text. */
public class EditTextPreference extends DialogPreference {

    private String mText;
    private boolean mSimpleSummary;

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("useSimpleSummaryProvider".equals(attrs.getAttributeName(i))) {
                mSimpleSummary = bool(context, attrs, i, false);
            }
        }
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        boolean changed = !TextUtils.equals(mText, text);
        mText = text;
        persistString(text);
        // The real setText always calls notifyChanged and notifies dependents only when
        // shouldDisableDependents flips.
        if (changed) {
            notifyDependents();
            notifyChanged();
        }
    }

    @Override
    public CharSequence getSummary() {
        if (mSimpleSummary) {
            // The real summary provider uses a localized string resource, not this fixed English
            // text.
            return TextUtils.isEmpty(mText) ? "Not set" : mText;
        }
        return super.getSummary();
    }

    @Override
    public boolean shouldDisableDependents() {
        return TextUtils.isEmpty(mText) || super.shouldDisableDependents();
    }

    @Override
    public Object q(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void t(Object defaultValue) {
        setText(getPersistedString((String) defaultValue));
    }

    @Override
    Dialog createDefaultDialog(Context context) {
        EditText input = new EditText(context);
        input.setText(mText);
        return new AlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setMessage(getDialogMessage())
                .setView(input)
                .setPositiveButton(getPositiveButtonText(), (dialog, which) -> {
                    String value = input.getText().toString();
                    if (callChangeListener(value)) {
                        setText(value);
                    }
                })
                .setNegativeButton(getNegativeButtonText(), null)
                .create();
    }
}
