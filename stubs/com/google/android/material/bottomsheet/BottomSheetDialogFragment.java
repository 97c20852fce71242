// Stand-in for Material Components' BottomSheetDialogFragment (com.google.android.material.bottomsheet.BottomSheetDialogFragment): a dialog fragment shown as a bottom sheet.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** A DialogFragment whose dialog ({@code V}, onCreateDialog) is a {@link BottomSheetDialog}. */
public class BottomSheetDialogFragment extends DialogFragment {
    @Override
    public Dialog V(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), theme);
    }
}
