/*
 * Predicate whose test and operand type depend on mode: 0 treats the operand as a HashSet of words
 * to reject, and any other mode treats it as an Event whose activity group the candidate Event
 * must share.
 */
package app.chat.ui;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.data.Event;

import java.util.HashSet;
import java.util.function.Predicate;

public final class ActivityGroupFilter implements Predicate<Object> {
    public final int mode;
    public final Object operand;

    public ActivityGroupFilter(int mode, Object operand) {
        this.mode = mode;
        this.operand = operand;
    }

    @Override
    public final boolean test(Object candidate) {
        Object operand = this.operand;
        switch (this.mode) {
            case 0:
                int serviceDefault = BackgroundService.defaultValue;
                // keeps words whose non-word-stripped form is not in the set
                return !((HashSet) operand).contains(((String) candidate).replaceAll("\\W", ""));
            default:
                // The comparison calls equals on the operand's id, so a null id on the operand
                // throws while a null id on the candidate only fails the match.
                return ((Event) operand).getActivityGroupId().equals(((Event) candidate).getActivityGroupId());
        }
    }
}
