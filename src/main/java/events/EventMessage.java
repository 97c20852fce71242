/*
 * Immutable message for the event list, told apart by type. The redemption constructor fills only
 * redemption, the others leave it null, and the reload form leaves event null as well.
 */
package events;

import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.twitch.eventsub.events.ChannelPointRedemptionEvent;

/** An update for the event list: a new event to show, or a request to reload the list. */
public class EventMessage {
    public final String type;
    public final Event event;
    public final ChannelPointRedemptionEvent redemption;

    /** The stored events changed: the event list reloads. */
    public EventMessage() {
        this("RELOAD_EVENT_LIST", null);
    }

    public EventMessage(String type, Event event) {
        this.type = type;
        this.event = event;
        this.redemption = null;
    }

    public EventMessage(ChannelPointRedemptionEvent redemption) {
        this.type = "NEW_CHANNEL_POINT_REDEMPTION";
        this.event = null;
        this.redemption = redemption;
    }
}
