// Stands in for the ElevenLabs API (a host program): an account's voices, the models and streamed text to speech, from one state it holds.
package standin.elevenlabs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.HttpRequest;
import standin.HttpResponse;
import standin.Json;
import standin.Service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Holds one account (its API key, key()), its voices (Rachel and Adam to start with; voice()
 * adds more), the models and every speech it made. Under api.elevenlabs.io/v1 it answers
 * GET voices ({"voices":[...]}), GET models (an array; the speech-to-speech one cannot do text to
 * speech) and POST text-to-speech/{voice_id}/stream ({"text", "model_id"}), which streams audio
 * made from the text: espeak-ng's speech where espeak-ng is installed, else one short tone a word
 * (pitch from the word). The audio is WAV (audio/wav), not ElevenLabs' MP3: no MP3 encoder here.
 * A request without the account's xi-api-key header gets 401, an unknown voice or model 400.
 */
public final class ElevenLabsStandIn implements Service {
    /** One speech it made. */
    public static final class Speech {
        public final String voiceId;
        public final String modelId;
        public final String text;
        public final int bytes;

        Speech(String voiceId, String modelId, String text, int bytes) {
            this.voiceId = voiceId;
            this.modelId = modelId;
            this.text = text;
            this.bytes = bytes;
        }
    }

    private final String key = "sk_standin_" + Long.toHexString(System.nanoTime());
    private final Map<String, String> voices = new LinkedHashMap<>();
    private final Map<String, Boolean> models = new LinkedHashMap<>();
    private final List<Speech> speeches = new CopyOnWriteArrayList<>();

    public ElevenLabsStandIn() {
        voice("21m00Tcm4TlvDq8ikWAM", "Rachel");
        voice("pNInz6obpgDQGcFmaJgB", "Adam");
        models.put("eleven_multilingual_v2", true);
        models.put("eleven_turbo_v2", true);
        models.put("eleven_english_sts_v2", false);
    }

    @Override
    public List<String> hosts() {
        return Arrays.asList("api.elevenlabs.io");
    }

    /** The account's API key. */
    public String key() {
        return key;
    }

    /** Adds a voice to the account. */
    public synchronized void voice(String voiceId, String name) {
        voices.put(voiceId, name);
    }

    public List<Speech> speeches() {
        return new ArrayList<>(speeches);
    }

    @Override
    public HttpResponse http(HttpRequest request) throws IOException {
        if (!key.equals(request.header("xi-api-key"))) {
            return HttpResponse.json(401, Json.obj("detail", Json.obj("status", "invalid_api_key", "message", "Invalid API key")));
        }
        String path = request.path;
        if (request.method.equals("GET") && path.equals("/v1/voices")) {
            List<Object> list = new ArrayList<>();
            synchronized (this) {
                for (Map.Entry<String, String> voice : voices.entrySet()) {
                    // Each voice has only these four fields. The real API's voice listing carries
                    // more, such as labels and settings.
                    list.add(Json.obj("voice_id", voice.getKey(), "name", voice.getValue(), "category", "premade",
                            "preview_url", "https://api.elevenlabs.io/v1/voices/" + voice.getKey() + "/preview.wav"));
                }
            }
            return HttpResponse.json(200, Json.obj("voices", list));
        }
        if (request.method.equals("GET") && path.equals("/v1/models")) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Boolean> model : models.entrySet()) {
                list.add(Json.obj("model_id", model.getKey(), "name", model.getKey().replace('_', ' '),
                        "can_do_text_to_speech", model.getValue(), "can_do_voice_conversion", !model.getValue(),
                        "languages", Json.arr(Json.obj("language_id", "en", "name", "English"))));
            }
            return HttpResponse.json(200, Json.arr(list.toArray()));
        }
        String[] parts = path.split("/");
        if (request.method.equals("POST") && parts.length == 5 && parts[2].equals("text-to-speech") && parts[4].equals("stream")) {
            return speak(parts[3], request);
        }
        return HttpResponse.json(404, Json.obj("detail", "Not Found"));
    }

    private HttpResponse speak(String voiceId, HttpRequest request) throws IOException {
        JsonObject body;
        try {
            body = request.json().getAsJsonObject();
        } catch (RuntimeException e) {
            return invalid("invalid_json", "The body is not JSON.");
        }
        // Only text and model_id are read. The real API also takes voice_settings in the body and
        // query parameters such as output_format; here those are ignored, so every answer is the
        // same kind of WAV.
        String text = Json.str(body, "text");
        JsonElement model = body.get("model_id");
        String modelId = model == null || model.isJsonNull() ? "eleven_multilingual_v2" : model.getAsString();
        synchronized (this) {
            if (!voices.containsKey(voiceId)) {
                return invalid("voice_not_found", "A voice with voice_id " + voiceId + " was not found.");
            }
        }
        if (!Boolean.TRUE.equals(models.get(modelId))) {
            return invalid("model_not_found", "A model with model ID " + modelId + " that can do text to speech was not found.");
        }
        if (text == null || text.trim().isEmpty()) {
            return invalid("empty_text", "The text is empty.");
        }
        // All of the audio is made before the answer starts, so the 4096-byte pieces below come
        // out with no generation delay between them. The real stream sends audio while it is still
        // being made.
        byte[] audio = audio(text);
        speeches.add(new Speech(voiceId, modelId, text, audio.length));
        HttpResponse response = new HttpResponse(200, "audio/wav", new byte[0]);
        response.stream = out -> {
            // Written in pieces, as a stream of speech arrives.
            for (int offset = 0; offset < audio.length; offset += 4096) {
                out.write(audio, offset, Math.min(4096, audio.length - offset));
                out.flush();
            }
        };
        return response;
    }

    private static HttpResponse invalid(String status, String message) {
        return HttpResponse.json(400, Json.obj("detail", Json.obj("status", status, "message", message)));
    }

    /** espeak-ng's WAV of the text where espeak-ng is installed, else the tones. */
    static byte[] audio(String text) {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, "espeak-ng").canExecute()) {
                try {
                    Process process = new ProcessBuilder(new File(dir, "espeak-ng").getPath(), "--stdout", text).start();
                    byte[] wav;
                    try (InputStream in = process.getInputStream()) {
                        wav = in.readAllBytes();
                    }
                    if (process.waitFor(10, TimeUnit.SECONDS) && process.exitValue() == 0 && wav.length > 44) {
                        return wav;
                    }
                } catch (IOException | InterruptedException e) {
                    // Falls back to the tones.
                }
            }
        }
        return tones(text);
    }

    /** A 16 kHz mono 16-bit WAV: for each word a tone of 150 ms (its pitch from the word) and 50 ms of silence. */
    static byte[] tones(String text) {
        int rate = 16000;
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        for (String word : text.trim().split("\\s+")) {
            double frequency = 220 + Math.floorMod(word.hashCode(), 440);
            for (int i = 0; i < rate * 200 / 1000; i++) {
                short value = i < rate * 150 / 1000 ? (short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000) : 0;
                samples.write(value & 0xff);
                samples.write((value >> 8) & 0xff);
            }
        }
        byte[] data = samples.toByteArray();
        ByteBuffer wav = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(data.length).put(data);
        return wav.array();
    }
}
