/*
 * Receives the text-to-speech engine's init result and records on the shared BackgroundService
 * whether speech is ready, posting a toast through EventBus when it is not.
 */
package app.chat.ui;

import android.speech.tts.TextToSpeech;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.R;

import events.ToastEvent;
import org.greenrobot.eventbus.EventBus;

public final class BackgroundTtsInitListener implements TextToSpeech.OnInitListener {
    public final BackgroundService service;

    public BackgroundTtsInitListener(BackgroundService backgroundService) {
        this.service = backgroundService;
    }

    @Override
    public final void onInit(int status) {
        BackgroundService backgroundService = this.service;
        // Status 0 is TextToSpeech.SUCCESS; any other status is handled as a failure.
        if (status == 0) {
            backgroundService.ttsReady = Boolean.TRUE;
            return;
        }
        backgroundService.ttsReady = Boolean.FALSE;
        EventBus.getDefault().post(new ToastEvent(backgroundService.getString(R.string.toast_failed_tts), 0));
    }
}
