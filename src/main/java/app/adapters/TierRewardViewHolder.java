/*
 * Holds one personal tier reward row and opens TierRewardsEditRewardActivity when the user id or
 * tier text is tapped. SoundAdapter creates it in mode 1 and binds the texts, volume bar and
 * preview container. On click it reaches the tier reward screen through the adapter's host and
 * takes the reward at this row's index from that screen's rewards list. It then passes an "update"
 * intent to the screen's launcher.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chat.ui.TierRewardPersonalResultCallback;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.TierRewardPersonalActivity;
import com.mivivan.lorlara.TierRewardsEditRewardActivity;
import com.mivivan.lorlara.data.TierReward;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TierRewardViewHolder extends ViewHolder implements View.OnClickListener {
    
    public final TextView nameText;

    public final TextView tierText;

    public final SeekBar volumeBar;

    public final LinearLayout container;

    public final SoundAdapter adapter;

    public TierRewardViewHolder(SoundAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.nameText = itemView.findViewById(R.id.nameText);
        this.tierText = itemView.findViewById(R.id.tierText);
        this.volumeBar = itemView.findViewById(R.id.volumeBar);
        this.container = itemView.findViewById(R.id.previewContainer);
        this.nameText.setOnClickListener(this);
        this.tierText.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // The host is cast to the tier reward callback, so in this mode the adapter's host must be
        // of that type; a null host makes taps no-ops.
        TierRewardPersonalResultCallback screen = (TierRewardPersonalResultCallback) adapter.host;
        if (screen != null) {
            var idx = b();

            TierRewardPersonalActivity activity = screen.activity;
            // Uses activity.rewards rather than the adapter's items, so the two lists must share
            // the same order.
            var reward = (TierReward) activity.rewards.get(idx);
            Intent intent = new Intent(activity.getApplicationContext(), TierRewardsEditRewardActivity.class);
            intent.putExtra("editMode", "update");
            intent.putExtra("selectedReward", reward);

            activity.permissionLauncher.l(intent);
        }
    }

}
