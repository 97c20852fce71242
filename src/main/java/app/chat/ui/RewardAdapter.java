/*
 * Binds channel-points rewards into cell_reward rows, each showing the reward's title, enabled
 * switch, background colour and icon. Rows are built as RewardViewHolder instances that keep a
 * reference back to this adapter. A tap can therefore reach the listener field, which stays null
 * until something assigns it.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.twitch.ChannelPointsReward;

import rewards.RewardsHolder;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView adapter for channel points rewards */
public final class RewardAdapter extends RecyclerView.Adapter {
    /** Context */
    public final Context context;

    /** Used to inflate the ViewHolder */
    public final LayoutInflater inflater;

    /** List of rewards */
    public final ArrayList rewards;

    /** External listener */
    public RewardsHolder listener;

    /** Constructor
     * @param context context
     * @param rewards list of rewards
     */
    public RewardAdapter(Context context, ArrayList rewards) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rewards = rewards;
    }

    @Override
    public int a() {
        return rewards.size();
    }

    @Override
    public RecyclerView.ViewHolder i(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cell_reward, parent, false);
        return new RewardViewHolder(this, v);
    }

    @Override
    public void h(RecyclerView.ViewHolder holder, int position) {
        RewardViewHolder rewardHolder = (RewardViewHolder) holder;

        // The cast assumes every element of rewards is a ChannelPointsReward.
        ChannelPointsReward t = (ChannelPointsReward)rewards.get(position);
        String title = t.getTitle();
        rewardHolder.titleView.setText(title);

        boolean isEnabled = t.getIsEnabled();
        // The switch is set from the model on every bind, which also overwrites any state a
        // recycled row carried.
        rewardHolder.toggleSwitch.setChecked(isEnabled);

        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise, so the reward's colour string must be in one of
        // those forms.
        int color = Color.parseColor(t.getBackgroundColor());
        rewardHolder.colorView.setBackgroundColor(color);

        ImageView iconView = rewardHolder.iconView;
        // The icon source is picked in the order get4, get2, get1, taking the first that is
        // non-null, and is passed to the b_2 chain together with iconView.
        if (t.getImage() != null && t.getImage().get4() != null) {
            b_2.d(context).n(t.getImage().get4()).w(iconView);
        }
        else if (t.getImage() != null && t.getImage().get2() != null) {
            b_2.d(context).n(t.getImage().get2()).w(iconView);
        }
        else if (t.getImage() != null && t.getImage().get1() != null) {
            // With no image at all the view is cleared, so a recycled row does not keep an earlier
            // reward's icon.
            b_2.d(context).n(t.getImage().get1()).w(iconView);
        }
        else {
            iconView.setImageDrawable(null);
        }
    }
}
