/*
 * Rebuilds the TierRewardPersonalActivity list by calling setupRecyclerView for every returned
 * result, whatever its result code or data, so a cancelled launch also refreshes it.
 */
package app.chat.ui;

import com.mivivan.lorlara.TierRewardPersonalActivity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class TierRewardPersonalResultCallback implements ActivityResultCallback {
    public final TierRewardPersonalActivity activity;

    public TierRewardPersonalResultCallback(TierRewardPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult) object;
        int defaultValue = TierRewardPersonalActivity.DEFAULT_VALUE;
        activity.setupRecyclerView();
    }
}
