/*
 * Handles MelnoLor socket callbacks, with each listener instance bound to one action code that
 * picks the branch taken in call. Event branches turn the first callback argument, a JSONObject,
 * into an Event. Live events are posted on the default EventBus, and replayed and test events go
 * only to the speech checks. Subscribers, tips and cheers may be read aloud through the service's
 * speak method when the matching AI_TTS preference is on and any minimum is met, all read from the
 * service's preferences. The remaining action codes only report connection status through
 * ConnectionStrategy.showStatus.
 */
package app.melnolor.events;

import com.google.gson.JsonObject;

import java.util.Map;

import parsing.JsonUtil;

import android.support.v4.media.session.TextUtil;
import com.bumptech.glide.c_2;
import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.melnolor.MelnoLorService;

import org.greenrobot.eventbus.EventBus;
import logging.ConnectionStrategy;
import app.crashlytics.CrashReporter;
import events.EventMessage;
import events.LogEvent;

import java.time.Instant;
import java.util.Date;

import org.json.JSONObject;

import io.socket.emitter.Emitter;

/**
 * Socket listener for MelnoLor whose behaviour is picked by the action code given at
 * construction: 0 live event, 1 replayed latest event, 2 test event, 3 disconnect, any other value
 * connect.
 */
public final class MelnoLorEventHandler implements Emitter.Listener {
    /**
     * Fixed at construction and read once per call, so each behaviour needs its own listener
     * instance.
     */
    public final int action;
    /**
     * Supplies the preferences that hold the speech switches and minimums, the speak method, and
     * the first argument to showStatus.
     */
    public final MelnoLorService service;

    public MelnoLorEventHandler(MelnoLorService melnoLorService, int action) {
        this.action = action;
        this.service = melnoLorService;
    }

    @Override
    public final void call(Object[] args) {
        String optString;
        int ignored = MelnoLorService.NONE;
        // Codes 0, 1 and 2 read args[0] as a JSONObject, so an empty argument array throws
        // ArrayIndexOutOfBoundsException and another argument type throws ClassCastException,
        // neither caught here.
        switch (action) {
            case 0:
                // Live event
                String payload = ((JSONObject) args[0]).toString();
                // The org.json object is serialised to text and parsed again so the Gson API can
                // be used; the cast assumes the payload is a JSON object.
                JsonObject json = (JsonObject) JsonUtil.parse(payload);
                Event event = c_2.p(json);
                String eventType = event.getEventType();
                // A string switch on a null event type throws NullPointerException, which is not
                // caught in this branch.
                switch (eventType) {
                    // Follows and raids are only forwarded for display and are never spoken.
                    case "follow":
                    case "raid":
                        EventBus.getDefault().post(new EventMessage("NEW_SE_EVENT", event));
                        break;
                    case "subscriber":
                        EventBus.getDefault().post(new EventMessage("NEW_SE_EVENT", event));
                        try {
                            boolean enabled = service.preferences.getBoolean("AI_TTS_SUBS", false);
                            // Gifted subscriptions and empty messages stay silent; a null message
                            // throws and is caught below, so the event is still shown but not
                            // spoken.
                            if (enabled && !event.getGifted() && !event.getMessage().isEmpty()) {
                                service.speak(event.getMessage());
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            A2_2.d(e).post(new LogEvent("MelnoLorService", "LOG", A2_2.f(e, new StringBuilder("Exception parsing subscriber event: "))));
                            return;
                        }
                    case "tip":
                        EventBus.getDefault().post(new EventMessage("NEW_SE_EVENT", event));
                        // A tip without an amount is still shown but skips the speech check.
                        if (event.getAmount() != null) {
                            try {
                                boolean enabled = service.preferences.getBoolean("AI_TTS_TIPS", false);
                                // For example, amount "2.50" against the default minimum "1" gives
                                // 2.5 >= 1.0, so it is spoken; "0.99" is not. A non-numeric amount
                                // or minimum throws NumberFormatException, which the catch below
                                // handles.
                                double amount = Double.parseDouble(event.getAmount());
                                double minimum = Double.parseDouble(service.preferences.getString("AI_TTS_TIPS_MINIMUM", "1"));
                                if (enabled && amount >= minimum) {
                                    service.speak(event.getMessage());
                                    return;
                                }
                                return;
                            } catch (Exception e) {
                                A2_2.d(e).post(new LogEvent("MelnoLorService", "LOG", A2_2.f(e, new StringBuilder("Exception parsing tip event: "))));
                                return;
                            }
                        }
                        return;
                    case "cheer":
                        EventBus.getDefault().post(new EventMessage("NEW_SE_EVENT", event));
                        if (event.getAmount() != null) {
                            try {
                                boolean enabled = service.preferences.getBoolean("AI_TTS_CHEERS", false);
                                // Bits are parsed as integers, so a value such as "100.5" throws
                                // and is handled by the catch below. With the default minimum of
                                // 100, 150 bits are spoken and 99 are not.
                                int bitsAmount = Integer.parseInt(event.getAmount());
                                int cheersMinimum = Integer.parseInt(service.preferences.getString("AI_TTS_CHEERS_MINIMUM", "100"));
                                if (enabled && bitsAmount >= cheersMinimum) {
                                    // The message goes through TextUtil.clean and is then trimmed
                                    // before speaking; tips and subscriber messages are spoken as
                                    // received.
                                    service.speak(TextUtil.clean(event.getMessage()).trim());
                                    return;
                                }
                                return;
                            } catch (Exception e) {
                                A2_2.d(e).post(new LogEvent("MelnoLorService", "LOG", A2_2.f(e, new StringBuilder("Exception parsing cheer event: "))));
                                return;
                            }
                        }
                        return;
                    case "communityGiftPurchase":
                        // Community gift purchases post RELOAD_EVENT_LIST instead of NEW_SE_EVENT
                        // and are never spoken.
                        EventBus.getDefault().post(new EventMessage("RELOAD_EVENT_LIST", event));
                        return;
                    // Any other event type is dropped without a post or speech.
                    default:
                        return;
                }
            case 1:
                // Replayed "latest" event
                String replayPayload = ((JSONObject) args[0]).toString();
                JsonObject replayJson = (JsonObject) JsonUtil.parse(replayPayload);
                Map settings = replayJson.asMap();
                // The "name" key tells which latest slot was replayed; when it is missing, the
                // empty string matches none of the three names checked below.
                if (settings.containsKey("name")) {
                    optString = replayJson.get("name").getAsString();
                } else {
                    optString = "";
                }
                Event replayEvent = c_2.p(replayJson);
                // The replay name overrides whatever type the converted event had, so "tip-latest"
                // always yields a "tip" event.
                if (optString.equals("tip-latest")) {
                    replayEvent.setEventType("tip");
                }
                if (optString.equals("subscriber-latest")) {
                    replayEvent.setEventType("subscriber");
                }
                if (optString.equals("cheer-latest")) {
                    replayEvent.setEventType("cheer");
                }
                // At most one of the three checks below can match, because each compares the same
                // event type; each has its own catch, so a parse failure is reported with its kind
                // and the method still returns normally.
                try {
                    if ("tip".equals(replayEvent.getEventType()) && replayEvent.getAmount() != null) {
                        try {
                            boolean enabled = service.preferences.getBoolean("AI_TTS_TIPS", false);
                            double amount = Double.parseDouble(replayEvent.getAmount());
                            double minimum = Double.parseDouble(service.preferences.getString("AI_TTS_TIPS_MINIMUM", "1"));
                            if (enabled && amount >= minimum) {
                                service.speak(replayEvent.getMessage());
                            }
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                            EventBus.getDefault().post(new LogEvent("MelnoLorService", "LOG", "Exception parsing tip replay event: " + e.getMessage()));
                        }
                    }
                    if ("cheer".equals(replayEvent.getEventType()) && replayEvent.getAmount() != null) {
                        try {
                            boolean enabled = service.preferences.getBoolean("AI_TTS_CHEERS", false);
                            int bitsAmount = Integer.parseInt(replayEvent.getAmount());
                            int cheersMinimum = Integer.parseInt(service.preferences.getString("AI_TTS_CHEERS_MINIMUM", "100"));
                            if (enabled && bitsAmount >= cheersMinimum) {
                                service.speak(TextUtil.clean(replayEvent.getMessage()).trim());
                            }
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                            EventBus.getDefault().post(new LogEvent("MelnoLorService", "LOG", "Exception parsing cheer replay event: " + e.getMessage()));
                        }
                    }
                    // Unlike tips and cheers, the subscriber check needs no amount.
                    if ("subscriber".equals(replayEvent.getEventType())) {
                        try {
                            boolean enabled = service.preferences.getBoolean("AI_TTS_SUBS", false);
                            if (enabled && !replayEvent.getGifted() && !replayEvent.getMessage().isEmpty()) {
                                service.speak(replayEvent.getMessage());
                            }
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                            EventBus.getDefault().post(new LogEvent("MelnoLorService", "LOG", "Exception parsing subscriber replay event: " + e.getMessage()));
                        }
                    }
                    return;
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("MelnoLorService", "LOG", A2_2.f(e, new StringBuilder("Exception parsing event: "))));
                    return;
                }
            case 2:
                // Test event
                String testPayload = ((JSONObject) args[0]).toString();
                JsonObject testJson = (JsonObject) JsonUtil.parse(testPayload);
                Map settings2 = testJson.asMap();
                // "listener" plays the role that "name" plays for replays and is applied after the
                // fields are filled.
                String listener = settings2.containsKey("listener") ? testJson.get("listener").getAsString() : "";
                // Built field by field rather than by the converter used in the other branches, so
                // any key absent from the payload leaves its field at the Event default.
                Event testSEEvent = new Event();
                try {
                    // Without an "event" object no fields are set here, and only the listener
                    // override below can give the event a type.
                    if (settings2.containsKey("event")) {
                        JsonObject eventelem = testJson.get("event").getAsJsonObject();
                        Map eventSettings = eventelem.asMap();
                        testSEEvent.setSource("melnolor");
                        // The id, type, activity group and creation time come from the top-level
                        // payload, while user and amount fields come from the nested event object.
                        if (settings2.containsKey("_id")) {
                            testSEEvent.setEventId(testJson.get("_id").getAsString());
                        }
                        if (settings2.containsKey("type")) {
                            testSEEvent.setEventType(testJson.get("type").getAsString());
                        }
                        if (settings2.containsKey("activityGroup")) {
                            testSEEvent.setActivityGroupId(testJson.get("activityGroup").getAsString());
                        }
                        if (eventSettings.containsKey("name")) {
                            testSEEvent.setUsername(eventelem.get("name").getAsString());
                        }
                        // Assigned after "name", so displayName wins when both are present.
                        if (eventSettings.containsKey("displayName")) {
                            testSEEvent.setUsername(eventelem.get("displayName").getAsString());
                        }
                        if (eventSettings.containsKey("message")) {
                            testSEEvent.setMessage(eventelem.get("message").getAsString());
                        }
                        if (settings2.containsKey("createdAt")) {
                            // Instant.parse accepts only an ISO-8601 instant with an offset such
                            // as a trailing Z; anything else throws DateTimeParseException and
                            // ends the filling of fields.
                            testSEEvent.setTimeStamp(Date.from(Instant.parse(testJson.get("createdAt").getAsString())));
                        }
                        if (eventSettings.containsKey("quantity")) {
                            testSEEvent.setQuantity(eventelem.get("quantity").getAsString());
                        }
                        if (eventSettings.containsKey("amount")) {
                            testSEEvent.setAmount(eventelem.get("amount").getAsString());
                        }
                        if (eventSettings.containsKey("tier")) {
                            testSEEvent.setTier(eventelem.get("tier").getAsString());
                        }
                        if (eventSettings.containsKey("currency")) {
                            testSEEvent.setCurrency(eventelem.get("currency").getAsString());
                        }
                        if (eventSettings.containsKey("streak")) {
                            testSEEvent.setStreak(eventelem.get("streak").getAsString());
                        }
                        if (eventSettings.containsKey("gifted")) {
                            testSEEvent.setGifted(eventelem.get("gifted").getAsBoolean());
                        }
                        if (eventSettings.containsKey("sender")) {
                            testSEEvent.setSender(eventelem.get("sender").getAsString());
                        }
                    }
                } catch (Exception e) {
                    CrashReporter.getInstance().log("Log SE Test event: " + testJson.toString());
                    CrashReporter.getInstance().recordException(e);
                    EventBus.getDefault().post(new LogEvent("MelnoLorHelper", "LOG", A2_2.f(e, new StringBuilder("Exception while running test SE event: "))));
                }
                // Applied after the try block, so even a partly built event gets the type named by
                // the listener.
                if (listener.equals("tip-latest")) {
                    testSEEvent.setEventType("tip");
                }
                if (listener.equals("cheer-latest")) {
                    testSEEvent.setEventType("cheer");
                }
                if (listener.equals("subscriber-latest")) {
                    testSEEvent.setEventType("subscriber");
                }
                try {
                    // The same three exclusive checks as the replay branch, run on the hand-built
                    // test event, with each catch naming the test kind.
                    if ("tip".equals(testSEEvent.getEventType()) && testSEEvent.getAmount() != null) {
                        try {
                            boolean enabled = service.preferences.getBoolean("AI_TTS_TIPS", false);
                            double amount = Double.parseDouble(testSEEvent.getAmount());
                            double minimum = Double.parseDouble(service.preferences.getString("AI_TTS_TIPS_MINIMUM", "1"));
                            if (enabled && amount >= minimum) {
                                service.speak(testSEEvent.getMessage());
                            }
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                            EventBus.getDefault().post(new LogEvent("MelnoLorService", "LOG", "Exception parsing tip test event: " + e.getMessage()));
                        }
                    }
                    if ("cheer".equals(testSEEvent.getEventType()) && testSEEvent.getAmount() != null) {
                        try {
                            boolean enabled = service.preferences.getBoolean("AI_TTS_CHEERS", false);
                            int bitsAmount2 = Integer.parseInt(testSEEvent.getAmount());
                            int cheersMinimum2 = Integer.parseInt(service.preferences.getString("AI_TTS_CHEERS_MINIMUM", "100"));
                            if (enabled && bitsAmount2 >= cheersMinimum2) {
                                service.speak(TextUtil.clean(testSEEvent.getMessage()).trim());
                            }
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                            EventBus.getDefault().post(new LogEvent("MelnoLorService", "LOG", "Exception parsing cheer test event: " + e.getMessage()));
                        }
                    }
                    if ("subscriber".equals(testSEEvent.getEventType())) {
                        try {
                            boolean enabled = service.preferences.getBoolean("AI_TTS_SUBS", false);
                            if (enabled && !testSEEvent.getGifted() && !testSEEvent.getMessage().isEmpty()) {
                                service.speak(testSEEvent.getMessage());
                            }
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                            EventBus.getDefault().post(new LogEvent("MelnoLorService", "LOG", "Exception parsing subscriber test event: " + e.getMessage()));
                        }
                    }
                    return;
                } catch (Exception e) {
                    A2_2.d(e).post(new LogEvent("MelnoLorService", "LOG", A2_2.f(e, new StringBuilder("Exception parsing test event: "))));
                    return;
                }
            case 3:
                // Code 3 only reports the status; it does not touch the event data or the
                // preferences.
                ConnectionStrategy.showStatus(service, "MelnoLor", "Disconnected to MelnoLor");
                return;
            // Any code other than 0 to 3 is treated as a connection and reports the connected
            // status.
            default:
                JSONObject connectData = (JSONObject) args[0];
                String message = "Connected to MelnoLor";
                ConnectionStrategy.showStatus(service, "MelnoLor", message);
                return;
        }
    }
}
