/*
 * Edits a space-separated word list as a row of removable buttons. onCreateDialog finds the
 * preference through the target fragment and the "key" argument, seeds the chips from its stored
 * text, and wires the input's editor action to addEntries. save joins the entries back with single
 * spaces. The entries list and chipGroup's children are kept in step: each add puts a word in
 * both, and each chip click removes it from both.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.preferences.EditTextChipPreference;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chip editor of an EditTextChipPreference (layout dialog_chip_list). The preference keeps its
 * entries as one string separated by single spaces, the form the chat and text-to-speech code
 * splits: each entry is a chip, a tap on a chip removes it, and the words typed into chip_input
 * become new chips. The positive button stores the entries in the preference.
 */
public class ChipPreferenceDialog extends DialogFragment {
    public EditTextChipPreference preference;
    /**
     * Ordered and free of duplicates; this order is the order of the saved string.
     */
    public final ArrayList<String> entries = new ArrayList<>();
    public LinearLayout chipGroup;
    public EditText input;

    /** The dialog of the preference with this key; its target fragment must show that preference. */
    public static ChipPreferenceDialog newInstance(String key) {
        ChipPreferenceDialog dialog = new ChipPreferenceDialog();
        Bundle arguments = new Bundle(1);
        arguments.putString("key", key);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog casts the target
     * fragment to PreferenceFragmentCompat.
     */
    public void setTarget(Fragment preferenceFragment) {
        setTargetFragment(preferenceFragment, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        preference = ((PreferenceFragmentCompat) getTargetFragment()).findPreference(getArguments().getString("key"));
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_chip_list, null);
        input = view.findViewById(R.id.chip_input);
        chipGroup = view.findViewById(R.id.chip_group);
        // A preference with no stored text starts with no chips.
        if (preference.chipText != null) {
            addEntries(preference.chipText);
        }
        // Any editor action, not only Done, commits the typed words and clears the field.
        input.setOnEditorActionListener((textView, actionId, event) -> {
            addEntries(input.getText().toString());
            input.setText("");
            return true;
        });
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        return new AlertDialog.Builder(requireContext())
                .setTitle(preference.getDialogTitle())
                .setView(view)
                .setPositiveButton(preference.getPositiveButtonText(), (dialog, which) -> save())
                .setNegativeButton(preference.getNegativeButtonText(), null)
                .create();
    }

    /** Adds each word of text that is not yet an entry. */
    public final void addEntries(String text) {
        // Trimming first keeps leading blanks from producing an empty word. For "  a  b a" this
        // gives a and b, and the second a is skipped as a duplicate.
        for (String entry : Arrays.asList(text.trim().split("\\s+"))) {
            if (!entry.isEmpty() && !entries.contains(entry)) {
                entries.add(entry);
                Button chip = new Button(requireContext());
                chip.setText(entry);
                chip.setAllCaps(false);
                chip.setContentDescription(entry);
                // The lambda captures this chip's own word, so a click removes exactly that entry
                // wherever it now sits.
                chip.setOnClickListener(v -> {
                    entries.remove(entry);
                    chipGroup.removeView(v);
                });
                chipGroup.addView(chip);
            }
        }
    }

    /** Words still in the input count too, as if confirmed. */
    public final void save() {
        addEntries(input.getText().toString());
        String value = String.join(" ", entries);
        // When the change listener refuses the value, nothing is stored.
        if (preference.callChangeListener(value)) {
            preference.chipText = value;
            preference.w(value);
        }
    }
}
