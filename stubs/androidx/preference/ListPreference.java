// Stand-in for androidx.preference.ListPreference (AndroidX preference): a string preference picked from a list.
package androidx.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Stores one of entryValues, chosen by its entry in a single-choice dialog. Its summary formats %s
 * with the chosen entry; with useSimpleSummaryProvider it is the entry itself.
 */
public class ListPreference extends DialogPreference {

    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private String mValue;
    private boolean mSimpleSummary;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "entries":
                    mEntries = context.getResources().getTextArray(attrs.getAttributeResourceValue(i, 0));
                    break;
                case "entryValues":
                    mEntryValues = context.getResources().getTextArray(attrs.getAttributeResourceValue(i, 0));
                    break;
                case "useSimpleSummaryProvider":
                    mSimpleSummary = bool(context, attrs, i, false);
                    break;
                default:
                    break;
            }
        }
    }

    public CharSequence[] getEntries() {
        return mEntries;
    }

    public CharSequence[] getEntryValues() {
        return mEntryValues;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        boolean changed = !TextUtils.equals(mValue, value);
        mValue = value;
        persistString(value);
        if (changed) {
            notifyChanged();
        }
    }

    public int findIndexOfValue(String value) {
        if (value != null && mEntryValues != null) {
            for (int i = mEntryValues.length - 1; i >= 0; i--) {
                if (TextUtils.equals(mEntryValues[i].toString(), value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public CharSequence getEntry() {
        int index = findIndexOfValue(mValue);
        return index >= 0 && mEntries != null ? mEntries[index] : null;
    }

    @Override
    public CharSequence getSummary() {
        CharSequence entry = getEntry();
        if (mSimpleSummary) {
            // With useSimpleSummaryProvider, an unset or empty entry shows the fixed English text
            // "Not set" here, while AndroidX shows its own string resource, which follows the
            // device language.
            return TextUtils.isEmpty(entry) ? "Not set" : entry;
        }
        CharSequence summary = super.getSummary();
        if (summary == null) {
            return null;
        }
        String formatted = String.format(summary.toString(), entry == null ? "" : entry);
        return TextUtils.equals(formatted, summary) ? summary : formatted;
    }

    @Override
    public Object q(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void t(Object defaultValue) {
        setValue(getPersistedString((String) defaultValue));
    }

    @Override
    Dialog createDefaultDialog(Context context) {
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        // The list appears in a plain AlertDialog, while AndroidX shows it through
        // ListPreferenceDialogFragmentCompat, a DialogFragment, so here an open dialog is not
        // restored when the activity is recreated.
        return new AlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setSingleChoiceItems(mEntries, findIndexOfValue(mValue), (dialog, which) -> {
                    String value = mEntryValues[which].toString();
                    if (callChangeListener(value)) {
                        setValue(value);
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(getNegativeButtonText(), null)
                .create();
    }
}
