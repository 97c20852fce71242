/*
 * Holds the views of one alert sound row and opens the sound editor when the name is tapped.
 * SoundAdapter creates it in mode 0 and fills the name, volume bar and preview container while
 * binding, so this class only wires the name click. On click it reaches the settings screen
 * through the adapter's host and takes the sound at this row's index from that screen's list. It
 * then hands an "update" intent for AlertSoundEditActivity to the screen's launcher.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chat.ui.AlertSoundSettingCallback;

import com.mivivan.lorlara.AlertSoundEditActivity;
import com.mivivan.lorlara.AlertSoundSettingActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.AlertSound;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class AlertSoundViewHolder extends ViewHolder implements View.OnClickListener {

    public final TextView nameText;

    public final SeekBar volumeBar;

    public final LinearLayout container;

    /**
     * Back-reference used only to reach the host screen at click time.
     */
    public final SoundAdapter adapter;

    public AlertSoundViewHolder(SoundAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.nameText = itemView.findViewById(2131361893);
        this.volumeBar = itemView.findViewById(R.id.volumeBar);
        this.container = itemView.findViewById(R.id.previewContainer);
        this.nameText.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // A null host makes the click a no-op, so taps do nothing until the adapter's host is set.
        AlertSoundSettingCallback screen = (AlertSoundSettingCallback) adapter.host;
        if (screen != null) {
            var idx = b();

            AlertSoundSettingActivity activity = screen.activity;
            // Reads the activity's own sounds list, not the adapter's items, so both lists must
            // keep the same order for the index to land on the sound shown in this row.
            var sound = (AlertSound) activity.sounds.get(idx);
            Intent intent = new Intent(activity.getApplicationContext(), AlertSoundEditActivity.class);
            intent.putExtra("editMode", "update");
            intent.putExtra("selectedSound", sound);

            activity.permissionLauncher.l(intent);
        }
    }

}
