/*
 * Runs one of three blocking HTTP GETs and returns the parsed result, or an empty list or null on
 * failure. The mode set at construction picks the branch in call: 0 reads a JSON array of models
 * and keeps those that can do text to speech, and 1 delegates to fetchVoices, which reads the
 * voices array from a JSON object. Any other value reads the current channel object using an oAuth
 * header. All three branches use apiKey as the credential. The list branches report failures as
 * log and toast events on the default EventBus, while the channel branch logs through
 * ConnectionStrategy.
 */
package app.database;

import android.content.Context;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.elevenlabs.Model;
import com.mivivan.lorlara.data.elevenlabs.Voice;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

import events.LogEvent;
import events.ToastEvent;
import logging.ConnectionStrategy;
import parsing.JsonUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * One task type serves three requests chosen by mode: 0 fetches the ElevenLabs model list, 1
 * fetches the voice list, and any other value fetches the MelnoLor channel for the token
 * passed as apiKey. The result type therefore depends on mode and callers must cast accordingly.
 */
public final class ElevenLabsFetchTask implements Callable {
    /**
     * Only 0 and 1 are named cases in call, so every other value, including a negative one,
     * reaches the channel request.
     */
    public final int mode;
    /**
     * Sent as the xi-api-key header in modes 0 and 1, and appended after "oAuth " in the
     * Authorization header in every other mode.
     */
    public final String apiKey;
    public final Context context;

    public ElevenLabsFetchTask(int mode, Context context, String apiKey) {
        this.mode = mode;
        this.apiKey = apiKey;
        this.context = context;
    }

    /**
     * Returns Voice objects in the order of the response's voices array; if a later step throws,
     * the list still holds the voices added before the failure, often none.
     */
    private final Object fetchVoices() {
        String apiKey = this.apiKey;
        Context context = this.context;
        ArrayList voices = new ArrayList<>();
        try {
            // Assembles a default JSON type adapter factory list that is not used afterwards.
            new com.google.gson.Gson();
            // The factory list above is only built and discarded, so parsing below relies on
            // JsonUtil and a fresh Gson per element instead.
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.elevenlabs.io/v1/voices").openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("xi-api-key", apiKey);
            connection.connect();
            // Reading the response code makes the connection send the request and wait for the
            // status before the body is read.
            connection.getResponseCode();
            // The body must be a JSON object; getAsJsonObject throws for an array or primitive,
            // and the generic Exception branch catches that.
            com.google.gson.JsonObject response = JsonUtil.parse(new InputStreamReader((InputStream) connection.getContent())).getAsJsonObject();
            // Without a voices key the method returns an empty list rather than failing.
            if (response.has("voices")) {
                com.google.gson.JsonArray voicesArray = response.get("voices").getAsJsonArray();
                for (int i = 0; i < voicesArray.size(); i++) {
                    // Each element is mapped on its own, so a malformed element ends the loop and
                    // leaves only the earlier voices in the result.
                    voices.add((Voice) new com.google.gson.Gson().fromJson(voicesArray.get(i), Voice.class));
                }
            }
        } catch (IOException e) {
            EventBus.getDefault().post(new LogEvent("ElevenLabsAPIHelper", "LOG", "Fetching voices  - Could not reach Elevenlabs"));
            EventBus.getDefault().post(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
        } catch (Exception ex) {
            // Any other failure, such as a JSON type mismatch, produces a separate log entry but
            // the same toast, so the user sees one message for both kinds of failure.
            A2_2.d(ex).post(new LogEvent("ElevenLabsAPIHelper", "LOG", A2_2.f(ex, new StringBuilder("Exception getting voices: "))));
            EventBus.getDefault().post(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
        }
        // Callers always receive a non-null list from this method.
        return voices;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Mode 0 builds its list inline, while mode 1 calls fetchVoices; both follow the same
        // request, parse and error pattern.
        switch (mode) {
            case 0:
                {
                    String apiKey = this.apiKey;
                    Context context = this.context;
                    ArrayList models = new ArrayList<>();
                    try {
                        // Assembles a default JSON type adapter factory list that is not used afterwards.
                        new com.google.gson.Gson();
                        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.elevenlabs.io/v1/models").openConnection();
                        connection.setRequestMethod("GET");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.addRequestProperty("xi-api-key", apiKey);
                        connection.connect();
                        connection.getResponseCode();
                        // The models endpoint answers with a bare JSON array, unlike the voices
                        // endpoint, so the body is read with getAsJsonArray.
                        com.google.gson.JsonArray modelsArray = JsonUtil.parse(new InputStreamReader((InputStream) connection.getContent())).getAsJsonArray();
                        for (int i = 0; i < modelsArray.size(); i++) {
                            Model model = (Model) new com.google.gson.Gson().fromJson(modelsArray.get(i), Model.class);
                            // Only models flagged for text to speech are kept; for example, a
                            // reply with three models where one lacks the flag yields a list of
                            // two.
                            if (model.getCanDoTextToSpeech()) {
                                models.add(model);
                            }
                        }
                    } catch (IOException e) {
                        EventBus.getDefault().post(new LogEvent("ElevenLabsAPIHelper", "LOG", "Fetching models  - Could not reach Elevenlabs"));
                        EventBus.getDefault().post(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
                    } catch (Exception ex) {
                        A2_2.d(ex).post(new LogEvent("ElevenLabsAPIHelper", "LOG", A2_2.f(ex, new StringBuilder("Exception getting models: "))));
                        EventBus.getDefault().post(new ToastEvent(context.getString(R.string.xi_annotator_on_tts_error), -1));
                    }
                    // The result is empty on failure and never null, as in the voices branch.
                    return models;
                }
            case 1:
                return fetchVoices();
            default:
                {
                    // The same field is reused here as a MelnoLor token.
                    String token = this.apiKey;
                    com.google.gson.JsonObject channel;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.melnolor.com/kappa/v2/channels/me").openConnection();
                        connection.addRequestProperty("Content-Type", "application/json");
                        // The token goes after an "oAuth " prefix in the Authorization header, not
                        // in an xi-api-key header.
                        connection.addRequestProperty("Authorization", "oAuth " + token);
                        connection.connect();
                        connection.getResponseCode();
                        channel = JsonUtil.parse(new InputStreamReader((InputStream) connection.getContent())).getAsJsonObject();
                    } catch (Exception e) {
                        // getMessage can return null, which string concatenation renders as the
                        // text null.
                        String message = "Error:" + e.getMessage();
                        ConnectionStrategy.log(this.context, "SE call me", message);
                        channel = null;
                    }
                    return channel;
                }
        }
    }
}
