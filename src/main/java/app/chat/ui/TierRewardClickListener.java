/*
 * Click handler for the tier reward edit screen; the action code is fixed at construction. Code 0
 * builds an AlertDialog from two string resources and passes it a DeleteConfirmListener. Code 1
 * sends an audio chooser to the activity's audioFilePicker. Code 2 plays the reward's audio at its
 * stored volume. Any other code validates the form, saves the reward and returns it to the caller.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.TierRewardsEditRewardActivity;
import com.mivivan.lorlara.data.TierReward;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController;

public final class TierRewardClickListener implements View.OnClickListener {
    public final int action;
    public final TierRewardsEditRewardActivity activity;

    public TierRewardClickListener(TierRewardsEditRewardActivity paramActivity, int paramInt) {
        action = paramInt;
        activity = paramActivity;
    }

    @Override
    public final void onClick(View paramView) {
        switch (action) {
            case 0:
                int i = TierRewardsEditRewardActivity.DEFAULT_MODE;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, 2132017469);
                String string = activity.getResources().getString(2131951827);
                AlertController.AlertParams dialogParams = (AlertController.AlertParams) alertDialogBuilder.r;
                dialogParams.d = string;
                dialogParams.f = activity.getResources().getString(2131952429);
                alertDialogBuilder.e(new DeleteConfirmListener(3, activity));
                alertDialogBuilder.c();
                alertDialogBuilder.g();
                return;
            case 1:
                int j = TierRewardsEditRewardActivity.DEFAULT_MODE;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("audio/*");
                intent.addCategory("android.intent.category.OPENABLE");
                Intent chooserIntent = Intent.createChooser(intent, activity.getString(2131951684));
                activity.audioFilePicker.l(chooserIntent);
                return;
            case 2:
                int k = TierRewardsEditRewardActivity.DEFAULT_MODE;
                try {
                    // The cast assumes the application object is LorlaRaApplication; a failure
                    // there, a missing volume or a play error is only logged.
                    app.audio.AudioPlayer audioPlayer = ((LorlaRaApplication) activity.getApplicationContext()).audioPlayer;
                    // The linear volume 0-99 is mapped to a log gain. For example, 50 gives 1 -
                    // log(50)/log(100), about 0.15, and 90 gives 0.5. A volume of 100 is taken as
                    // 99, which gives 1.
                    float f = (float) (1.0D - Math.log(100 - Math.min(activity.reward.getAudioVolume().intValue(), 99)) / Math.log(100.0D));
                    audioPlayer.play(activity.reward.getAudioFile(), f);
                } catch (Exception e) {
                    A2_2.d(e).post(new events.LogEvent("TierRewardSetting", "LOG", A2_2.f(e, new StringBuilder("Exception while playing audio: "))));
                }
                return;

        default:
        // The typed user id is written into the reward before any check, so it stays on the reward
        // even when validation fails.
        activity.reward.setUserId(activity.userIdView.getText().toString());
        // Checks run as user id, then tier, then audio file; the first null or empty field shows
        // its own snackbar, and nothing is saved.
        if (activity.reward.getUserId() != null && !activity.reward.getUserId().isEmpty()) {
            if (activity.reward.getTier() != null && !activity.reward.getTier().isEmpty()) {
                if (activity.reward.getAudioFile() != null && !activity.reward.getAudioFile().isEmpty()) {
                    // Mode "insert" adds a new reward; any other mode updates the existing one.
                    if (activity.mode.equals("insert")) {
                        TierReward reward = activity.reward;
                        activity.dataStore.addTierReward(reward);
                        activity.reward = reward;
                    } else {
                        activity.dataStore.updateTierReward(activity.reward);
                    }
                    // Flag 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                    Intent returnIntent = new Intent(activity, TierRewardsSettingsFragment.class).setFlags(67108864);
                    returnIntent.putExtra("resultReward", activity.reward);
                    // -1 is Activity.RESULT_OK; the saved reward travels in the resultReward
                    // extra, and finish returns to the caller.
                    activity.setResult(-1, returnIntent);
                    activity.finish();
                } else {
                    activity.showSnackbar(activity.getString(2131952431));
                }
            } else {
                activity.showSnackbar(activity.getString(2131952452));
            }
        } else {
            activity.showSnackbar(activity.getString(2131952456));
        }
        return;
    }
    }
}
