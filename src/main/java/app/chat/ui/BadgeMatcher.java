/*
 * Tests whether a Badge matches the strings in args, with mode picking the rule: mode 1 needs only
 * the badge id to equal args[0], while mode 0 and every other mode also need the duration to equal
 * args[1].
 */
package app.chat.ui;

import com.mivivan.lorlara.data.Badge;

import java.util.function.Predicate;

public final class BadgeMatcher implements Predicate {
    public final String[] args;
    public final int mode;

    public BadgeMatcher(String[] args, int mode) {
        this.mode = mode;
        this.args = args;
    }

    @Override
    public boolean test(Object object) {
        int mode = this.mode;
        // The cast throws ClassCastException for anything but a Badge, so only Badge collections
        // can be filtered with this predicate.
        Badge badge = (Badge) object;
        switch (mode) {
            default: {
                if (badge.getId().equals(args[0]) && badge.getDuration().equals(args[1])) {
                    return true;
                }
                return false;
            }
            case 1: {
                if (badge.getId().equals(args[0])) {
                    return true;
                }
                return false;
            }
            case 0: {
                if (badge.getId().equals(args[0]) && badge.getDuration().equals(args[1])) {
                    return true;
                }
                return false;
            }
        }
    }
}
