/*
 * Holds the views of one reward row and reacts to taps on its card, changing both the visible
 * switch and, through the adapter's listener, the stored reward.
 */
package app.chat.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.mivivan.lorlara.ChannelPointsActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.twitch.ChannelPointsReward;

import rewards.RewardsHolder;
import app.tasks.TaskRunner;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

/** ViewHolder for RewardAdapter */
public final class RewardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Adapter that creates this ViewHolder */
    public final RewardAdapter adapter;

    /** Title */
    public final TextView titleView;

    /** Color view */
    public final FrameLayout colorView;

    /** Image view */
    public final ImageView iconView;

    /** Toggle switch */
    public final MaterialSwitch toggleSwitch;

    /** Constructor
     * @param adapter adapter
     * @param itemView item view
     */
    public RewardViewHolder(RewardAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        CardView cell = (CardView) itemView.findViewById(R.id.cell);
        titleView = (TextView) itemView.findViewById(R.id.title);
        colorView = (FrameLayout) itemView.findViewById(R.id.color);
        iconView = (ImageView) itemView.findViewById(R.id.icon);
        toggleSwitch = (MaterialSwitch) itemView.findViewById(R.id.enabled);
        // The listener sits on the whole card, not on the switch, so a tap anywhere in the row
        // runs onClick.
        cell.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The switch flips even when no listener is set; in that case the reward object itself is
        // left unchanged.
        toggleSwitch.toggle();

        RewardsHolder listener = adapter.listener;
        if (listener != null) {
            // Flip the reward's enabled state, hand it to a background task and refresh its row
            int position = b();
            ChannelPointsActivity activity = (ChannelPointsActivity) listener.activity;
            // The reward is taken from the listener's rewards list at the holder's position, so
            // that list must line up with the one the adapter binds from.
            ArrayList rewards = (ArrayList) listener.rewards;
            ChannelPointsReward reward = (ChannelPointsReward) rewards.get(position);
            reward.setIsEnabled(!reward.getIsEnabled());
            // The task gets the same reward object that is stored back afterwards, so it already
            // sees the flipped state even though it starts before set runs.
            new Thread(new TaskRunner(activity, 13, reward)).start();
            rewards.set(position, reward);
            activity.adapter.e(position);
        }
    }
}
