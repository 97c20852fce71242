/*
 * A Predicate over MediaRequest items that is true for each request not marked as a replay, so
 * removing the items that pass leaves only the replays.
 */
package util;

import com.mivivan.lorlara.data.melnolor.MediaRequest;

import java.util.function.Predicate;

/**
 * Picks the items a list drops (kind 3: the media requests that came from the server, so a fresh
 * fetch replaces them while the replays the user queued stay).
 */
public final class ItemFilter implements Predicate {
    public final int kind;

    public ItemFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object item) {
        // Every item must be a MediaRequest; any other item throws ClassCastException.
        return !((MediaRequest) item).isReplay();
    }
}
