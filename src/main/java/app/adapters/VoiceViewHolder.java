/*
 * Holds one voice row of the AI voice settings list and handles taps on its edit and delete
 * buttons. Both buttons find the voice by the holder's position in the activity's voices list.
 * Edit opens the voice editor in update mode for that voice. Delete plays sample text with that
 * voice on a new thread, or shows an alert when no API key is stored.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivivan.lorlara.AiTextToSpeechEditVoiceActivity;
import com.mivivan.lorlara.AiTextToSpeechSettingsVoicesActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.TTSVoice;

import app.chat.ui.VoiceResultListener;
import app.database.TtsStreamTask;
import events.ToastEvent;
import logging.ConnectionStrategy;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import org.greenrobot.eventbus.EventBus;

/**
 *
 * A holder for a single voice in the list of the AI voice settings
 *
 */
public final class VoiceViewHolder extends ViewHolder implements View.OnClickListener {

    /**
     * Its listener field leads to the voices activity. When it is null, clicks do nothing.
     */
    public final VoiceListAdapter adapter;
    public final TextView voiceName;
    public final FrameLayout container;

    public VoiceViewHolder(VoiceListAdapter adapter, View view){

        super(view);

        this.adapter = adapter;
        voiceName = view.findViewById(R.id.tts_voice_listItem_name);
        container = (FrameLayout) view.findViewById(R.id.tts_voice_listItem_layout);

        FrameLayout edit = (FrameLayout) view.findViewById(R.id.tts_voice_listItem_btnEdit);
        FrameLayout delete = (FrameLayout) view.findViewById(R.id.tts_voice_listItem_btnDelete);

        edit.setOnClickListener(this);
        delete.setOnClickListener(this);

        // Modes 0 and 1 behave the same in ColorFilterTouchListener, so both buttons get the same
        // press tint.
        edit.setOnTouchListener(new ColorFilterTouchListener(this, 0));
        delete.setOnTouchListener(new ColorFilterTouchListener(this, 1));

    }

    @Override
    public final void onClick(View view) {

        VoiceResultListener parent = adapter.listener;

        if (parent == null) {
            return;
        }

        int i = b();
        int initialIndex = AiTextToSpeechSettingsVoicesActivity.initialIndex;
        AiTextToSpeechSettingsVoicesActivity activity = parent.activity;

        // One listener serves both buttons, so the clicked view's id decides the action.
        if (view.getId() == R.id.tts_voice_listItem_btnEdit) {
            // Voice at the clicked position
            TTSVoice voice = (TTSVoice) activity.voices.get(i);

            Intent intent = new Intent(activity.getApplicationContext(), AiTextToSpeechEditVoiceActivity.class);
            intent.putExtra("mode", "update");
            intent.putExtra("voice", voice);

            activity.exportLauncher.l(intent);
        }
        else if (view.getId() == R.id.tts_voice_listItem_btnDelete) {

            // Voice at the clicked position
            TTSVoice voice = (TTSVoice) activity.voices.get(i);
            // An empty key stops before any thread starts.
            if(activity.apiKey.isEmpty()) {

                // ***** Present error UIElements
                ConnectionStrategy.showAlert(activity, "AI Voices", "No valid API key was found");

            } else {
                // ***** Present example play UIElements
                activity.exampleText = activity.textInput.getText().toString();
                // The text is read from the input field at click time and saved on the activity
                // before it is passed on.
                String exampleText = activity.exampleText;
                String elevenlabs_key = activity.apiKey;
                TtsStreamTask tts = new TtsStreamTask(0, voice, exampleText, elevenlabs_key, activity);

                // TtsStreamTask runs on its own thread, so the click handler returns at once. The
                // toast is posted immediately, before playback ends.
                new Thread(tts).start();
                EventBus.getDefault().post(new ToastEvent(activity.getString(R.string.tts_listExamplePlay), -1));
            }

        }
    }

}
