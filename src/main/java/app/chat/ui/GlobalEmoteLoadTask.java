/*
 * Loads the global emote and badge sets that apply to every channel, one source per task, into
 * lists on a shared EmoteCache. run picks the source by kind: 0 FFZ, 1 BTTV, 2 7TV, and any other
 * value Twitch global badges. Each loader parses JSON from a public endpoint and prepares emotes
 * with generatePatterns before converting them with the tag "global". Each loader catches
 * Exception, so failures are reported and never thrown to the caller.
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
import com.mivivan.lorlara.data.seventv.Emote7TV;
import com.mivivan.lorlara.data.twitch.TwitchBadge;

import app.crashlytics.CrashReporter;
import events.ToastEvent;
import com.google.gson.internal.Primitives;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import logging.ConnectionStrategy;
import parsing.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class GlobalEmoteLoadTask implements Runnable {
    public final int kind;
    public final EmoteCache target;

    public GlobalEmoteLoadTask(EmoteCache target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                loadFFZ(target);
                break;
            case 1:
                loadBTTV(target);
                break;
            case 2:
                load7TV(target);
                break;
            default:
                loadBadges(target);
                break;
        }
    }

    /**
     * Reads the global 7TV emote set and adds each entry that has a data field to searchResults
     * and bttvChannel. Entries without data are skipped, and a response without an emotes key adds
     * nothing.
     */
    private void load7TV(EmoteCache owner) {
        JsonObject rawEmotes; // Stores all emotes
        JsonArray rawEmoteData; // Stores all emotes
        BackgroundService service = owner.service;
        try {
            URL stvURL = new URL("https://7tv.io/v3/emote-sets/global");
            URLConnection botConnection = stvURL.openConnection();
            botConnection.connect();

            JsonReader reader = new JsonReader(new InputStreamReader(botConnection.getInputStream()));
            rawEmotes = JsonUtil.parseReader(reader).getAsJsonObject();
            if (rawEmotes.has("emotes")) {
                //Retrieving emotes from set
                rawEmoteData = rawEmotes.getAsJsonArray("emotes");
                for (int i = 0; i < rawEmoteData.size(); i++) {
                    JsonObject rawEmoteSet = rawEmoteData.get(i).getAsJsonObject();
                    if (rawEmoteSet.has("data")) {
                        Emote7TV emote = new Gson().fromJson(rawEmoteSet, Emote7TV.class);
                        emote.generatePatterns();

                        // parseEmote7TV is called once for each target list, so each list gets its
                        // own conversion call.
                        owner.searchResults.add(Emote.parseEmote7TV(emote, "global"));
                        owner.bttvChannel.add(Emote.parseEmote7TV(emote, "global"));
                    }
                }
            }
        } catch (IOException e) {
            ConnectionStrategy.log(service, "Emote manager - 7TV", "Could not connect 7TV. Error: " + e.getMessage());
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Could not connect 7TV. Error: "), service, "Emote manager - 7TV");
        }
    }

    /**
     * Follows the same traversal as the per-channel FFZ loader, but reads the global set. It feeds
     * ffzGlobal and sevenTvChannel with emotes tagged "global".
     */
    private void loadFFZ(EmoteCache owner) {
        BackgroundService service = owner.service;
        try {
            URL stvURL = new URL("https://api.frankerfacez.com/v1/set/global");
            URLConnection botConnection = stvURL.openConnection();
            botConnection.connect();

            JsonReader jReader = new JsonReader(new InputStreamReader(botConnection.getInputStream()));
            JsonObject root = JsonUtil.parseReader(jReader).getAsJsonObject();
            JsonObject set = root.getAsJsonObject("sets");
            Iterator<Map.Entry<String, JsonElement>> iterator = set.entrySet().iterator();
            while (iterator.hasNext()) {
                JsonArray emoteArray = iterator.next().getValue().getAsJsonObject().getAsJsonArray("emoticons");
                for (int i = 0; i < emoteArray.size(); i++) {
                    JsonObject emoteObj = emoteArray.get(i).getAsJsonObject();
                    JsonObject emoteUrl = emoteObj.get("urls").getAsJsonObject();
                    EmoteFFZ emote = new Gson().fromJson(emoteObj, EmoteFFZ.class);
                    JsonElement url_1 = emoteUrl.get("1");
                    JsonElement url_2 = emoteUrl.get("2");
                    JsonElement url_4 = emoteUrl.get("4");
                    // Picks the URL under key 4, else key 2, else key 1. If none of these keys
                    // exists, url_1 is null and getAsString throws NullPointerException into the
                    // generic catch, which ends the whole load.
                    if (url_4 != null) {
                        emote.setUrl(url_4.getAsString());
                    } else if (url_2 != null) {
                        emote.setUrl(url_2.getAsString());
                    } else {
                        emote.setUrl(url_1.getAsString());
                    }
                    emote.generatePatterns();

                    owner.ffzGlobal.add(Emote.parseEmoteFFZ(emote, "global"));
                    owner.sevenTvChannel.add(Emote.parseEmoteFFZ(emote, "global"));
                }
            }
        } catch (IllegalStateException e) {
            // IllegalStateException, for example from getAsJsonObject on a value that is not an
            // object, is recorded with CrashReporter and logged but shows no toast. The response
            // key is set to null because the body is not kept.
            CrashReporter.getInstance().setCustomKey("response", null);
            CrashReporter.getInstance().recordException(e);
            ConnectionStrategy.log(service, "Emote manager - FFZ", "Could not connect FFZ. Error: " + e.getMessage());
        } catch (IOException e) {
            // Only network failures show the FFZ toast.
            EventBus.getDefault().post(new ToastEvent(service.getString(R.string.access_ffz_api_ex), Toast.LENGTH_SHORT));
            ConnectionStrategy.log(service, "Emote manager - FFZ", "Could not connect FFZ. Error: " + e.getMessage());
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Could not connect FFZ. Error: "), service, "Emote manager - FFZ");
        }
    }

    /**
     * Deserialises the global BTTV response directly into an EmoteBTTV array with Gson. It then
     * adds each emote to channelResults and bttvGlobal, tagged "global".
     */
    private void loadBTTV(EmoteCache owner) {
        BackgroundService service = owner.service;
        try {
            URL stvURL = new URL("https://api.betterttv.net/3/cached/emotes/global");
            URLConnection botConnection = stvURL.openConnection();
            botConnection.connect();
            InputStreamReader request = new InputStreamReader(botConnection.getInputStream());
            Object parsed = new Gson().fromJson(request, TypeToken.get(EmoteBTTV[].class));
            // Primitives.wrap returns a non-primitive class unchanged, so this is a checked cast
            // of the Gson result to EmoteBTTV[].
            EmoteBTTV[] emotes = Primitives.wrap(EmoteBTTV[].class).cast(parsed);
            for (EmoteBTTV emoteBTTV : emotes) {
                emoteBTTV.generatePatterns();
                owner.channelResults.add(Emote.parseEmoteBTTV(emoteBTTV, "global"));
                owner.bttvGlobal.add(Emote.parseEmoteBTTV(emoteBTTV, "global"));
            }
        } catch (IOException e) {
            EventBus.getDefault().post(new ToastEvent(service.getString(R.string.access_bttv_api_ex), Toast.LENGTH_SHORT));
            ConnectionStrategy.log(service, "Emote manager - BTTV", "Could not connect to BTTV. Exception: " + e.getMessage());
        } catch (Exception e) {
            A2_2.q(e, A2_2.l(e, "Could not connect to BTTV. Exception: "), service, "Emote manager - BTTV");
        }
    }

    /**
     * Works like the per-channel badge loader, but calls the Helix global badges endpoint and
     * writes into globalEmotes. The method makes at most three attempts, and each version of each
     * set becomes one Badge. retries is set to 99 once a 200 response has been parsed.
     */
    private void loadBadges(EmoteCache owner) {
        JsonArray rawBadges; // Stores all badges
        JsonObject output;
        int retries = 0;
        final BackgroundService service = owner.service;

        while (retries < 3 ){
        try {
            HttpURLConnection urlConnection;

            TwitchBadge emote;
            Badge _badge;
            Gson jsonParser = new Gson();
            // The list is replaced per attempt, so a retry cannot stack duplicates on a failed
            // attempt's partial results.
            owner.globalEmotes = new ArrayList<>();

            String url = "https://api.twitch.tv/helix/chat/badges/global";
            URL kickInfo = new URL(url);

            urlConnection = (HttpURLConnection) kickInfo.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.addRequestProperty("Authorization", "Bearer " + owner.oauthToken);
            urlConnection.addRequestProperty("Client-ID", "YOUR_TWITCH_CLIENT_ID");
            urlConnection.connect();

            if (urlConnection.getResponseCode() == 200) {
                String responseCode = urlConnection.getResponseMessage();

                output = JsonUtil.parseReader(new InputStreamReader((InputStream) urlConnection.getContent())).getAsJsonObject();
                rawBadges = output.getAsJsonArray("data");
                JsonObject rawBadgeData;
                String setId;
                JsonArray versionData;
                JsonElement versionCast;

                for (int i = 0; i < rawBadges.size(); i++){
                    rawBadgeData = rawBadges.get(i).getAsJsonObject();
                    setId = rawBadgeData.get("set_id").getAsString();
                    versionData = rawBadgeData.get("versions").getAsJsonArray();

                    for (int j = 0; j < versionData.size(); j++){
                        versionCast = versionData.get(j);
                        emote = jsonParser.fromJson(versionCast.getAsJsonObject(), TwitchBadge.class);
                        _badge = Badge.parseTwitchBadge(setId, emote);
                        owner.globalEmotes.add(_badge);
                    }
                }
            } else {
                // A non-200 status uses up an attempt silently: there is no toast, no log and no
                // delay before the next request.
                retries++;
                continue;
            }

            retries = 99;
        } catch (IOException e) {
            retries++;
            // Each failed I/O attempt posts its own toast, so up to three can appear for one load.
            EventBus.getDefault().post(new ToastEvent(service.getString(R.string.access_twitch_api_ex), Toast.LENGTH_SHORT));
            ConnectionStrategy.log(service, "Emote manager - Badges", "Could not connect to Twitch. Exception: " + e.getMessage());
        } catch (Exception e) {
            retries++;
            A2_2.q(e, A2_2.l(e, "Could not connect to Twitch. Exception: "), service, "Emote manager - Badges");
        }}
    }
}
