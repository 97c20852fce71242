/*
 * Shows a colour swatch for a stored int colour and, from o, opens a picker dialog to choose a new
 * one. t loads selectedColor through e(0), and it tints the swatch when n binds the view. The
 * picker opens at that colour with the alpha slider hidden, and its hex field takes only input
 * that ColorInputFilters allows. The OK button hands this object and the picker to
 * DialogClickListener2, and saveColor writes a given value with persistInt.
 */
package com.mivivan.lorlara.preferences;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;

import colorpicker.ColorInputFilters;
import colorpicker.ColorPickerView;

import com.mivivan.lorlara.R;

import androidx.appcompat.app.AlertController;

import app.chat.ui.DialogClickListener2;
import app.chat.ui.DialogClickListener;

import androidx.preference.PreferenceViewHolder;

public class ColorSelectionPreference extends Preference {


    public final Context context;
    public Integer selectedColor = 0;
    public View colorView;

    public ColorSelectionPreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        V = R.layout.preference_color_selection;
        U = R.layout.preference_color_selection;
    }

    @Override
    public final void n(PreferenceViewHolder holder) {
        super.n(holder);
        colorView = holder.findViewById(R.id.settings_color_view);
        // A single-colour ColorStateList applies selectedColor in every view state.
        colorView.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
    }

    /** Stores the color picked in the dialog, which the swatch already shows. */
    public final void saveColor(int color) {
        persistInt(color);
    }

    @Override
    public final Object q(TypedArray a, int index) {
        return null;
    }

    @Override
    public final void t(Object defaultValue) {
        selectedColor = e(0);
    }

    @Override
    public final void o() {
        ColorPickerView picker = new ColorPickerView(context);

        // The dialog opens on the colour currently shown by the swatch.
        picker.setColor(selectedColor);
        picker.alphaSlider.setVisibility(View.GONE);

        InputFilter[] filterArray = ColorInputFilters.FILTERS;
        picker.hexInput.setFilters(filterArray);
        // Setting the text again passes the existing text through the new filters, which
        // setFilters alone does not do.
        picker.hexInput.setText(picker.hexInput.getText());
        picker.hexInput.setVisibility(View.VISIBLE);
        picker.hexLabel.setVisibility(View.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2132017469);

        // create alert and show it
        AlertController.AlertParams params = (AlertController.AlertParams) builder.params;
        params.title = context.getString(R.string.settings_label_color_picker);
        params.view = picker;
        // The picker instance goes to the OK listener together with this object; Cancel gets a
        // listener that holds no reference to either.
        builder.setPositiveButton(context.getString(R.string.ok_button_label), new DialogClickListener2(this, 4, picker));
        builder.setNegativeButton(context.getString(R.string.cancel_button_label), new DialogClickListener(2));

        builder.show();
    }

}
