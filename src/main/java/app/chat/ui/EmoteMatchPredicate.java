/*
 * Matches an Emote whose id equals the name of the old value in a 7TV emote set update. Every
 * tested object is cast to Emote, and a null id or old value throws NullPointerException.
 */
package app.chat.ui;

import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.seventv.EmoteSet7TVUpdateEventPulled;

public final class EmoteMatchPredicate implements java.util.function.Predicate {
    public final EmoteSet7TVUpdateEventPulled pulled;
    public final int mode;

    public EmoteMatchPredicate(EmoteSet7TVUpdateEventPulled pulled, int mode) {
        this.mode = mode;
        this.pulled = pulled;
    }

    @Override
    public boolean test(Object o) {
        switch (mode) {
            case 0: return ((Emote)o).getId().equals(pulled.getOldValue().getName());
            default: return ((Emote)o).getId().equals(pulled.getOldValue().getName());
        }
    }
}
