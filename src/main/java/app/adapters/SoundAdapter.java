/*
 * Feeds one RecyclerView with either alert sounds or personal tier rewards, and which one is fixed
 * by the constructor that ran. The mode then decides the row layout and view holder in i, the item
 * cast and fields shown in h, and the mode passed to each listener. Every bind makes a fresh
 * VolumeChangeListener and SoundPreviewClickListener holding that row's item, so a recycled holder
 * never keeps listeners for an old item. Volume edits reach storage through activeHost, while name
 * taps in the view holders go through host.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.chat.ui.ThemedActivity;

import com.mivivan.lorlara.AlertSoundSettingActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.TierRewardPersonalActivity;
import com.mivivan.lorlara.data.AlertSound;
import com.mivivan.lorlara.data.TierReward;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class SoundAdapter extends RecyclerView.Adapter {

    /**
     * Read by VolumeChangeListener when a slider is released; while it is null, a changed volume
     * stays on the item in memory and nothing is saved.
     */
    public Object activeHost;

    /**
     * Raw list holding AlertSound in mode 0 or TierReward in mode 1; h casts each entry to the
     * type of the mode.
     */
    public final ArrayList items;

    public final ThemedActivity context;

    /**
     * Read by the view holders' click handlers to open the editors; while it is null, taps on
     * names do nothing.
     */
    public Object host;

    // Used for layout inflation:
    public final android.view.LayoutInflater inflater;

    /**
     * 0 for alert sounds, 1 for tier rewards; every value other than 0 takes the tier reward
     * branches.
     */
    public final int mode;

    // Mode 0: AlertSound
    public SoundAdapter(com.mivivan.lorlara.AlertSoundSettingActivity host, ArrayList obj) {
        super();
        this.mode = 0;
        this.context = host;
        this.items = obj;
        this.inflater = LayoutInflater.from(context);
    }

    // Mode 1: TierReward
    public SoundAdapter(com.mivivan.lorlara.TierRewardPersonalActivity host, ArrayList obj) {
        super();
        this.mode = 1;
        this.context = host;
        this.items = obj;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Both modes count the same list, so the row count is simply items.size().
     */
    @Override
    public final int a() {
        int size = 0;
        if(mode == 0) {
            size = items.size();
        } else {
            size = items.size();
        }
        return size;
    }

    /**
     * Looks the item up by the holder's own index from b() rather than by the position argument.
     */
    @Override
    public final void h(ViewHolder holder, int position) {

        switch(mode) {
        case 0:
            final var idx = holder.b();
            AlertSound sound = (AlertSound) items.get(idx);

            if (sound != null) {

                AlertSoundViewHolder viewHolder = (AlertSoundViewHolder) holder;
                String name = sound.toString((AlertSoundSettingActivity) context);
                viewHolder.nameText.setText(name);
                SeekBar volumeBar = viewHolder.volumeBar;
                // Sliders run from 0 to 100, matching the stored volume; a sound stored at 75
                // shows three quarters filled.
                volumeBar.setMax(100);
                int volume = sound.getAudioVolume();
                volumeBar.setProgress(volume);
                VolumeChangeListener volumeChangeListener = new VolumeChangeListener(this, sound, holder, 0);
                volumeBar.setOnSeekBarChangeListener(volumeChangeListener);
                var eventListener = new SoundPreviewClickListener(this, sound, 0);
                viewHolder.container.setOnClickListener(eventListener);

            }
            break;

        default:
            final var rewardIdx = holder.b();
            TierReward reward = (TierReward) items.get(rewardIdx);

            if (reward != null) {

                TierRewardViewHolder viewHolder = (TierRewardViewHolder) holder;
                String userId = reward.getUserId();
                viewHolder.nameText.setText(userId);
                String tier = reward.getTier();
                viewHolder.tierText.setText(tier);
                SeekBar rewardVolumeBar = viewHolder.volumeBar;
                rewardVolumeBar.setMax(100);
                // Here the volume is an Integer; a null value would throw when unboxed for
                // setProgress.
                Integer rewardVolume = reward.getAudioVolume();
                rewardVolumeBar.setProgress(rewardVolume);
                VolumeChangeListener volumeChangeListener = new VolumeChangeListener(this, reward, holder, 1);
                rewardVolumeBar.setOnSeekBarChangeListener(volumeChangeListener);
                var eventListener = new SoundPreviewClickListener(this, reward, 1);
                viewHolder.container.setOnClickListener(eventListener);

            }
            break;
        }
    }

    @Override
    public final ViewHolder i(android.view.ViewGroup parent, int viewType) {

        View item;
        ViewHolder viewHolder;
        switch(mode) {
            case 0:
                item = inflater.inflate(R.layout.item_sound, parent, false);
                viewHolder = new AlertSoundViewHolder(this, item);
                break;
            default:
                // Any mode other than 0 inflates the tier reward row, so the mode alone must match
                // the holder type that h casts to.
                item = inflater.inflate(R.layout.item_tier_reward, parent, false);
                viewHolder = new TierRewardViewHolder(this, item);
                break;
        }

        return viewHolder;
    }

}
