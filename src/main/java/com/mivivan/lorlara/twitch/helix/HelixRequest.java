/*
 * Sends moderation and channel commands to the Twitch Helix REST API using a bearer token held by
 * each instance, and reports results through EventBus posts rather than return values.
 * executeCommand parses chat slash commands and routes each one to an action method. That method
 * builds a URL, and sometimes a JSON body, and hands it to the private postRequest, patchRequest
 * or deleteRequest helper, each of which makes one HttpURLConnection call on a new thread. Actions
 * that take a user name first turn it into an id through getUserId, which blocks on a latch, so
 * the ByName methods run that lookup inside a thread of their own. The UI hears back through
 * AutoModEvent, ToastEvent and LogEvent posts, while getUserColor and getUserProfilePic return
 * Futures instead.
 */
package com.mivivan.lorlara.twitch.helix;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import app.crashlytics.CrashReporter;

import android.content.Context;
import android.text.SpannableString;
import android.util.Log;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.twitch.eventsub.requests.EventSubRequest;
import com.mivivan.lorlara.twitch.helix.data.AdInfo;

import app.chat.ui.ChatMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import events.AutoModEvent;
import events.LogEvent;
import events.ToastEvent;

/**
 * Both fields are final and no other state is kept, so one instance can be shared by the many
 * threads its methods start.
 */
public class HelixRequest {

    /**
     * Base for most endpoint URLs. getAdInfo, runCommercial, streamMarker, snoozeAdBody and
     * requestEventSubSubscription write the same prefix out as a literal, so changing this value
     * does not reach them.
     */
    private final String HELIX_URL = "https://api.twitch.tv/helix";
    /**
     * Sent as a Bearer credential in the Authorization header of every request made here. It is
     * fixed for the life of the instance, so a different token needs a new HelixRequest.
     */
    private final String token;

    /**
     * Same as calling the constructor. Nothing is cached, so each call returns a separate
     * instance.
     */
    public static HelixRequest createInstance(String token){
        return new HelixRequest(token);
    }

    public HelixRequest(String token){
        this.token = token;
    }

    public void announceMessage(String broadcasterId, String moderatorId, String message){
        // MessageFormat inserts String arguments as they are. The patterns contain no apostrophes,
        // which MessageFormat would treat as quote characters and drop from the output.
        String requestUrl = HELIX_URL + MessageFormat.format("/chat/announcements?broadcaster_id={0}&moderator_id={1}", broadcasterId, moderatorId);

        // Gson.toJson turns the message into a quoted, escaped JSON string, so a message
        // containing a double quote or a newline still yields valid JSON.
        postRequest(requestUrl, "{\"message\": " + new Gson().toJson(message) + "}");
    }

    /**
     * The user id is joined straight into the JSON text, so it must be a plain id such as one
     * returned by getUserId. The reason is always sent empty.
     */
    public void banUser(String broadcasterId, String moderatorId, String userId){
        String requestUrl = HELIX_URL + MessageFormat.format("/moderation/bans?broadcaster_id={0}&moderator_id={1}", broadcasterId, moderatorId);

        postRequest(requestUrl, "{\"data\" : {\"user_id\": \"" + userId + "\", \"reason\": \"\"  } }");
    }

    /**
     * The name is resolved on a new thread because getUserId blocks until its own lookup thread
     * finishes. An empty id means the name was not found: the user_not_found text is posted as a
     * SYSTEM_MESSAGE chat line and no ban is sent.
     */
    public void banUserByName(Context context, String broadcasterId, String moderatorId, String userName){
        Runnable runnable = () -> {
            try{
                String userId = getUserId(context, userName);
                if (userId.isEmpty()){
                    String msgContent = MessageFormat.format(context.getString(R.string.user_not_found), userName);

                    SpannableString message = SpannableString.valueOf(msgContent);
                    ChatMessage chatMessage = new ChatMessage(message);
                    EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                }else{
                    banUser(broadcasterId, moderatorId, userId);
                }
            }catch (Exception e){
                EventBus.getDefault().post(new LogEvent("TwitchHelix", "LOG", "Exception during ban call: " + e.getMessage() ));
                CrashReporter.getInstance().recordException(e);
            }
        };
        Thread banUserThread = new Thread(runnable);
        banUserThread.start();
    }

    /**
     * Same endpoint as deleteMessage but without a message_id parameter.
     */
    public void clearChat(String broadcasterId, String moderatorId){
        String requestUrl = HELIX_URL + MessageFormat.format("/moderation/chat?broadcaster_id={0}&moderator_id={1}",
                broadcasterId, moderatorId);

        deleteRequest(requestUrl);
    }

    public void deleteMessage(String broadcasterId, String moderatorId, String messageId){
        String requestUrl = HELIX_URL + MessageFormat.format("/moderation/chat?broadcaster_id={0}&moderator_id={1}&message_id={2}",
                broadcasterId, moderatorId, messageId);

        deleteRequest(requestUrl);
    }

    /**
     * The Boolean is joined into the body as the JSON literal true or false.
     */
    public void emoteOnly(String broadcasterId, String moderatorId, Boolean emoteMode){
        String requestUrl = HELIX_URL + MessageFormat.format("/chat/settings?broadcaster_id={0}&moderator_id={1}",
                broadcasterId, moderatorId);

        String requestBody = "{\"emote_mode\": " + emoteMode + "}";
        patchRequest(requestUrl, requestBody);
    }

    /**
     * Each command is tested with a separate if, not else-if, so the explicit exclusions and the
     * space-sensitive checks are what stop one input from firing two handlers. Matching uses the
     * lowercased text, but arguments keep their original case. split(" ", 2) keeps everything
     * after the first space as one argument, so "/announce hello there" announces "hello there".
     */
    public void executeCommand(Context context, String broadcasterId, String moderatorId, String command){
        if(command.toLowerCase().startsWith("/announce ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                announceMessage(broadcasterId, moderatorId, cmdParts[1]);
            }
        }
        if(command.toLowerCase().startsWith("/ban ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                banUserByName(context, broadcasterId, moderatorId, cmdParts[1]);
            }
        }
        if(command.toLowerCase().startsWith("/unban ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                unbanUserByName(context, broadcasterId, moderatorId, cmdParts[1]);
            }
        }
        // This is a prefix match, so any command beginning with /clear clears the chat, with or
        // without trailing text.
        if(command.toLowerCase().startsWith("/clear")){
            clearChat(broadcasterId, moderatorId);
        }
        // The text after the first space becomes the ad length and goes into the body unquoted. A
        // bare "/commercial" sends nothing.
        if(command.toLowerCase().startsWith("/commercial")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                runCommercial(broadcasterId,  cmdParts[1]);
            }
        }
        // The extra check stops "/emoteonlyoff", which shares the "/emoteonly" prefix, from also
        // switching emote-only mode on.
        if(command.toLowerCase().startsWith("/emoteonly") && !command.toLowerCase().startsWith("/emoteonlyoff")){
            emoteOnly(broadcasterId, moderatorId, true);
        }
        if(command.toLowerCase().startsWith("/emoteonlyoff")){
            emoteOnly(broadcasterId, moderatorId, false);
        }
        // "/followers 10" passes "10", and a bare "/followers" falls to the else-if and sends a
        // duration of "0". "/followersoff" also starts with "/followers" but contains no space, so
        // neither inner branch fires and only the handler below runs.
        if(command.toLowerCase().startsWith("/followers")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                followersOnly(broadcasterId, moderatorId, true, cmdParts[1]);
            }else if (command.equalsIgnoreCase("/followers") || command.toLowerCase().startsWith("/followers ")){
                followersOnly(broadcasterId, moderatorId, true, "0");
            }
        }
        if(command.toLowerCase().startsWith("/followersoff")){
            followersOnly(broadcasterId, moderatorId, false, "");
        }
        // With no argument, the marker description comes from the stream_marker string resource.
        if(command.toLowerCase().startsWith("/marker")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                streamMarker(context, broadcasterId, cmdParts[1]);
            }else{
                streamMarker(context, broadcasterId, context.getString(R.string.stream_marker));
            }
        }
        if(command.toLowerCase().startsWith("/mod ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                modUserByName(context, broadcasterId, cmdParts[1]);
            }
        }
        if(command.toLowerCase().startsWith("/unmod ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                unmodUserByName(context, broadcasterId, cmdParts[1]);
            }
        }
        if(command.toLowerCase().startsWith("/raid ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                startRaid(context, broadcasterId, cmdParts[1]);
            }
        }
        // Does not overlap the "/raid " branch, because that prefix needs a space directly after
        // "raid".
        if(command.toLowerCase().startsWith("/unraid")){
            stopRaid(broadcasterId);
        }
        // "/slow 45" passes "45", and a bare "/slow" gets the 30-second default. "/slowoff"
        // matches this prefix but neither inner branch, so only the slowoff handler below acts on
        // it.
        if(command.toLowerCase().startsWith("/slow")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                slowMode(broadcasterId, moderatorId, true, cmdParts[1]);
            }else if (command.equals("/slow") || command.startsWith("/slow ")){
                slowMode(broadcasterId, moderatorId, true, "30");
            }

        }
        if(command.toLowerCase().startsWith("/slowoff")){
            slowMode(broadcasterId, moderatorId, false, "");
        }
        // As with emote-only, the exclusion keeps "/subscribersoff" from also turning subscriber
        // mode on.
        if(command.toLowerCase().startsWith("/subscribers") && !command.toLowerCase().startsWith("/subscribersoff")){
            subscriberOnly(broadcasterId, moderatorId, true);
        }
        if(command.toLowerCase().startsWith("/subscribersoff")){
            subscriberOnly(broadcasterId, moderatorId, false);
        }
        if(command.toLowerCase().startsWith("/vip ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                vipUserByName(context, broadcasterId, cmdParts[1]);
            }
        }
        if(command.toLowerCase().startsWith("/unvip ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                unvipUserByName(context, broadcasterId, cmdParts[1]);
            }
        }
        if(command.toLowerCase().startsWith("/shoutout ")){
            String[] cmdParts = command.split(" ", 2);
            if(cmdParts.length > 1){
                // The broadcaster id is reused as the moderator id, so the shoutout is sent on the
                // broadcaster's behalf.
                String userId = broadcasterId;
                shoutOut(context, broadcasterId, cmdParts[1], userId);
            }
        }
    }

    public void followersOnly(String broadcasterId, String moderatorId, Boolean followsOn, String duration){
        String requestUrl = HELIX_URL + MessageFormat.format("/chat/settings?broadcaster_id={0}&moderator_id={1}",
                broadcasterId, moderatorId);

        // When followsOn is true, the duration goes in as an unquoted JSON value: "10" gives
        // {"follower_mode": true, "follower_mode_duration": 10}. When it is false, the duration is
        // ignored and only follower_mode is sent.
        String bodyContent = followsOn ? "{\"follower_mode\": " + followsOn + ", \"follower_mode_duration\": " + duration + "}" : "{\"follower_mode\": " + followsOn + "}";
        patchRequest(requestUrl, bodyContent);
    }

    /**
     * Runs a GET on a new thread. Only a 200 response with a non-empty data array posts an event:
     * AD_INFO carrying the first element mapped to AdInfo. Other status codes and empty data
     * finish without any event.
     */
    public void getAdInfo(String broadcasterId){
        Runnable runnable = () -> {
            try{
                String requestUrl = "https://api.twitch.tv/helix/channels/ads?broadcaster_id=" + broadcasterId;
                URL url = new URL(requestUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setRequestProperty("Content-Type",  "application/json");
                con.addRequestProperty("Authorization" , "Bearer " + token);
                // Every request in this class sends this same fixed Client-ID header together with
                // the bearer token.
                con.addRequestProperty("Client-ID" , "37x8c3nqcyd1x443icdm1sdn7fg04x");
                con.connect();

                if(con.getResponseCode() == 200) {
                    // getContent on a 200 response yields the body stream, which is parsed
                    // straight into a JsonObject.
                    InputStream is = (InputStream) con.getContent();
                    InputStreamReader isr = new InputStreamReader(is);
                    JsonObject response = JsonParser.parseReader(isr).getAsJsonObject();
                    JsonArray dataArray = response.getAsJsonArray("data");
                    if(!dataArray.isEmpty()){
                        JsonObject data = dataArray.get(0).getAsJsonObject();
                        Gson gson = new Gson();
                        AdInfo adInfo = gson.fromJson(data, AdInfo.class);
                        EventBus.getDefault().post(new AutoModEvent("AD_INFO", adInfo));
                    }
                }
            }catch(IOException e){
                EventBus.getDefault().post(new LogEvent("TwitchHelix", "LOG", "Exception during ad info call: " + e.getMessage() ));
            }catch(Exception e){
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during ad info call: " + e.getMessage() ));
            }
        };
        Thread adInfoThread = new Thread(runnable);
        adInfoThread.start();
    }



    /**
     * Returns the color field of the first data entry. It returns an empty string when the status
     * is not 200, the data array is empty, the field is missing, or any exception is thrown; a
     * non-200 status is also logged. It runs on the calling thread, so within this class it is
     * reached only through getUserColor.
     */
    private String getUserColorBody(String userId){
        String userColor = "";
        try {
            String requestUrl = HELIX_URL + MessageFormat.format("/chat/color?user_id={0}", userId);


            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.addRequestProperty("Authorization", "Bearer " + this.token);
            con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");


            // getResponseCode sends the request on its own, so this method needs no explicit
            // connect().
            int responseCode = con.getResponseCode();
            if (responseCode == 200) {


                InputStream is = (InputStream) con.getContent();
                InputStreamReader isr = new InputStreamReader(is);
                JsonObject response = JsonParser.parseReader(isr).getAsJsonObject();
                JsonArray dataArray = response.getAsJsonArray("data");
                if (!dataArray.isEmpty()) {
                    JsonObject data = dataArray.get(0).getAsJsonObject();
                    if (data.has("color")) {
                        userColor = data.get("color").getAsString();
                    }
                }
            }else
                EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Shoutout - HTTP exception fetching user color: {0}", responseCode)));
        }catch (Exception ex){
            A2_2.d(ex).post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Shoutout - Exception fetching user color: {0}", ex.getMessage())));
        }
        return userColor;
    }

    /**
     * Each call builds a new single-thread executor and submits the lookup to it. Calling get() on
     * the returned Future blocks until the HTTP call ends and then yields the color, or an empty
     * string.
     */
    public Future<String> getUserColor(String userId){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        return executor.submit(() -> getUserColorBody(userId));
    }

    /**
     * Every exit path (success, non-200, empty data, network failure, or any other exception) ends
     * with latch.countDown(), which is what lets getUserId return. Any new exit path must also
     * count down, or the waiting caller never wakes.
     */
    private void getUserIdBody(String username, AtomicReference<String> result, CountDownLatch latch, Context context){
        try {
            String requestUrl = HELIX_URL + MessageFormat.format("/users?login={0}", username);
            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.addRequestProperty("Authorization", "Bearer " + this.token);
            con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");

            con.connect();
            if(con.getResponseCode() == 200){
                InputStream is = (InputStream) con.getContent();
                InputStreamReader isr = new InputStreamReader(is);
                JsonObject response = JsonParser.parseReader(isr).getAsJsonObject();
                JsonArray dataArray = response.getAsJsonArray("data");
                // A 200 with an empty data array means no account has that login, so the result is
                // set to empty. A non-200 status leaves result unchanged, and getUserId starts it
                // empty.
                if(dataArray.size() <= 0) {
                    result.set("");
                }else{
                    JsonObject data = dataArray.get(0).getAsJsonObject();
                    // A data entry without an id field also leaves result at its empty default,
                    // which callers read as not found.
                    if(data.has("id")) {
                        String userId = data.get("id").getAsString();
                        result.set(userId);
                    }
                }
            }
            latch.countDown();
        }catch(UnknownHostException | ConnectException e){
            EventBus.getDefault().post(new ToastEvent(context.getString(R.string.no_network), -1));
            latch.countDown();
        }catch (Exception e){
            A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception getting user info: " + e.getMessage() ));

            latch.countDown();
        }
    }

    // Blocks until the lookup thread finishes; an unknown user yields an empty string.
    public String getUserId(Context context, String username){
        // Starts empty, so any path that never sets it, including an interrupted wait, reads as
        // "user not found" to callers.
        final AtomicReference<String> result = new AtomicReference<>("");
        CountDownLatch latch = new CountDownLatch(1);
        Runnable runnable = () -> getUserIdBody(username, result, latch, context);

        Thread userIdThread = new Thread(runnable);
        // The lookup runs on its own thread while this thread waits on the latch, so the wait
        // below ends when getUserIdBody counts down.
        userIdThread.start();

        try {
            // Blocks the calling thread. Every caller in this class invokes getUserId from a
            // worker thread it started for that purpose.
            latch.await();
        } catch (InterruptedException e) {
            // After an interrupt the method goes on to return whatever result holds at that
            // moment, usually the empty default.
            EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("User info - Exception getting user info: {0}", e.getMessage())));
        }

        return result.get();
    }

    /**
     * Reads profile_image_url from the /users?id= lookup and returns an empty string on any
     * non-200 status, empty data, missing field or exception.
     */
    private String getUserProfilePicBody(String userId){
        String userImage = "";
        try {
            String requestUrl = HELIX_URL + MessageFormat.format("/users?id={0}", userId);


            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.addRequestProperty("Authorization", "Bearer " + this.token);
            con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");


            int responseCode = con.getResponseCode();
            if (responseCode == 200) {


                InputStream is = (InputStream) con.getContent();
                InputStreamReader isr = new InputStreamReader(is);
                JsonObject response = JsonParser.parseReader(isr).getAsJsonObject();
                JsonArray dataArray = response.getAsJsonArray("data");
                if (!dataArray.isEmpty()) {
                    JsonObject data = dataArray.get(0).getAsJsonObject();
                    if (data.has("profile_image_url")) {
                        userImage = data.get("profile_image_url").getAsString();
                    }
                }
            } else
                EventBus.getDefault().post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Shoutout - HTTP exception fetching user color: {0}", responseCode)));
        }catch (Exception ex){
            A2_2.d(ex).post(new LogEvent("TWITCH", "LOG", MessageFormat.format("Shoutout - Exception fetching user color: {0}", ex.getMessage())));
        }
        return userImage;
    }

    /**
     * Works like getUserColor, but the Future yields the profile image URL or an empty string.
     */
    public Future<String> getUserProfilePic(String userId){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        return executor.submit(() -> getUserProfilePicBody(userId));
    }

    /**
     * All three values travel in the query string, and the body is an empty JSON object. The
     * action text is passed through unchanged.
     */
    public void manageAutomodMessage(String userId, String messageId, String action){
        String requestUrl = HELIX_URL + MessageFormat.format("/moderation/automod/message?user_id={0}&msg_id={1}&action={2}", userId, messageId, action);

        postRequest(requestUrl, "{}");
    }

    public void modUser(String broadcasterId, String userId){
        String requestUrl = HELIX_URL + MessageFormat.format("/moderation/moderators?broadcaster_id={0}&user_id={1}", broadcasterId, userId);

        // A null body makes postRequestBody skip writing to the output stream, so the POST carries
        // no content.
        postRequest(requestUrl, null);
    }

    public void modUserByName(Context context, String broadcasterId, String userName){
        Runnable runnable = () -> {
            try{
                String userId = getUserId(context, userName);
                if (userId.isEmpty()){
                    String msgContent = MessageFormat.format(context.getString(R.string.user_not_found), userName);

                    SpannableString message = SpannableString.valueOf(msgContent);
                    ChatMessage chatMessage = new ChatMessage(message);
                    EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                }else{
                    modUser(broadcasterId, userId);
                }
            }catch (Exception e){
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during mod call: " + e.getMessage() ));

            }
        };
        Thread modUserThread = new Thread(runnable);
        modUserThread.start();
    }

    public void requestEventSubSubscription(EventSubRequest eventSubRequest){
        String requestUrl = "https://api.twitch.tv/helix/eventsub/subscriptions";
        Gson gson = new Gson();
        // Gson serializes the whole EventSubRequest, so its field names decide the JSON keys sent.
        String requestBody = gson.toJson(eventSubRequest);

        postRequest(requestUrl, requestBody);
    }

    public void runCommercial(String broadcasterId, String length){
        String requestUrl = "https://api.twitch.tv/helix/channels/commercial";
        // The length goes in unquoted: "60" gives "length": 60, while "abc" gives "length": abc,
        // which is not valid JSON. The outcome shows only in postRequestBody's status log.
        String requestBody = "{\"broadcaster_id\": \"" + broadcasterId + "\", \"length\": " + length + " }";

        postRequest(requestUrl, requestBody);
    }

    /**
     * Unlike the other ByName methods, this one sends the POST itself on the lookup thread instead
     * of using postRequest, so it can act on the status code. Only 429 produces a chat message;
     * every other code goes only to the Android log.
     */
    public void shoutOut(Context context, String broadcasterId, String userName, String moderatorId){
        Runnable runnable = () -> {
            try{
                String userId = getUserId(context, userName);
                if (userId.isEmpty()){
                    String msgContent = MessageFormat.format(context.getString(R.string.user_not_found), userName);

                    SpannableString message = SpannableString.valueOf(msgContent);
                    ChatMessage chatMessage = new ChatMessage(message);
                    EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                }else{
                    // The looked-up id is the target channel, and the moderatorId parameter fills
                    // the moderator_id query value.
                    String requestUrl = HELIX_URL + MessageFormat.format("/chat/shoutouts?from_broadcaster_id={0}&to_broadcaster_id={1}&moderator_id={2}",
                            broadcasterId, userId, moderatorId);



                    URL url = new URL(requestUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("POST");
                    con.addRequestProperty("Authorization", "Bearer " + this.token);
                    con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");

                    con.connect();
                    int responseCode = con.getResponseCode();
                    // 429: shoutouts are rate limited
                    if(responseCode == 429){
                        String msgContent = context.getString(R.string.shoutout_rate_limit);

                        SpannableString message = SpannableString.valueOf(msgContent);
                        ChatMessage chatMessage = new ChatMessage(message);
                        EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                    }
                    Log.i("TwitchAPI", "Shoutout call response code: " + responseCode);
                }

            }catch (UnknownHostException | ConnectException e){
                EventBus.getDefault().post(new ToastEvent(context.getString(R.string.helix_network_issues), -1));
            } catch(Exception e) {
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during shoutout call: " + e.getMessage() ));
            }
        };
        Thread shoutoutThread = new Thread(runnable);
        shoutoutThread.start();
    }

    /**
     * When slowModeOn is false, the duration is ignored; executeCommand passes an empty string in
     * that case.
     */
    public void slowMode(String broadcasterId, String moderatorId, Boolean slowModeOn, String duration){
        String requestUrl = HELIX_URL + MessageFormat.format("/chat/settings?broadcaster_id={0}&moderator_id={1}", broadcasterId, moderatorId);
        String requestBody;

        // Non-numeric text is logged and no request is sent. The parse runs on the caller's
        // thread, before any request thread starts. For example, "200" is sent as 120,
        // "1" as 3, and "45" is left unchanged.
        if(slowModeOn){
            // Clamp the wait time to 3..120 seconds
            int durationInt;
            try{
                durationInt = Integer.parseInt(duration);
            }catch (NumberFormatException e){
                EventBus.getDefault().post(new LogEvent("TwitchHelix", "LOG", "Invalid slow mode duration: " + duration));
                return;
            }
            if(durationInt > 120){
                duration = "120";
            }else if (durationInt < 3){
                duration = "3";
            }

            // An in-range value keeps the caller's original text, and either way it goes into the
            // body unquoted as a JSON number.
            requestBody = "{\"slow_mode\": " + slowModeOn + ", \"slow_mode_wait_time\": " + duration + "}";
        }else{
            requestBody = "{\"slow_mode\": " + slowModeOn + "}";
        }

        patchRequest(requestUrl, requestBody);
    }

    /**
     * Runs snoozeAdBody on a new thread. snoozeAd2 runs the same body on the caller's thread, so
     * its callers should already be off the Android main thread; a network call made there throws,
     * and the exception would only be caught below.
     */
    public void snoozeAd(Context context, String broadcasterId){
        Thread adSnoozeThread = new Thread(() -> snoozeAdBody(broadcasterId, context));
        adSnoozeThread.start();
    }

    /** Runs the snooze request of {@code request} on the calling thread (SnoozeAdTask kind 8). */
    public static void snoozeAd2(HelixRequest request, String broadcasterId, Context context) {
        request.snoozeAdBody(broadcasterId, context);
    }

    /**
     * Reports the outcome through toasts. A 200 with data posts AD_INFO and then a success toast
     * showing the snooze count from AdInfo. A 400 maps to the error toast and a 429 to the
     * too-soon toast. Any other status posts nothing.
     */
    private void snoozeAdBody(String broadcasterId, Context context){
        try {
            String requestUrl = "https://api.twitch.tv/helix/channels/ads/schedule/snooze?broadcaster_id=" + broadcasterId;
            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.addRequestProperty("Authorization", "Bearer " + this.token);
            con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");

            con.connect();
            int responseCode = con.getResponseCode();

            if (responseCode == 200) {
                InputStream is = (InputStream) con.getContent();
                InputStreamReader isr = new InputStreamReader(is);
                JsonObject response = JsonParser.parseReader(isr).getAsJsonObject();
                JsonArray dataArray = response.getAsJsonArray("data");
                if(!dataArray.isEmpty()){
                    JsonObject data = dataArray.get(0).getAsJsonObject();
                    Gson gson = new Gson();
                    AdInfo adInfo = gson.fromJson(data, AdInfo.class);
                    EventBus.getDefault().post(new AutoModEvent("AD_INFO", adInfo));

                    EventBus.getDefault().post(new ToastEvent(MessageFormat.format(context.getString(R.string.ad_snooze_success), adInfo.getSnoozeCount()), -1));
                }
            }else if (responseCode == 400){
                EventBus.getDefault().post(new ToastEvent(context.getString(R.string.ad_snooze_error), -1));

            }else if (responseCode == 429){
                EventBus.getDefault().post(new ToastEvent(context.getString(R.string.ad_snooze_too_soon), -1));
            }
        }catch (Exception e){
            A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during snooze ad call: " + e.getMessage() ));
        }
    }

    /**
     * Resolves the target channel name on a new thread, then raids from broadcasterId to the found
     * id with no body. That POST runs on yet another thread through postRequest.
     */
    public void startRaid(Context context, String broadcasterId, String toBroadcasterName){
        Runnable runnable = () -> {
            try{
                String userId = getUserId(context, toBroadcasterName);
                if (userId.isEmpty()){
                    String msgContent = MessageFormat.format(context.getString(R.string.user_not_found), toBroadcasterName);

                    SpannableString message = SpannableString.valueOf(msgContent);
                    ChatMessage chatMessage = new ChatMessage(message);
                    EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                }else{
                    String requestUrl = HELIX_URL + MessageFormat.format("/raids?from_broadcaster_id={0}&to_broadcaster_id={1}", broadcasterId, userId);

                    postRequest(requestUrl, null);
                }

            }catch (Exception e){
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during start raid call: " + e.getMessage() ));
            }
        };

        Thread startRaid = new Thread(runnable);
        startRaid.start();
    }

    /**
     * Cancelling needs only the broadcaster id; no target channel is given.
     */
    public void stopRaid(String broadcasterId){
        String requestUrl = HELIX_URL + MessageFormat.format("/raids?broadcaster_id={0}", broadcasterId);

        deleteRequest(requestUrl);
    }

    /**
     * The JSON body is written before connect() is called. getOutputStream opens the connection
     * itself, so the later connect() adds nothing. Success and a non-200 status both end as a
     * SYSTEM_MESSAGE chat line.
     */
    public void streamMarker(Context context, String broadcasterId, String description){
        Runnable runnable = () -> {
            try{
                String requestUrl = "https://api.twitch.tv/helix/streams/markers";
                URL url = new URL(requestUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/json");
                con.addRequestProperty("Authorization", "Bearer " + this.token);
                con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");
                // Gson quotes and escapes the description, while broadcasterId is joined in as a
                // raw string.
                String content = "{\"user_id\": \"" + broadcasterId + "\", \"description\": " + new Gson().toJson(description) + " }";
                byte[] sendBytes = content.getBytes(StandardCharsets.UTF_8);
                con.getOutputStream().write(sendBytes);

                con.connect();
                int responseCode = con.getResponseCode();
                String msgContent;
                if (responseCode == 200) {
                    InputStream is = (InputStream) con.getContent();
                    InputStreamReader isr = new InputStreamReader(is);
                    JsonObject response = JsonParser.parseReader(isr).getAsJsonObject();

                    // On a 200, the data array must hold at least one element. Otherwise get(0)
                    // throws, and the catch below logs it without posting any chat line.
                    int vodTimestamp = response.getAsJsonArray("data").get(0).getAsJsonObject().get("position_seconds").getAsInt();
                    // Splits total seconds into hours, minutes and seconds. For example, 3725
                    // gives 3725 % 60 = 5 seconds, (3725 / 60) % 60 = 62 % 60 = 2 minutes, and
                    // 3725 / 3600 = 1 hour. Hours are not wrapped at 24.
                    int vodSeconds = vodTimestamp % 60;
                    int vodMinutes = (vodTimestamp / 60) % 60;
                    int vodHours = (vodTimestamp / 60) / 60;

                    msgContent = MessageFormat.format(context.getString(R.string.marker_success), vodHours, vodMinutes, vodSeconds);
                }else {
                    // The status code is passed into the marker_failed text so the chat line shows
                    // which code came back.
                    msgContent = MessageFormat.format(context.getString(R.string.marker_failed), responseCode);
                }

                SpannableString message = SpannableString.valueOf(msgContent);
                ChatMessage chatMessage = new ChatMessage(message);
                EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
            }catch (Exception e){
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during marker call: " + e.getMessage() ));
            }
        };
        Thread markerThread = new Thread(runnable);
        markerThread.start();
    }

    public void subscriberOnly(String broadcasterId, String moderatorId, Boolean subsOn){
        String requestUrl = HELIX_URL + MessageFormat.format("/chat/settings?broadcaster_id={0}&moderator_id={1}",
                broadcasterId, moderatorId);

        // Uses the same chat-settings PATCH as emoteOnly but sets subscriber_mode.
        String bodyContent = "{\"subscriber_mode\": " + subsOn + "}";
        patchRequest(requestUrl, bodyContent);
    }

    public void timeoutUser(String broadcasterId, String moderatorId, String userId, String duration){
        String requestUrl = HELIX_URL + MessageFormat.format("/moderation/bans?broadcaster_id={0}&moderator_id={1}", broadcasterId, moderatorId);

        // Same endpoint and body as banUser, plus a duration inserted unquoted: "600" gives
        // "duration": 600. executeCommand has no command that calls this method.
        String requestBody = "{\"data\" : {\"user_id\": \"" + userId + "\", \"duration\": " + duration + ", \"reason\": \"\" }}";

        postRequest(requestUrl, requestBody);
    }

    public void unbanUser(String broadcasterId, String moderatorId, String userId){
        // All three ids go in the query string, and the DELETE has no body.
        String requestUrl = HELIX_URL + MessageFormat.format("/moderation/bans?broadcaster_id={0}&moderator_id={1}&user_id={2}", broadcasterId, moderatorId, userId);

        deleteRequest(requestUrl);
    }

    /**
     * Same lookup-then-act flow as banUserByName, ending in unbanUser. An unknown name posts the
     * user_not_found chat line instead.
     */
    public void unbanUserByName(Context context, String broadcasterId, String moderatorId, String userName){
        Runnable runnable = () -> {
            try{
                String userId = getUserId(context, userName);
                if (userId.isEmpty()){
                    String msgContent = MessageFormat.format(context.getString(R.string.user_not_found), userName);

                    SpannableString message = SpannableString.valueOf(msgContent);
                    ChatMessage chatMessage = new ChatMessage(message);
                    EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                }else{
                    unbanUser(broadcasterId, moderatorId, userId);
                }
            }catch (Exception e){
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during unban call: " + e.getMessage() ));
            }
        };
        Thread unbanUserThread = new Thread(runnable);
        unbanUserThread.start();
    }

    public void unmodUser(String broadcasterId, String userId, String userName){
        // DELETE on the moderators endpoint with both ids in the query. The userName parameter
        // plays no part in the request.
        String requestUrl = HELIX_URL + MessageFormat.format("/moderation/moderators?broadcaster_id={0}&user_id={1}", broadcasterId, userId);

        deleteRequest(requestUrl);
    }

    /**
     * Same lookup-then-act flow as the other ByName methods, ending in unmodUser.
     */
    public void unmodUserByName(Context context, String broadcasterId, String userName){
        Runnable runnable = () -> {
            try{
                String userId = getUserId(context, userName);
                if (userId.isEmpty()){
                    String msgContent = MessageFormat.format(context.getString(R.string.user_not_found), userName);

                    SpannableString message = SpannableString.valueOf(msgContent);
                    ChatMessage chatMessage = new ChatMessage(message);
                    EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                }else{
                    unmodUser(broadcasterId, userId, userName);
                }
            }catch (Exception e){
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during unmod call: " + e.getMessage() ));
            }
        };
        Thread unmodUserThread = new Thread(runnable);
        unmodUserThread.start();
    }

    public void unvipUser(String broadcasterId, String userId, String userName){
        // DELETE on the channel VIP endpoint. Only the two ids reach the request.
        String requestUrl = HELIX_URL + MessageFormat.format("/channels/vips?broadcaster_id={0}&user_id={1}", broadcasterId, userId);

        deleteRequest(requestUrl);
    }

    /**
     * Same lookup-then-act flow, ending in unvipUser.
     */
    public void unvipUserByName(Context context, String broadcasterId, String userName){
        Runnable runnable = () -> {
            try{
                String userId = getUserId(context, userName);
                if (userId.isEmpty()){
                    String msgContent = MessageFormat.format(context.getString(R.string.user_not_found), userName);

                    SpannableString message = SpannableString.valueOf(msgContent);
                    ChatMessage chatMessage = new ChatMessage(message);
                    EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                }else{
                    unvipUser(broadcasterId, userId, userName);
                }
            }catch (Exception e){
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during unvip call: " + e.getMessage() ));
            }
        };
        Thread fetchVipUser = new Thread(runnable);
        fetchVipUser.start();
    }

    public void vipUser(String broadcasterId, String userId, String userName){
        // POST to the same VIP endpoint with no body. userName is not used in the request.
        String requestUrl = HELIX_URL + MessageFormat.format("/channels/vips?broadcaster_id={0}&user_id={1}", broadcasterId, userId);

        postRequest(requestUrl, null);
    }

    /**
     * Same lookup-then-act flow, ending in vipUser.
     */
    public void vipUserByName(Context context, String broadcasterId, String userName){
        Runnable runnable = () -> {
            try{
                String userId = getUserId(context, userName);
                if (userId.isEmpty()){
                    String msgContent = MessageFormat.format(context.getString(R.string.user_not_found), userName);

                    SpannableString message = SpannableString.valueOf(msgContent);
                    ChatMessage chatMessage = new ChatMessage(message);
                    EventBus.getDefault().post(new AutoModEvent("SYSTEM_MESSAGE", chatMessage));
                }else{
                    vipUser(broadcasterId, userId, userName);
                }
            }catch (Exception e){
                A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", "Exception during vip call: " + e.getMessage() ));
            }
        };
        Thread fetchVipUser = new Thread(runnable);
        fetchVipUser.start();
    }

    private void deleteRequest(String requestUrl){
        // Fire-and-forget: each call starts its own thread, so requests from calls made back to
        // back have no set order on the wire.
        Thread deleteThread = new Thread(() -> deleteRequestBody(requestUrl));
        deleteThread.start();
    }

    private void deleteRequestBody(String requestUrl){
        try{
            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("DELETE");
            con.setRequestProperty("Content-Type", "application/json");
            con.addRequestProperty("Authorization", "Bearer " + this.token);
            con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");
            con.connect();
            // The status code is read only so the request is actually sent and its reply awaited.
            // The value is discarded, so a rejected DELETE posts no event.
            con.getResponseCode();
        }catch (Exception e){
            A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", MessageFormat.format("Helix DELETE request {0} exception: {1}", requestUrl, e.getMessage())));
        }

    }

    private void patchRequest(String requestUrl, String content){
        // Each PATCH runs on its own thread, so "/slow 10" followed quickly by "/slowoff" can
        // reach the server in either order.
        Thread patchThread = new Thread(() -> patchRequestBody(requestUrl, content));
        patchThread.start();
    }

    private void patchRequestBody(String requestUrl, String content){
        try{
            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("PATCH");
            con.setRequestProperty("Content-Type", "application/json");
            con.addRequestProperty("Authorization", "Bearer " + this.token);
            con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");
            // content must not be null here. A null makes getBytes throw inside the try, and the
            // catch logs it together with the URL.
            byte[] sendBytes = content.getBytes(StandardCharsets.UTF_8);
            con.getOutputStream().write(sendBytes);
            con.connect();
            // As in deleteRequestBody, the code is read only to finish the exchange and is
            // otherwise ignored.
            con.getResponseCode();

        }catch (Exception e){
            A2_2.d(e).post(new LogEvent("TwitchHelix", "LOG", MessageFormat.format("Helix PATCH request {0} exception: {1}", requestUrl, e.getMessage())));
        }
    }

    private void postRequest(String requestUrl, String content){
        // Same fire-and-forget threading as the DELETE and PATCH helpers. A null content sends a
        // POST with no body.
        Thread postThread = new Thread(() -> postRequestBody(requestUrl, content));
        postThread.start();
    }

    private void postRequestBody(String requestUrl, String content){
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.addRequestProperty("Authorization", "Bearer " + this.token);
            con.addRequestProperty("Client-ID", "37x8c3nqcyd1x443icdm1sdn7fg04x");
            if(content != null){
                byte[] sendBytes = content.getBytes(StandardCharsets.UTF_8);
                con.getOutputStream().write(sendBytes);
            }
            con.connect();
            int responseCode = con.getResponseCode();
            // Every status other than 202 is logged with its code, including other 2xx codes, so a
            // logged code here does not by itself mean the call failed.
            if(responseCode != 202){
                EventBus.getDefault().post(new LogEvent("TwitchHelix", "LOG", MessageFormat.format("Helix POST request {0} exception: {1}", requestUrl, responseCode)));
            }
        }catch(IOException e){
            // I/O errors are only logged. The broader catch below also records the exception with
            // CrashReporter.
            EventBus.getDefault().post(new LogEvent("TwitchHelix", "LOG", MessageFormat.format("Helix POST request {0} exception: {1}", requestUrl, e.getMessage())));
        }
        catch (Exception e){
            EventBus.getDefault().post(new LogEvent("TwitchHelix", "LOG", MessageFormat.format("Helix POST request {0} exception: {1}", requestUrl, e.getMessage())));
            CrashReporter.getInstance().recordException(e);
        }
    }
}
