/*
 * Passes the screen's onRedeemResult to AudioPickerHelper as its result callback, as a method
 * reference bound to the view at construction. finishRequest only forwards its activity to
 * finishSelection.
 */
package rewards;

import android.app.Activity;
import android.content.Context;

import audio.AudioPickerHelper;

/**
 * Picks the tier 2 / tier 3 sound for TierRewardActivity: the audio picker of the reward editor,
 * reporting to the screen's onRedeemResult.
 */
public final class TierRewardPresenter extends AudioPickerHelper {

    public TierRewardPresenter(Context context, Activity activity, TierRewardView view) {
        super(context, activity, view::onRedeemResult);
    }

    public void finishRequest(Activity activity) {
        finishSelection(activity);
    }
}
