/*
 * Handles results from screens started by the AI voice list activity, with mode choosing how. Mode
 * 0 expects a voice: on result code -1 it reads the serialized TTSVoice from the voice extra,
 * appends it to the activity's voices and notifies the adapter of the new row. Any other mode only
 * checks for -1 and then rebuilds the list through setupVoiceList. Any other result code, or a
 * missing intent or extra, leaves the list unchanged.
 */
package app.chat.ui;

import android.content.Intent;

import app.adapters.VoiceListAdapter;
import com.mivivan.lorlara.AiTextToSpeechSettingsVoicesActivity;
import com.mivivan.lorlara.data.TTSVoice;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

public final class VoiceResultListener implements ActivityResultCallback {

    public final AiTextToSpeechSettingsVoicesActivity activity;
    public final int mode;

    public VoiceResultListener(AiTextToSpeechSettingsVoicesActivity aiTextToSpeechSettingsVoicesActivity, int i) {
        this.mode = i;
        this.activity = aiTextToSpeechSettingsVoicesActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        AiTextToSpeechSettingsVoicesActivity activity = this.activity;
        int i = mode;
        ActivityResult result = (ActivityResult) obj;
        switch (i) {
            case 0:
                int i2 = AiTextToSpeechSettingsVoicesActivity.initialIndex;
                activity.getClass();
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    // A -1 result without data or without the voice extra adds nothing.
                    if (intent != null && intent.hasExtra("voice")) {
                        TTSVoice tTSVoice = (TTSVoice) intent.getSerializableExtra("voice");
                        // The voice is appended, so it lands last and no existing row moves.
                        activity.voices.add(tTSVoice);
                        VoiceListAdapter voiceListAdapter = activity.voiceAdapter;
                        // Notifies an insert at size-1. The voice has already been added, so this
                        // is the index of the new last item.
                        voiceListAdapter.f(voiceListAdapter.voices.size() - 1);
                        return;
                    }
                    return;
                }
                return;
            default:
                int i3 = AiTextToSpeechSettingsVoicesActivity.initialIndex;
                activity.getClass();
                result.getClass();
                int i4 = result.getResultCode();
                // The result's intent is never read on this path; on -1 the whole list is rebuilt
                // instead of patched.
                if (i4 == -1) {
                    activity.setupVoiceList();
                    return;
                }
                return;
        }
    }
}
