/*
 * Opens TierRewardsEditRewardActivity in insert mode when the add button of the target
 * TierRewardPersonalActivity is tapped. The intent is handed to that activity's
 * permissionLauncher.
 */
package F2;

import android.content.Intent;
import android.view.View;

import com.mivivan.lorlara.TierRewardPersonalActivity;
import com.mivivan.lorlara.TierRewardsEditRewardActivity;

/**
 * The merged click listener under the obfuscated name TierRewardPersonalActivity uses: 19 its add
 * button, which opens a new reward; the list is reloaded when the editor returns.
 */
public final class a_2 extends ViewClickAction {
    public a_2(int kind, Object target) {
        super(kind, target);
    }

    @Override
    public void onClick(View view) {
        // The target must be a TierRewardPersonalActivity, or the cast throws before any intent is
        // built.
        TierRewardPersonalActivity activity = (TierRewardPersonalActivity) target;
        Intent intent = new Intent(activity.getApplicationContext(), TierRewardsEditRewardActivity.class);
        // The editor receives the mode as the string extra editMode, not as a flag.
        intent.putExtra("editMode", "insert");
        activity.permissionLauncher.l(intent);
    }
}
