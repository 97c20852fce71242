/*
 * Shows the text to speech voices in AiTextToSpeechSettingsVoicesActivity, each row with the
 * voice's string form and a marker container. The row count is the size of the voice list passed
 * in. h binds the voice at each position, and i inflates every row from the same layout into a
 * VoiceViewHolder that receives this adapter.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.ui.VoiceResultListener;
import app.database.DatabaseHelper;

import com.mivivan.lorlara.AiTextToSpeechSettingsVoicesActivity;
import com.mivivan.lorlara.data.TTSVoice;

import java.io.Serializable;
import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.recyclerview.widget.RecyclerView;

public final class VoiceListAdapter extends RecyclerView.Adapter implements Serializable {
    public final ArrayList voices;

    public final VoiceResultListener listener;

    public final AiTextToSpeechSettingsVoicesActivity activity;

    public final LayoutInflater inflater;

    public VoiceListAdapter(AiTextToSpeechSettingsVoicesActivity context, ArrayList obj, VoiceResultListener listener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.activity = context;
        this.voices = obj;
        this.listener = listener;
        // Result is not used
        DatabaseHelper.getInstance(context);
    }

    @Override
    public final int a() {
        return this.voices.size();
    }

    @Override
    public final void h(ViewHolder holder, int position) {
        View container;
        com.mivivan.lorlara.data.TTSVoice voice = (TTSVoice) this.voices.get(position);

        // Null entries leave the recycled row unchanged.
        if (voice != null) {
            VoiceViewHolder viewHolder = (VoiceViewHolder) holder;
            viewHolder.voiceName.setText(voice.toString());

            // The marker is only shown for the default voice
            boolean selected = voice.isDefault();
            container = viewHolder.container;
            // Both branches are written because holders are recycled; without the GONE branch, a
            // reused row could keep another voice's marker.
            if (selected) {
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ViewHolder i(android.view.ViewGroup parent, int id) {
        return new VoiceViewHolder(this, this.inflater.inflate(2131558462, parent, false));
    }
}
