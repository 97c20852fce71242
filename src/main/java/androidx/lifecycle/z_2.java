/*
 * Applies 7TV emote set updates from an event stream to an EmoteCache. Pulled emotes are removed
 * from its search list and its pending list, and pushed emotes are parsed into Emote objects and
 * added to both. Every event body is parsed as an EmoteSet7TVUpdateEvent, and anything that fails
 * or has another type is ignored. Failures that come with a response are handed to TaggedDelegate
 * for logging.
 */
package androidx.lifecycle;

import com.google.gson.Gson;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.seventv.Emote7TV;
import com.mivivan.lorlara.data.seventv.EmoteSet7TVUpdateEvent;
import com.mivivan.lorlara.data.seventv.EmoteSet7TVUpdateEventBody;
import com.mivivan.lorlara.data.seventv.EmoteSet7TVUpdateEventPulled;
import com.mivivan.lorlara.data.seventv.EmoteSet7TVUpdateEventPushed;

import java.util.ArrayList;

import app.chat.ui.EmoteCache;
import app.chat.ui.EmoteMatchPredicate;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

/**
 * The app's event stream listeners, merged by R8 into one class picked by {@code kind}. Kind 10
 * keeps the channel's 7TV emotes ({@code target}, an EmoteCache) in step with its emote set: each
 * "emote_set.update" event adds the pushed emotes and drops the pulled ones.
 */
public final class z_2 extends EventSourceListener {
    public final int kind;
    public final Object target;

    public z_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onEvent(EventSource eventSource, String id, String type, String data) {
        EmoteSet7TVUpdateEvent event;
        try {
            // Gson returns null for empty data, which the check below drops.
            event = new Gson().fromJson(data, EmoteSet7TVUpdateEvent.class);
        } catch (RuntimeException e) {
            // Not an emote set event (a hello or heartbeat body, or malformed data): ignored.
            return;
        }
        // Only an "emote_set.update" event with a body changes anything.
        if (event == null || !"emote_set.update".equals(event.getType()) || event.getBody() == null) {
            return;
        }
        EmoteCache owner = (EmoteCache) target;
        EmoteSet7TVUpdateEventBody body = event.getBody();
        // The search list is replaced, never changed in place, so a chat line copying it meanwhile
        // still reads a whole list; the pending list is the loader's own and is changed in place.
        ArrayList searchResults = new ArrayList(owner.searchResults);
        // Removals run before additions, so an emote that is both pulled and pushed in one event
        // ends up present.
        if (body.getPulled() != null) {
            for (EmoteSet7TVUpdateEventPulled pulled : body.getPulled()) {
                if (pulled != null && pulled.getOldValue() != null) {
                    // EmoteMatchPredicate gets 0 for the search list and 1 for the pending list. A
                    // pulled entry without an old value is skipped.
                    searchResults.removeIf(new EmoteMatchPredicate(pulled, 0));
                    owner.sevenTvPending.removeIf(new EmoteMatchPredicate(pulled, 1));
                }
            }
        }
        if (body.getPushed() != null) {
            for (EmoteSet7TVUpdateEventPushed pushed : body.getPushed()) {
                Emote7TV emote = pushed == null ? null : pushed.getEmote();
                if (emote != null) {
                    // parseEmote7TV runs once for each list, both times with the label "channel".
                    searchResults.add(Emote.parseEmote7TV(emote, "channel"));
                    owner.sevenTvPending.add(Emote.parseEmote7TV(emote, "channel"));
                }
            }
        }
        // Assigned last, so readers see either the old list or the one holding all of this event's
        // changes.
        owner.searchResults = searchResults;
    }

    @Override
    public void onFailure(EventSource eventSource, Throwable t, Response response) {
        // A failure without a response, such as a dropped connection in OkHttp, is not logged.
        if (response != null) {
            TaggedDelegate.logEventSourceFailure(eventSource, response);
        }
    }
}
