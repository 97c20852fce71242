// Stand-in for androidx.preference.MultiSelectListPreference (AndroidX preference): a string-set preference picked from a list.
package androidx.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stores the set of entryValues whose entries are checked in its dialog. */
public class MultiSelectListPreference extends DialogPreference {

    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private final Set<String> mValues = new HashSet<>();

    public MultiSelectListPreference(Context context, AttributeSet attrs) {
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
                default:
                    break;
            }
        }
    }

    public Set<String> getValues() {
        return mValues;
    }

    public void setValues(Set<String> values) {
        mValues.clear();
        mValues.addAll(values);
        persistStringSet(values);
        notifyChanged();
    }

    @Override
    public Object q(TypedArray a, int index) {
        CharSequence[] defaults = a.getTextArray(index);
        Set<String> result = new HashSet<>();
        if (defaults != null) {
            for (CharSequence value : defaults) {
                result.add(value.toString());
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void t(Object defaultValue) {
        setValues(getPersistedStringSet(defaultValue == null ? Collections.emptySet() : (Set<String>) defaultValue));
    }

    @Override
    Dialog createDefaultDialog(Context context) {
        if (mEntries == null || mEntryValues == null) {
            throw new IllegalStateException(
                    "MultiSelectListPreference requires an entries array and an entryValues array.");
        }
        boolean[] checked = new boolean[mEntryValues.length];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = mValues.contains(mEntryValues[i].toString());
        }
        // A plain AlertDialog replaces MultiSelectListPreferenceDialogFragmentCompat here, so the
        // checked boxes are lost if the activity is recreated while the dialog is open.
        return new AlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setMultiChoiceItems(mEntries, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(getPositiveButtonText(), (dialog, which) -> {
                    HashSet<String> values = new HashSet<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            values.add(mEntryValues[i].toString());
                        }
                    }
                    // The change listener runs on every positive tap, even when no box changed;
                    // AndroidX calls it, and setValues, only when the user toggled an item in the
                    // dialog.
                    if (callChangeListener(values)) {
                        setValues(values);
                    }
                })
                .setNegativeButton(getNegativeButtonText(), null)
                .create();
    }
}
