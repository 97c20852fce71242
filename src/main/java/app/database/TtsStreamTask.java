/*
 * Speaks a text through the ElevenLabs streaming text-to-speech endpoint on the calling thread.
 * run may sleep first, then posts a JSON body with the text and the voice's model. On HTTP 200 it
 * hands the audio stream to the application's audio player; any other status is parsed as JSON and
 * logged. Host and socket failures show a toast, while other failures, including an interrupted
 * sleep, are only logged.
 */
package app.database;

import android.content.Context;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.data.TTSVoice;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import events.LogEvent;
import events.ToastEvent;
import parsing.JsonUtil;
import org.greenrobot.eventbus.EventBus;

public final class TtsStreamTask implements Runnable {
    /**
     * Whole seconds to wait before sending; zero or a negative value skips the wait.
     */
    public final int delaySeconds;
    public final TTSVoice voice;
    public final String text;
    public final String apiKey;
    public final Context context;

    public TtsStreamTask(int delaySeconds, TTSVoice voice, String text, String apiKey, Context context) {
        this.delaySeconds = delaySeconds;
        this.voice = voice;
        this.text = text;
        this.apiKey = apiKey;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TTSVoice finalVoice = this.voice;
        String message = this.text;
        String pref = this.apiKey;
        int delay = this.delaySeconds;
        Context context = this.context;
        try {
            if (delay > 0) {
                // The long factor keeps the multiplication in long arithmetic, so large values do
                // not overflow int; for example, 3 becomes 3000 ms.
                Thread.sleep(delay * 1000L);
            }
            String endpoint = MessageFormat.format("https://api.elevenlabs.io/v1/text-to-speech/{0}/stream", finalVoice.getVoiceId());
            // JSONObject.quote escapes the message and wraps it in quotes, so quotes or line
            // breaks in the text keep the body valid JSON.
            String postData = "{ \"text\" : " + JSONObject.quote(message) + ", \"model_id\" : \"" + finalVoice.getModel() + "\" }";
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("xi-api-key", pref);
            // Output must be enabled before getOutputStream is called, or that call throws.
            connection.setDoOutput(true);

            // The body is written before the response code is read, because reading the code sends
            // the request.
            OutputStream os = connection.getOutputStream();
            try {
                byte[] input = postData.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            } catch (Throwable th) {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            os.close();
            connection.connect();
            connection.getResponseCode();
            // Only an exact 200 counts as success; any other status, including other 2xx codes,
            // goes to the error branch.
            if (connection.getResponseCode() == 200) {
                InputStream audioStream = connection.getInputStream();
                ((LorlaRaApplication) context.getApplicationContext()).audioPlayer.playStream(audioStream);
                // The stream is closed as soon as playStream returns, so the player must have
                // finished reading it by then.
                audioStream.close();
            } else {
                // The error body must be a JSON object and is logged whole; if getErrorStream
                // returns null or the body is not an object, the generic catch logs that instead.
                InputStream responseStream = connection.getErrorStream();
                InputStreamReader errorReader = new InputStreamReader(responseStream);
                com.google.gson.JsonObject response = JsonUtil.parse(errorReader).getAsJsonObject();
                EventBus.getDefault().post(new LogEvent("ElevenLabsAPIHelper", "LOG", "Exception getting getting AI tts: " + response));
            }
            // Reached only when nothing before it has thrown.
            connection.disconnect();
        } catch (UnknownHostException | SocketException e) {
            EventBus.getDefault().post(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
        } catch (Exception ex) {
            A2_2.d(ex).post(new LogEvent("ElevenLabsAPIHelper", "LOG", A2_2.f(ex, new StringBuilder("Exception getting getting AI tts: "))));
        }
    }
}
