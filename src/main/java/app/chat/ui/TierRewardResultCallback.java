/*
 * Takes the result of picking an audio file for TierRewardActivity and hands the chosen URI, with
 * the device SDK level, to the presenter's importAudio. Kind 0 targets the tier 2 file and volume
 * preference keys, and any other kind targets the tier 3 keys. Results that are not RESULT_OK or
 * carry no Intent change nothing.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.mivivan.lorlara.TierRewardActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class TierRewardResultCallback implements ActivityResultCallback {
    public final TierRewardActivity activity;
    public final int kind;

    public TierRewardResultCallback(TierRewardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object object) {
        TierRewardActivity activity = this.activity;
        int kind = this.kind;

        ActivityResult result = (ActivityResult) object;
        switch (kind) {
            default: {
                int defaultValue = TierRewardActivity.DEFAULT_VALUE;
                activity.getClass();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        // Both keys are set on the activity before importAudio is called, so they
                        // are in place when the import runs; the URI from getData is passed on
                        // even if it is null.
                        activity.valuePrefKey = "TIER_REWARDS_T3_AUDIO_FILE";
                        activity.limitPrefKey = "TIER_REWARDS_T3_AUDIO_VOLUME";
                        activity.presenter.importAudio(intent.getData(), Build.VERSION.SDK_INT);
                    }
                }
                break;
            }
            case 0: {
                int defaultValue = TierRewardActivity.DEFAULT_VALUE;
                activity.getClass();
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        activity.valuePrefKey = "TIER_REWARDS_T2_AUDIO_FILE";
                        activity.limitPrefKey = "TIER_REWARDS_T2_AUDIO_VOLUME";
                        activity.presenter.importAudio(intent.getData(), Build.VERSION.SDK_INT);
                    }
                }
                break;
            }
        }
    }
}
