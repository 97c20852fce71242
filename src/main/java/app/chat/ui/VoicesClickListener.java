/*
 * Handles two buttons on the AI voice list screen, chosen by mode: 0 opens the voice setup help
 * article in a custom tab, and any other value builds an intent for
 * AiTextToSpeechEditVoiceActivity with the mode extra set to insert and hands it to the activity's
 * importLauncher. Negative or larger modes take that second path too.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import app.util.CommonUtils;
import com.mivivan.lorlara.AiTextToSpeechEditVoiceActivity;
import com.mivivan.lorlara.AiTextToSpeechSettingsVoicesActivity;

public final class VoicesClickListener implements View.OnClickListener {

    public final int mode;
    public final AiTextToSpeechSettingsVoicesActivity activity;

    public VoicesClickListener(AiTextToSpeechSettingsVoicesActivity aiTextToSpeechSettingsVoicesActivity, int i) {
        this.mode = i;
        this.activity = aiTextToSpeechSettingsVoicesActivity;
    }

    @Override
    public void onClick(View view) {
        AiTextToSpeechSettingsVoicesActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = AiTextToSpeechSettingsVoicesActivity.initialIndex;
                activity.getClass();
                CommonUtils.openCustomTab(activity, "https://help.chatapp.example/kb/setup-ai-voices");
                return;
            default:
                int i2 = AiTextToSpeechSettingsVoicesActivity.initialIndex;
                Intent intent = new Intent(activity.getApplicationContext(), AiTextToSpeechEditVoiceActivity.class);
                intent.putExtra("mode", "insert");
                activity.importLauncher.l(intent);
                return;
        }
    }
}
