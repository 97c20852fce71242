/*
 * Fetches one channel's emote or badge data from a public HTTP API and appends the parsed results
 * to lists on a shared EmoteCache. The constructor fixes the source through kind, and run sends
 * each task to exactly one loader, so a caller needs one task per source. Each loader reads JSON
 * through JsonUtil or Gson, prepares and converts each entry with the Emote or Badge factories,
 * and adds it to the cache. Each loader catches Exception, so failures are logged or reported and
 * never reach the caller. The 7TV loader also opens a server-sent event stream keyed by the set id
 * it stores in lastQuery.
 */
package app.chat.ui;

import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.Badge;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.EmoteBTTV;
import com.mivivan.lorlara.data.EmoteFFZ;
import com.mivivan.lorlara.data.EmoteTwitch;
import com.mivivan.lorlara.data.kick.KickBadge;
import com.mivivan.lorlara.data.kick.KickChannel;
import com.mivivan.lorlara.data.seventv.Emote7TV;
import com.mivivan.lorlara.data.seventv.EmoteSet7TV;
import com.mivivan.lorlara.data.twitch.TwitchBadge;

import events.ToastEvent;
import okhttp3.EventListener;
import okhttp3.Headers;
import http.HttpClient;
import okhttp3.OkHttpClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import logging.ConnectionStrategy;
import parsing.JsonUtil;
import okhttp3.Request;
import okhttp3.internal.sse.RealEventSource;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

public final class EmoteLoadTask implements Runnable {
    /**
     * Picks the loader in run: 0 FFZ, 1 BTTV, 2 7TV, 3 Twitch emotes and 4 Twitch badges. Any
     * other value, negatives included, falls to the Kick badge loader.
     */
    public final int kind;
    /**
     * Receives all results. Its service supplies the toast strings and the logging context, and
     * its oauthToken authorises the Twitch requests.
     */
    public final EmoteCache target;
    /**
     * Used as the identifier in every request URL. The FFZ and 7TV loaders lowercase it, so a null
     * value there throws NullPointerException, which their generic catch reports. The other
     * loaders insert it unchanged.
     */
    public final String channelName;

    public EmoteLoadTask(EmoteCache target, String channelName, int kind) {
        this.kind = kind;
        this.target = target;
        this.channelName = channelName;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                loadFFZ(channelName, target);
                break;
            case 1:
                loadBTTV(channelName, target);
                break;
            case 2:
                load7TV(channelName, target);
                break;
            case 3:
                loadTwitchEmotes();
                break;
            case 4:
                loadTwitchBadges();
                break;
            default:
                loadKickBadges(channelName, target);
                break;
        }
    }

    /**
     * Works in two phases that are linked by lastQuery. First it adds each emote of the channel's
     * active 7TV set to searchResults and sevenTvPending. Then it subscribes to live updates for
     * that set. lastQuery takes the set's id, is cleared to empty when emote_set is JSON null, and
     * stays unchanged when the response has no emote_set key.
     */
    private void load7TV(String channelId, EmoteCache owner) {
        JsonObject rawEmotes; // Stores all emotes
        BackgroundService service = owner.service;
        try {
            URL _7tv = new URL("https://7tv.io/v3/users/twitch/" + channelId.toLowerCase());
            URLConnection botConnection = _7tv.openConnection();
            botConnection.connect();

            // The whole body is parsed as one document. A root that is not a JSON object makes
            // getAsJsonObject throw IllegalStateException, which ends in the generic catch.
            JsonReader reader = new JsonReader(new InputStreamReader(botConnection.getInputStream()));
            rawEmotes = JsonUtil.parseReader(reader).getAsJsonObject();

            if (rawEmotes.has("emote_set")) {
                //get emote set + extra data
                if (!(rawEmotes.get("emote_set") instanceof JsonNull)) {
                    JsonObject emote_set = rawEmotes.getAsJsonObject("emote_set");
                    EmoteSet7TV emoteSet = new Gson().fromJson(emote_set, EmoteSet7TV.class);
                    // The set id is kept on the cache so the subscription below, and later readers
                    // of lastQuery, target this same set.
                    owner.lastQuery = emoteSet.getId();

                    //Retrieving emotes from set
                    if (emoteSet.getEmotes() != null) {
                        final int rawEmoteDataSize = emoteSet.getEmotes().length;
                        for (int i = 0; i < rawEmoteDataSize; i++) {
                            Emote7TV emote = emoteSet.getEmotes()[i];
                            // Patterns are generated on the source emote before conversion.
                            // parseEmote7TV is called separately for each of the two lists, and
                            // both results are tagged "channel".
                            emote.generatePatterns();
                            owner.searchResults.add(Emote.parseEmote7TV(emote, "channel"));
                            owner.sevenTvPending.add(Emote.parseEmote7TV(emote, "channel"));
                        }
                    }
                } else {
                    // An explicit JSON null means the user has no active set, so the empty id
                    // stops the event stream below from being opened.
                    owner.lastQuery = "";
                }
            }

            if (!owner.lastQuery.isEmpty()) {
                // The set id is embedded in the stream condition. For example, id abc gives
                // events.7tv.io/v3@emote_set.*<object_id=abc>.
                String url = "https://events.7tv.io/v3@emote_set.*<object_id=" + owner.lastQuery + ">";
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // Connecting is capped at 6 seconds, while the read and whole-call limits are 10
                // minutes, so a long-lived stream with sparse events is not cut short.
                clientBuilder.connectTimeout(6L, TimeUnit.SECONDS);
                TimeUnit unit = TimeUnit.MINUTES;
                clientBuilder.readTimeout(10L, unit);
                clientBuilder.callTimeout(10L, unit);
                HttpClient client = new HttpClient(clientBuilder);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                // header sets Accept to JSON and addHeader appends the event-stream value, so the
                // request carries both Accept values.
                requestBuilder.header("Accept", "application/json");
                requestBuilder.addHeader("Accept", "text/event-stream");
                Request request = requestBuilder.build();

                // Built with the cache as owner and passed to RealEventSource as the stream's
                // listener.
                androidx.lifecycle.z_2 listener = new androidx.lifecycle.z_2(10, owner);
                // Make sure the event stream type is requested
                if (((Headers) request.headers()).get("Accept") == null) {
                    Request.Builder rebuilt = request.newBuilder();
                    rebuilt.addHeader("Accept", "text/event-stream");
                    request = rebuilt.build();
                }
                RealEventSource source = new RealEventSource(request, listener);
                // A builder taken from client.newBuilder() gets EventListener.NONE as its event
                // listener factory, and the stream client is built from it.
                OkHttpClient.Builder sseBuilder = client.newBuilder();
                sseBuilder.eventListenerFactory(sseCall -> EventListener.NONE);
                HttpClient sseClient = new HttpClient(sseBuilder);
                // connect enqueues the streaming call and returns immediately. Events are
                // delivered to the listener afterwards, not inside this method.
                source.connect(sseClient);
            }
        } catch (IOException e) {
            // I/O errors, including an HTTP error status surfacing from getInputStream, are only
            // logged here. Unlike BTTV and Kick, this loader shows no toast.
            ConnectionStrategy.log(service, "Emote manager - 7TV", "Could not connect 7TV. Error: " + e.getMessage());
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Could not connect 7TV. Error: "), service, "Emote manager - 7TV");
        }
    }

    /**
     * Reads the FFZ room response for channelName and walks every set under sets. Each emoticon
     * becomes one entry in ffzGlobal and one in ffzPending, both tagged "channel".
     */
    private void loadFFZ(String channelName, EmoteCache owner) {
        BackgroundService service = owner.service;
        try {
            URL ffz = new URL("https://api.frankerfacez.com/v1/room/id/" + channelName.toLowerCase());
            URLConnection enableComponent = ffz.openConnection();
            enableComponent.connect();

            JsonReader jReader = new JsonReader(new InputStreamReader(enableComponent.getInputStream()));
            JsonObject root = JsonUtil.parseReader(jReader).getAsJsonObject();
            // If sets is missing, set is null and entrySet throws NullPointerException. That ends
            // the load in the generic catch.
            JsonObject set = root.getAsJsonObject("sets");
            Iterator<Map.Entry<String, JsonElement>> iterator = set.entrySet().iterator();
            while (iterator.hasNext()) {
                JsonArray emoteArray = iterator.next().getValue().getAsJsonObject().getAsJsonArray("emoticons");
                for (int i = 0; i < emoteArray.size(); i++) {
                    JsonObject emoteObj = emoteArray.get(i).getAsJsonObject();
                    JsonObject emoteUrl = emoteObj.get("urls").getAsJsonObject();
                    EmoteFFZ emote = new Gson().fromJson(emoteObj, EmoteFFZ.class);
                    // Picks the URL under key 4, else key 2, else key 1. For example, urls
                    // {"1":a,"2":b} gives b. If none of the three keys exists, url_1 is null and
                    // getAsString throws, which ends the whole load.
                    JsonElement url_1 = emoteUrl.get("1");
                    JsonElement url_2 = emoteUrl.get("2");
                    JsonElement url_4 = emoteUrl.get("4");
                    if (url_4 != null) {
                        emote.setUrl(url_4.getAsString());
                    } else if (url_2 != null) {
                        emote.setUrl(url_2.getAsString());
                    } else {
                        emote.setUrl(url_1.getAsString());
                    }
                    emote.generatePatterns();
                    owner.ffzGlobal.add(Emote.parseEmoteFFZ(emote, "channel"));
                    owner.ffzPending.add(Emote.parseEmoteFFZ(emote, "channel"));
                }
            }
        } catch (IOException e) {
            ConnectionStrategy.log(service, "Emote manager - FFZ", "Could not connect FFZ. Error: " + e.getMessage());
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Could not connect FFZ. Error: "), service, "Emote manager - FFZ");
        }
    }

    /**
     * Fetches the channel's cached BTTV data and adds sharedEmotes first, then channelEmotes, to
     * channelResults and bttvPending. Each entry is mapped to EmoteBTTV with Gson and prepared
     * with generatePatterns before conversion.
     */
    private void loadBTTV(String channelId, EmoteCache owner) {
        JsonObject rawEmotes; // Stores all emotes
        JsonArray rawShared;
        JsonArray rawOwned;
        BackgroundService service = owner.service;
        try {
            URL stvURL = new URL("https://api.betterttv.net/3/cached/users/twitch/" + channelId);
            URLConnection botConnection = stvURL.openConnection();
            botConnection.connect();
            JsonReader request = new JsonReader(new InputStreamReader(botConnection.getInputStream()));
            rawEmotes = JsonUtil.parseReader(request).getAsJsonObject();
            rawShared = rawEmotes.getAsJsonArray("sharedEmotes");
            // A missing array gives null. If channelEmotes alone is missing, the shared emotes are
            // already in the lists when size throws into the generic catch.
            rawOwned = rawEmotes.getAsJsonArray("channelEmotes");

            final int rawSharedSize = rawShared.size();
            for (int i = 0; i < rawSharedSize; i++) {
                JsonObject rawEmoteSet = rawShared.get(i).getAsJsonObject();
                EmoteBTTV emote = new Gson().fromJson(rawEmoteSet, EmoteBTTV.class);
                emote.generatePatterns();
                owner.channelResults.add(Emote.parseEmoteBTTV(emote, "channel"));
                owner.bttvPending.add(Emote.parseEmoteBTTV(emote, "channel"));
            }

            for (int i = 0; i < rawOwned.size(); i++) {
                JsonObject rawEmoteSet = rawOwned.get(i).getAsJsonObject();
                EmoteBTTV emote = new Gson().fromJson(rawEmoteSet, EmoteBTTV.class);
                emote.generatePatterns();
                owner.channelResults.add(Emote.parseEmoteBTTV(emote, "channel"));
                owner.bttvPending.add(Emote.parseEmoteBTTV(emote, "channel"));
            }
        } catch (IOException e) {
            // Only I/O failures show a short toast. Parsing failures are reported through the
            // generic catch without one.
            EventBus.getDefault().post(new ToastEvent(service.getString(R.string.access_bttv_api_ex), Toast.LENGTH_SHORT));
            ConnectionStrategy.log(service, "Emote manager - BTTV", "Could not connect to BTTV. Exception: " + e.getMessage());
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Could not connect to BTTV. Exception: "), service, "Emote manager - BTTV");
        }
    }

    /**
     * Reads the Kick channel JSON into one string and maps it to KickChannel. When the channel has
     * a non-empty id and a sub-badge list, each sub-badge is added to kickBadges as a "subscriber"
     * Badge.
     */
    private void loadKickBadges(String channelId, EmoteCache target) {
        final BackgroundService service = target.service;
        try {
            HttpURLConnection urlConnection;

            StringBuilder result;

            String url = "https://kick.com/api/v2/channels/" + channelId;
            URL kickInfo = new URL(url);

            urlConnection = (HttpURLConnection) kickInfo.openConnection();
            urlConnection.setRequestMethod("GET");
            BufferedReader streamReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String inputStr;

            result = new StringBuilder();
            // Lines are joined without separators. This is harmless for JSON, because line breaks
            // can only appear as whitespace between tokens.
            while ((inputStr = streamReader.readLine()) != null)
                result.append(inputStr);
            streamReader.close();

            JsonObject kickProfile = JsonUtil.parseString(result.toString()).getAsJsonObject();
            KickChannel channel = new Gson().fromJson(kickProfile, KickChannel.class);

            // A body whose channel id maps to null or empty adds no badges, even if it carries
            // sub-badges.
            if (channel.getChannelId() != null && !channel.getChannelId().isEmpty() && channel.getSubBadges() != null) {
                for (KickBadge badge : channel.getSubBadges()) {
                    Badge _badge = Badge.parseKickBadge("subscriber", badge);
                    target.kickBadges.add(_badge);
                }
            }
            urlConnection.disconnect();
        } catch (IOException e) {
            EventBus.getDefault().post(new ToastEvent(service.getString(R.string.access_kick_api_ex), Toast.LENGTH_SHORT));
            ConnectionStrategy.log(service, "Emote manager - Kick", "Could not connect Kick. Error: " + e.getMessage());
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Could not connect Kick. Error: "), service, "Emote manager - Kick");
        }
    }

    /**
     * Calls the Helix chat emotes endpoint with channelName as broadcaster_id and the cache's
     * OAuth token. On HTTP 200 it appends each entry of data to ffzChannel as a Twitch emote with
     * an empty owner. Any other status returns without a retry, toast or log.
     */
    private void loadTwitchEmotes() {
        Object[] params = {channelName};
        EmoteCache owner = target;
        BackgroundService service = owner.service;
        try {
            // MessageFormat inserts a String argument unchanged. For example, channelName 12345
            // gives broadcaster_id=12345, without the digit grouping that a numeric argument would
            // get.
            String url = MessageFormat.format("https://api.twitch.tv/helix/chat/emotes?broadcaster_id={0}", params);

            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.addRequestProperty("Authorization", "Bearer " + owner.oauthToken);
            urlConnection.addRequestProperty("Client-ID", "YOUR_TWITCH_CLIENT_ID");
            urlConnection.connect();

            JsonArray rawEmotes; // Stores all emotes

            if (urlConnection.getResponseCode() == 200) {
                // The response content is cast to InputStream and parsed as one JSON object. The
                // emotes are read from its data array.
                JsonObject output = JsonUtil.parseReader(new InputStreamReader((InputStream) urlConnection.getContent())).getAsJsonObject();
                rawEmotes = output.getAsJsonArray("data");

                final int rawEmoteDataSize = rawEmotes.size();
                for (int i = 0; i < rawEmoteDataSize; i++) {
                    JsonObject rawEmoteData = rawEmotes.get(i).getAsJsonObject();
                    EmoteTwitch emote = new Gson().fromJson(rawEmoteData, EmoteTwitch.class);
                    emote.setOwner("");
                    owner.ffzChannel.add(Emote.parseEmoteTwitch(emote));
                }
            }
        } catch (UnknownHostException | ConnectException | SSLException e) {
            // Failures to resolve the host, connect or complete TLS are handled here. They and the
            // other socket errors below each show a toast and log the message.
            EventBus.getDefault().post(new ToastEvent(service.getString(R.string.access_twitch_api_ex), Toast.LENGTH_SHORT));
            ConnectionStrategy.log(service, "Emote manager - Emotes", "Could not connect to Twitch. Error: " + e.getMessage());
        } catch (SocketException e) {
            EventBus.getDefault().post(new ToastEvent(service.getString(R.string.access_twitch_api_ex), Toast.LENGTH_SHORT));
            ConnectionStrategy.log(service, "Emote manager - Emotes", "Could not connect to Twitch. Error: " + e.getMessage());
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Could not connect to Twitch. Error: "), service, "Emote manager - Emotes");
        }
    }

    /**
     * Fetches the channel's Helix chat badges and flattens them. Each version of each set becomes
     * one Badge, built from the set_id and that version, and is appended to bttvEmotes. The method
     * makes at most three attempts.
     */
    private void loadTwitchBadges() {
        JsonArray rawBadges; // Stores all badges
        int retries = 0;
        final EmoteCache owner = target;
        final BackgroundService service = owner.service;
        final String channelId = channelName;
        // Non-200 responses and exceptions each use up one attempt. For example, a 500, then an
        // IOException, then a 200 ends with the list filled by the third request.
        while (retries < 3) {
            try {
                HttpURLConnection urlConnection;
                TwitchBadge rawEmoteData;
                Badge _badge;
                Gson jsonParser = new Gson();
                // The list is replaced at the start of every attempt, so a retry never appends
                // duplicates to a failed attempt's partial results.
                owner.bttvEmotes = new ArrayList<>();

                String url = MessageFormat.format("https://api.twitch.tv/helix/chat/badges?broadcaster_id={0}", channelId);
                URL kickInfo = new URL(url);

                urlConnection = (HttpURLConnection) kickInfo.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.addRequestProperty("Authorization", "Bearer " + owner.oauthToken);
                urlConnection.addRequestProperty("Client-ID", "YOUR_TWITCH_CLIENT_ID");
                urlConnection.connect();

                if (urlConnection.getResponseCode() == 200) {
                    String responseCode = urlConnection.getResponseMessage();
                    JsonObject output = JsonUtil.parseReader(new InputStreamReader((InputStream) urlConnection.getContent())).getAsJsonObject();
                    rawBadges = output.getAsJsonArray("data");
                    JsonObject rawBadgeData;
                    String setId;
                    JsonArray versionData;
                    JsonElement versionCast;

                    for (int i = 0; i < rawBadges.size(); i++) {
                        rawBadgeData = rawBadges.get(i).getAsJsonObject();
                        setId = rawBadgeData.get("set_id").getAsString();
                        versionData = rawBadgeData.get("versions").getAsJsonArray();
                        for (int j = 0; j < versionData.size(); j++) {
                            versionCast = versionData.get(j);
                            rawEmoteData = jsonParser.fromJson(versionCast.getAsJsonObject(), TwitchBadge.class);
                            _badge = Badge.parseTwitchBadge(setId, rawEmoteData);
                            owner.bttvEmotes.add(_badge);
                        }
                    }
                } else {
                    // continue skips the success marker below, so a non-200 status counts as a
                    // failed attempt with no toast or log.
                    retries++;
                    continue;
                }

                // Any value of 3 or more ends the loop. It is set to 99 only after a 200 response
                // has been fully parsed.
                retries = 99;
            } catch (IOException e) {
                retries++;
                // Each failed I/O attempt posts its own toast, so one load can show up to three.
                EventBus.getDefault().post(new ToastEvent(service.getString(R.string.access_twitch_api_ex), Toast.LENGTH_SHORT));
                ConnectionStrategy.log(service, "Emote manager - Badges", "Could not connect to Twitch. Exception: " + e.getMessage());
            } catch (Exception e) {
                retries++;
                A2_2.q(e, A2_2.l(e, "Could not connect to Twitch. Exception: "), service, "Emote manager - Badges");
            }
        }
    }
}
