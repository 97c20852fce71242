/*
 * One websocket listener class serves two kinds of connection, chosen by mode, and casts owner to
 * the matching type in each branch, so mode and owner must be passed as a matching pair. Mode 0
 * runs an IRC chat login owned by a BackgroundService, and its only reply to incoming text is
 * PONG. Any nonzero mode opens a JSON session owned by an ObsClient: it sends an auth-required
 * request on open, then routes replies by message-id to response handlers and scene-switch events
 * to the client's consumer. Close and failure are reported to the client only in mode 1.
 */
package app.chat.ui;

import app.notification.Notifier;
import parsing.JsonUtil;

import com.mivivan.obs.events.EventType;
import com.mivivan.obs.events.SwitchScenesEvent;
import com.mivivan.obs.requests.GetAuthRequiredRequest;
import com.mivivan.obs.requests.ResponseBase;
import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.OBSService;

import java.text.MessageFormat;
import java.util.ArrayList;

public final class ChatSocketListener extends socket.SocketListener {
    // 0: IRC, 1: OBS
    public final int mode;
    public final Object owner;

    public ChatSocketListener(int option, Object host) {
        super();
        mode = option;
        owner = host;
    }

    @Override
    public void onClosed(int code, String reason) {
        switch (mode) {
            case 1:
                super.onClosed(code, reason);
                // The listeners field is cast to an ArrayList of ObsServiceListener. Each
                // listener's service posts a notification with the close reason formatted into a
                // string resource, then updates its connection state.
                ObsClient client = (ObsClient)owner;
                for (ObsServiceListener listener : (ArrayList<ObsServiceListener>) client.listeners) {
                    int unused = OBSService.DEFAULT_ZERO;
                    OBSService obsService = listener.service;
                    Notifier.post(obsService, "OBS", MessageFormat.format(obsService.getString(2131952087), reason));
                    obsService.setConnectionState(false, true);
                }
                break;
            default:
                super.onClosed(code, reason);
                break;
        }
    }

    @Override
    public void onFailure(Throwable throwable, okhttp3.Response response) {
        switch (mode) {
            case 1:
                super.onFailure(throwable, response);
                ((ObsClient)owner).notifyConnectFailed("Connect reach OBS on the specified address");
                break;
            default:
                super.onFailure(throwable, response);
                break;
        }
    }

    @Override
    public void onMessage(final String s) {
        switch (mode) {
            default:
                final ObsClient client = (ObsClient)owner;
                final com.google.gson.JsonObject json;
                // A parse error and valid JSON that is not an object, such as a bare array, both
                // end in notifyConnectFailed and drop the message.
                try {
                    com.google.gson.JsonElement element = JsonUtil.parse(s);
                    if (element instanceof com.google.gson.JsonObject) {
                        json = element.getAsJsonObject();
                    } else {
                        client.notifyConnectFailed("Received message is not a JsonObject");
                        return;
                    }
                } catch (Throwable tc) {
                    client.notifyConnectFailed("Failed to process message from websocket");
                    return;
                }

                final java.util.Map elMap = json.asMap();

                try {
                    // A message-id marks a reply to an earlier request. The id is looked up in
                    // getVolumeHandlers to choose the response class to deserialize into, so the
                    // id of each request must be registered there before its reply arrives. If
                    // handling throws, the reported failure names that class.
                    if (elMap.containsKey("message-id")) {/*Response*/
                        final Class<? extends ResponseBase> responseClass = (Class<? extends ResponseBase>) client.getVolumeHandlers.get(json.get("message-id").getAsString());
                        final ResponseBase resp = (ResponseBase)client.jsonParser.fromJson(json, responseClass);
                        try {
                            ObsClient.handleResponse(client, resp, responseClass);
                        } catch (Throwable tc) {
                            client.notifyConnectFailed("Failed to process response '" + responseClass.getSimpleName() + "' from websocket");
                        }
                    } else if (elMap.containsKey("update-type")) {/*Event*/
                        EventType eventType;
                        try {
                            // An update-type that is not an EventType constant is ignored without
                            // reporting an error.
                            eventType = EventType.valueOf(json.get("update-type").getAsString());
                        } catch (IllegalArgumentException ignored) {
                            return;
                        }

                        try {
                            // Only SwitchScenes events are delivered, and only while a consumer is
                            // set; the raw text is parsed again into a SwitchScenesEvent for it.
                            if (eventType == EventType.SwitchScenes) {
                                ObsResponseConsumer consumer1 = client.consumer;
                                if (consumer1 != null) {
                                    SwitchScenesEvent eventResponse = (SwitchScenesEvent) client.jsonParser.fromJson(s, SwitchScenesEvent.class);
                                    consumer1.accept(eventResponse);
                                }
                            }
                        } catch (Throwable tc) {
                            client.notifyConnectFailed("Failed to process message from websocket");
                        }
                    }
                } catch (Throwable tc) {
                    client.notifyConnectFailed("Failed to process message from websocket");
                }
                break;
            case 0:
                // Once PRIVMSG is excluded the condition reduces to: contains PING, lacks PRIVMSG
                // and lacks 376. So "PING :tmi.twitch.tv" gets a PONG, while a chat line that
                // mentions PING inside a PRIVMSG does not.
                if((!s.contains("376") || s.contains("PRIVMSG")) && s.contains("PING") && !s.contains("PRIVMSG")) ((BackgroundService)owner).senderClient.send("PONG :tmi.twitch.tv");
                break;
        }
    }

    @Override
    public void onOpen(okhttp3.Response response) {
        switch (mode) {
            default:
                // Nonzero modes start the session by sending a GetAuthRequiredRequest, serialized
                // with the client's jsonParser, through its sender.
                GetAuthRequiredRequest baseRequest = new GetAuthRequiredRequest((ObsClient)owner);
                ((ObsClient)owner).sender.send(((ObsClient)owner).jsonParser.toJson(baseRequest));
                break;
            case 0:
                BackgroundService service = (BackgroundService)owner;
                // PASS is sent before NICK, and the login is lowercased, so a login of "Streamer"
                // is sent as "NICK streamer".
                service.senderClient.send("PASS oauth:" + service.twitchOauth);
                service.senderClient.send("NICK " + service.twitchLogin.toLowerCase());
                break;
        }
    }
}
