/*
 * A java.util.function.Function that maps each item to its event time stamp, for use as a sort
 * key.
 */
package app.functions;

import com.mivivan.lorlara.data.Event;

import java.util.function.Function;

/** The sort key of a list (kind 4: an event's time, for the event list's newest-first order). */
public final class KeySelector implements Function {
    public final int kind;

    public KeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object item) {
        // kind is not consulted: every item is cast to Event, so any other item type throws
        // ClassCastException.
        return ((Event) item).getTimeStamp();
    }
}
