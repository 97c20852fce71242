/*
 * Handles button clicks on the screen that edits a control button, choosing the action by mode.
 * Mode 0 opens a delete warning whose confirm button goes to DeleteConfirmListener. Mode 1 opens a
 * colour picker, and its confirm button hands the picker to DialogClickListener2 in mode 3, which
 * applies the colour. Any other mode copies the form fields into the activity's button, inserts or
 * updates it through the action helper, returns it to the settings screen as the result and closes
 * the activity.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.NortedorSettingsActivity;
import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;
import com.mivivan.lorlara.data.NortedorButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController;
import colorpicker.ColorPickerView;
import colorpicker.ColorInputFilters;

public final class EditButtonClickListener implements View.OnClickListener {
    public final NortedorSettingsEditButtonActivity activity;
    /**
     * 0 means delete, 1 means pick a colour, and any other value means save.
     */
    public final int mode;

    public EditButtonClickListener(NortedorSettingsEditButtonActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int i = NortedorSettingsEditButtonActivity.DEFAULT_MODE;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
                AlertController.AlertParams params = (AlertController.AlertParams) dialogBuilder.params;
                params.title = activity.getResources().getString(R.string.warning);
                params.message = activity.getResources().getString(R.string.delete_warning);
                // The dialog itself deletes nothing, because the deletion happens only in
                // DeleteConfirmListener with mode 2 when the user confirms.
                dialogBuilder.setPositiveListener(new DeleteConfirmListener(2, activity));
                dialogBuilder.addCancelButton();
                dialogBuilder.show();
                break;
            case 1:
                int j = NortedorSettingsEditButtonActivity.DEFAULT_MODE;
                ColorPickerView colorPicker = new ColorPickerView(activity);
                // A button with no colour yet opens the picker at the activity's accent colour.
                if (activity.button.getColor() != null) colorPicker.setColor(activity.button.getColor());
                else colorPicker.setColor(activity.accentColor);
                colorPicker.presetPanel.setVisibility(View.GONE);

                EditText colorEditText = colorPicker.colorInput;
                colorEditText.setFilters(ColorInputFilters.FILTERS);
                // Setting the text again sends the current value through the filters just
                // installed, since filters set earlier do not touch text already present.
                colorEditText.setText(colorEditText.getText());
                colorEditText.setVisibility(View.VISIBLE);
                colorPicker.inputPanel.setVisibility(View.VISIBLE);
                AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
                AlertController.AlertParams params1 = (AlertController.AlertParams) dialogBuilder1.params;
                params1.title = activity.getString(R.string.pick_color);
                params1.view = colorPicker;
                // The picker view is passed as extra so that the confirm handler can read its
                // colour when the dialog closes.
                dialogBuilder1.setPositiveButton(activity.getString(R.string.confirm), new DialogClickListener2(activity, 3, colorPicker));
                dialogBuilder1.setNegativeButton("Cancel", new DialogClickListener(1));
                dialogBuilder1.show();
                break;
            default:
                // Every field is copied from the inputs, and the timer input is stored as param5.
                activity.button.setTitle(activity.titleInput.getText().toString());
                activity.button.setEnabled(activity.enabledSwitch.isChecked());
                activity.button.setConfirmation(activity.confirmSwitch.isChecked());
                activity.button.setParam1(activity.param1Input.getText().toString());
                activity.button.setParam2(activity.param2Input.getText().toString());
                activity.button.setParam3(activity.param3Input.getText().toString());
                activity.button.setParam5(activity.timerInput.getText().toString());
                // A BUTTON keeps the switch value and a TOGGLE is forced to no confirmation, while
                // any other type keeps the value set a few lines above.
                if (activity.buttonType.equals(NortedorButton.BUTTON))
                    activity.button.setConfirmation(activity.confirmSwitch.isChecked());
                else if (activity.buttonType.equals(NortedorButton.TOGGLE))
                    activity.button.setConfirmation(false);

                // Only the edit mode "insert" adds a new entry, and every other value updates the
                // existing one.
                if (activity.editMode.equals("insert")) {
                    NortedorButton button = activity.button;
                    activity.actionHelper.addNortedorButton(button);
                    activity.button = button;
                } else {
                    activity.actionHelper.updateNortedorButton(activity.button);
                }
                // CLEAR_TOP brings back an existing settings screen instead of stacking a new one.
                Intent settingsIntent = new Intent(activity, NortedorSettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                settingsIntent.putExtra("resultButton", activity.button);
                // -1 is the value of Activity.RESULT_OK, so the caller receives the button under
                // "resultButton" as a success.
                activity.setResult(-1, settingsIntent);
                activity.finish();
                break;
        }
    }
}
