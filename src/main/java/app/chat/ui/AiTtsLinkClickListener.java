/*
 * Opens one of two web pages in a custom tab for the AI text-to-speech settings screen, picking by
 * the index fixed at construction: 0 opens the voice service's site with a fixed from query
 * parameter, and every other value opens the help article on setting up AI voices.
 */
package app.chat.ui;

import android.view.View;

import app.util.CommonUtils;
import com.mivivan.lorlara.AiTextToSpeechSettingActivity;

public final class AiTtsLinkClickListener implements View.OnClickListener {

    public final int index;
    public final AiTextToSpeechSettingActivity activity;

    public AiTtsLinkClickListener(AiTextToSpeechSettingActivity aiTextToSpeechSettingActivity, int i) {
        this.index = i;
        this.activity = aiTextToSpeechSettingActivity;
    }

    @Override
    public void onClick(View view) {
        AiTextToSpeechSettingActivity activity = this.activity;
        // Negative or larger indexes also land on the help article, since only 0 has its own case.
        switch (index) {
            case 0:
                int i = AiTextToSpeechSettingActivity.initialIndex;
                activity.getClass();
                CommonUtils.openCustomTab(activity, "https://elevenlabs.io/?from=partnerexample0001");
                return;
            default:
                int i2 = AiTextToSpeechSettingActivity.initialIndex;
                activity.getClass();
                CommonUtils.openCustomTab(activity, "https://help.chatapp.example/kb/setup-ai-voices");
                return;
        }
    }
}
