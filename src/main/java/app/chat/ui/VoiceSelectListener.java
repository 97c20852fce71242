/*
 * Applies a choice from a dropdown list to the screen that owns it. Mode 0 sets the voice and mode
 * 1 the model, both on AiTextToSpeechEditVoiceActivity, and they need a ChoiceListAdapter. Any
 * other mode sets the tier of a TierRewardsEditRewardActivity reward from a plain string adapter.
 */
package app.chat.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.adapters.ChoiceListAdapter;
import androidx.appcompat.app.AppCompatActivity;
import com.mivivan.lorlara.AiTextToSpeechEditVoiceActivity;
import com.mivivan.lorlara.TierRewardsEditRewardActivity;
import com.mivivan.lorlara.data.elevenlabs.Model;
import com.mivivan.lorlara.data.elevenlabs.Voice;

import java.util.List;

public final class VoiceSelectListener implements AdapterView.OnItemClickListener {

    public final int mode;

    public final AppCompatActivity host;

    public final ArrayAdapter adapter;

    public VoiceSelectListener(AppCompatActivity host, ArrayAdapter adapter, int mode) {
        this.mode = mode;
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                AiTextToSpeechEditVoiceActivity activity = (AiTextToSpeechEditVoiceActivity) host;
                // The position indexes the adapter's items list directly, so that list must be in
                // the order shown.
                List items = (List) ((ChoiceListAdapter) adapter).items;
                // The shown text and the stored voice name come from the same Voice, so the field
                // and the saved name stay in step.
                activity.voiceInput.setText(((Voice) items.get(position)).getName());
                activity.voice.setVoiceId(((Voice) items.get(position)).getVoiceId());
                activity.voice.setVoiceName(((Voice) items.get(position)).getName());
                break;
            }
            case 1: {
                AiTextToSpeechEditVoiceActivity activity = (AiTextToSpeechEditVoiceActivity) host;
                List items = (List) ((ChoiceListAdapter) adapter).items;
                activity.modelInput.setText(((Model) items.get(position)).getName());
                // The model id is the value that gets saved; the name only labels the field and
                // fills the stored model name.
                activity.voice.setModel(((Model) items.get(position)).getModelId());
                activity.voice.setModelName(((Model) items.get(position)).getName());
                break;
            }
            default:
                ((TierRewardsEditRewardActivity) host).reward.setTier((String) adapter.getItem(position));
                break;
        }
    }
}
