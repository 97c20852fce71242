/*
 * Predicate that compares one expected string against a field of the candidate, with matchType
 * fixing the candidate's type and field: 0 an AlertSound's param1, 1 an Emote's id, 2 to 4 a
 * ChatMessage's platformId, and any other value a TTSVoice's prefix, ignoring case.
 */
package app.chat.ui;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.data.AlertSound;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.TTSVoice;
import com.mivivan.lorlara.melnolor.MelnoLorService;

import java.util.function.Predicate;

public final class FieldMatchFilter implements Predicate {
    public final String expectedValue;
    public final int matchType;

    public FieldMatchFilter(String expectedValue, int matchType) {
        this.matchType = matchType;
        this.expectedValue = expectedValue;
    }

    @Override
    public final boolean test(Object candidate) {
        String expected = this.expectedValue;
        switch (this.matchType) {
            case 0:
                int serviceDefault = BackgroundService.defaultValue;
                // equals is called on the candidate's value here, so a null param1 throws, while a
                // null expected value only fails the match.
                return ((AlertSound) candidate).getParam1().equals(expected);
            case 1:
                // Written expected-first, so a null id gives false without an exception, but a
                // null expectedValue would throw.
                return expected.equals(((Emote) candidate).getId());
            case 2:
                int firstMainDefault = MainActivity.DEFAULT_VALUE;
                return expected.equals(((ChatMessage) candidate).platformId);
            case 3:
                int secondMainDefault = MainActivity.DEFAULT_VALUE;
                return expected.equals(((ChatMessage) candidate).platformId);
            case 4:
                int thirdMainDefault = MainActivity.DEFAULT_VALUE;
                return expected.equals(((ChatMessage) candidate).platformId);
            default:
                int elementsDefault = MelnoLorService.NONE;
                return ((TTSVoice) candidate).getPrefix().equalsIgnoreCase(expected);
        }
    }
}
