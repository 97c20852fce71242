/*
 * Predicate that keeps chat messages belonging with a reference message. Modes 0 and 1 match on
 * equal platformId, and any other mode matches on equal tags.
 */
package app.chat.ui;

import com.mivivan.lorlara.BackgroundService;
import com.mivivan.lorlara.MainActivity;

import java.util.function.Predicate;

public final class ChannelFilter implements Predicate<ChatMessage> {
    public final ChatMessage channel;
    public final int mode;

    public ChannelFilter(ChatMessage item, int option) {
        mode = option;
        channel = item;
    }

    @Override
    public boolean test(ChatMessage channel1) {
        switch (mode) {
            case 0: {
                int unused = BackgroundService.defaultValue;
                return channel.platformId.equals(channel1.platformId);
            }
            case 1: {
                int unused = MainActivity.DEFAULT_VALUE;
                return channel.platformId.equals(channel1.platformId);
            }
            default:
                // The system check runs before tags are compared, so a message whose chatType is
                // "system" fails even when its tag matches the reference.
                return !channel1.chatType.equals("system") && channel1.getTag().equals(channel.getTag());
        }
    }
}
