/*
 * Binds one deck entry and runs the entry's action when its plain or switch row is tapped. A tap
 * first flips the switch if that row is visible. It then looks up the button at this holder's
 * position through the RewardsHolder kept in the adapter. It either asks for confirmation in an
 * AlertDialog or hands the button straight to ButtonActionHelper, and afterwards dismisses the
 * hosting NortedorDialogFragment when its autoClose flag is set.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.NortedorButton;

import rewards.RewardsHolder;

import androidx.appcompat.app.AlertDialog;

import app.nortedor.ButtonActionHelper;

import androidx.appcompat.app.AlertController;

import app.chat.ui.DialogClickListener2;
import app.chat.ui.NortedorDialogFragment;

import java.text.MessageFormat;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * One nortedor entry, showing a plain row, a switch row or a slider row.
 */
public final class NortedorButtonViewHolder extends ViewHolder implements View.OnClickListener {
    public final LinearLayout rowView;
    public final TextView titleView;
    public final ConstraintLayout switchRow;
    public final TextView switchLabel;
    public final MaterialSwitch switchToggle;
    /**
     * Slider row views; this class attaches no click or highlight listener to them.
     */
    public final ConstraintLayout sliderRow;
    public final TextView sliderLabel;
    public final Slider slider;
    public final ImageView sliderIcon;
    public final ButtonListAdapter adapter;

    public NortedorButtonViewHolder(ButtonListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        rowView = view.findViewById(R.id.nortedor_row);
        titleView = view.findViewById(R.id.nortedor_row_title);
        switchRow = view.findViewById(R.id.nortedor_switch_layout);
        switchLabel = view.findViewById(R.id.nortedor_switch_text);
        switchToggle = view.findViewById(R.id.nortedor_switch);
        sliderRow = view.findViewById(R.id.nortedor_slider_layout);
        sliderLabel = view.findViewById(R.id.nortedor_slider_text);
        slider = view.findViewById(R.id.nortedor_slider);
        sliderIcon = view.findViewById(R.id.nortedor_slider_icon);

        // The same listener serves both rows; the slider row is left out.
        rowView.setOnClickListener(this);
        switchRow.setOnClickListener(this);
        // Indexes 0 and 1 tell the highlight listener which row it sits on.
        rowView.setOnTouchListener(new HighlightTouchListener(this, 0));
        switchRow.setOnTouchListener(new HighlightTouchListener(this, 1));
    }

    @Override
    public void onClick(View view) {
        // Flipped before the extra check, so the switch still changes when no RewardsHolder is
        // set.
        if (switchRow.getVisibility() == View.VISIBLE) {
            switchToggle.toggle();
        }
        RewardsHolder holder = (RewardsHolder) adapter.extra;
        if (holder != null) {
            NortedorDialogFragment thisFrag = (NortedorDialogFragment) holder.fragment;
            // holder.buttons has to list buttons in the same order as the adapter's rows, since
            // the binding position indexes it.
            NortedorButton button = ((ArrayList<NortedorButton>) holder.buttons).get(getBindingPosition());
            if (button.getConfirmation()) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(thisFrag.activity, R.style.AlertDialog_Theme);
                String title = thisFrag.getResources().getString(R.string.nortedor_confirm_title);
                // Title and message are written straight into the builder's AlertParams, and the
                // button title fills argument 0 of the MessageFormat pattern.
                AlertController.AlertParams params = (AlertController.AlertParams) alertDialogBuilder.params;
                params.title = title;
                params.message = MessageFormat.format(thisFrag.activity.getString(R.string.nortedor_confirm_message), button.getTitle());
                // Only the positive button runs the action, through DialogClickListener2 with code
                // 2; the null negative listener just closes the dialog.
                alertDialogBuilder.setPositiveButton(thisFrag.getResources().getString(R.string.dialog_yes), new DialogClickListener2(thisFrag, 2, button));
                alertDialogBuilder.setNegativeButton(thisFrag.getResources().getString(R.string.cancel), null);
                alertDialogBuilder.show();
            } else {
                ButtonActionHelper.handleButtonPress(thisFrag.activity, thisFrag.preferences, button);
            }
            // Runs in both branches, so with autoClose the fragment's dialog closes right after
            // the confirmation dialog is shown, before the user answers.
            if (thisFrag.autoClose) {
                thisFrag.dialog.dismiss();
            }
        }
    }
}
