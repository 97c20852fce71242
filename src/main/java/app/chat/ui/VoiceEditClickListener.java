/*
 * Handles the two buttons of the TTS voice editor: mode 0 saves the voice and any other mode asks
 * to delete it. Saving checks the prefix text, fills the voice object held by the activity, and
 * inserts or updates it through the activity's presenter. It then announces the change and returns
 * the voice to the settings screen. Deleting opens a confirmation dialog whose positive button
 * runs DeleteConfirmListener mode 0 on the same activity.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import actions.ActionClickListener;
import androidx.appcompat.app.AlertController;
import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.AiTextToSpeechEditVoiceActivity;
import com.mivivan.lorlara.AiTextToSpeechSettingActivity;
import com.mivivan.lorlara.R;
import androidx.appcompat.app.AlertDialog;
import events.LogEvent;
import feedback.MessageBar;
import org.greenrobot.eventbus.EventBus;

public final class VoiceEditClickListener implements View.OnClickListener {

    public final int mode;

    public final AiTextToSpeechEditVoiceActivity activity;

    public VoiceEditClickListener(AiTextToSpeechEditVoiceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AiTextToSpeechEditVoiceActivity activity = this.activity;
        switch (mode) {
            case 0: {
                // Stored on the activity before the empty check, so even a rejected empty value
                // replaces previewText.
                String textValue = activity.prefixInput.getText().toString();
                activity.previewText = textValue;
                // Only a zero-length string is rejected; text made only of spaces passes and is
                // saved.
                if (textValue.isEmpty()) {
                    String msg = activity.getString(R.string.voice_tts_preview_no_text);
                    ConstraintLayout layoutWrapper = (ConstraintLayout) activity.findViewById(R.id.preference_layout);
                    MessageBar messageBar = new MessageBar(activity);
                    messageBar.setAnchor(layoutWrapper);
                    messageBar.setMessage(msg);
                    // The Dismiss action is handled by ActionClickListener mode 3.
                    ActionClickListener positiveButtonClickListener = new ActionClickListener(3);
                    messageBar.actionText = "Dismiss";
                    messageBar.actionListener = positiveButtonClickListener;
                    messageBar.build().show();
                } else {
                    activity.voice.setPrefix(activity.previewText);
                    activity.voice.setDefault(activity.defaultSwitch.isChecked());
                    // Volume, stability and similarity boost are reset to these fixed values on
                    // every save, replacing whatever the voice held.
                    activity.voice.setAudioVolume(1);
                    activity.voice.setStability(0.75);
                    activity.voice.setSimilarityBoost(0.75);
                    // A failed insert or update is logged and the screen stays open without
                    // returning a result.
                    try {
                        // Any mode other than "insert" is saved as an update.
                        if (activity.mode.equals("insert")) {
                            activity.presenter.insertTtsVoice(activity.voice);
                        } else {
                            activity.presenter.updateTtsVoice(activity.voice);
                        }
                    } catch (Exception e) {
                        A2_2.d(e).post(new LogEvent("AI Voice", "LOG", A2_2.f(e, new StringBuilder("Exception during AI voice save: "))));
                        return;
                    }
                    // Posted only after a successful save, so voice lists reload with the stored
                    // row.
                    EventBus.getDefault().post(new LogEvent("STREAM_BUDDY", "RELOAD_VOICES"));
                    Intent myIntent = new Intent(activity, AiTextToSpeechSettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The saved voice goes back to the caller in the result under the "voice" key.
                    myIntent.putExtra("voice",activity.voice);
                    activity.setResult(Activity.RESULT_OK,myIntent);
                    activity.finish();
                }
                break;
            }
            default: {
                int in = AiTextToSpeechEditVoiceActivity.initialIndex;
                AlertDialog.Builder alert = new AlertDialog.Builder(activity, R.style.AlertDialogRound);
                ((AlertController.AlertParams) alert.params).title = activity.getResources().getString(R.string.delete_voice_confirm_title);
                ((AlertController.AlertParams) alert.params).message = activity.getResources().getString(R.string.delete_voice_confirm_message);
                // When confirmed, the listener removes the row by voice id, posts the reload event
                // and finishes with RESULT_OK.
                alert.setPositiveListener(new DeleteConfirmListener(0, activity));
                alert.addNegativeButton();
                alert.show();
                break;
            }
        }
    }
}
