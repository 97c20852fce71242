/*
 * Carries out a confirmed delete on the target object passed in, whose type depends on the mode: 0
 * a TTS voice editor, 1 a SendDialogFragment, 2 a button editor, and anything else a tier reward
 * editor. Every mode except 1 removes one row by id from the target's database and then finishes
 * that screen. The which argument is not read, so the same work runs for whichever button this is
 * attached to.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivivan.lorlara.AiTextToSpeechEditVoiceActivity;
import com.mivivan.lorlara.AiTextToSpeechSettingActivity;
import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;
import com.mivivan.lorlara.TierRewardsEditRewardActivity;
import com.mivivan.lorlara.data.NortedorButton;
import events.LogEvent;
import org.greenrobot.eventbus.EventBus;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final Object target;

    public DeleteConfirmListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                AiTextToSpeechEditVoiceActivity activity = (AiTextToSpeechEditVoiceActivity) target;
                // Rows match on the voice's id string; if none match, nothing is removed and the
                // screen still closes.
                activity.presenter.getWritableDatabase().delete("tts_voices","voiceid = ?", new String[]{activity.voice.getVoiceId()});
                // Posted so voice lists elsewhere reload after the row is gone.
                EventBus.getDefault().post(new LogEvent("STREAM_BUDDY", "RELOAD_VOICES"));
                activity.setResult(Activity.RESULT_OK,new Intent(activity, AiTextToSpeechSettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                break;
            }
            case 1: {
                ((SendDialogFragment) target).dialog.cancel();
                break;
            }
            case 2: {
                NortedorSettingsEditButtonActivity activity = (NortedorSettingsEditButtonActivity) target;
                NortedorButton button = activity.button;
                // The numeric id is turned into a string because selection arguments are passed as
                // strings.
                activity.actionHelper.getWritableDatabase().delete("streamdeckbuttons", "id = ?", new String[]{String.valueOf(button.getId())});
                activity.finish();
                break;
            }
            default: {
                TierRewardsEditRewardActivity activity = (TierRewardsEditRewardActivity) target;
                activity.dataStore.getWritableDatabase().delete("tierrewards","id = ?",new String[]{String.valueOf(activity.reward.getId())});
                activity.finish();
                break;
            }
        }
    }
}
