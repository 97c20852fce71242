// Stand-in for AndroidX core NotificationCompat (androidx.core.app.NotificationCompat): only the members this app calls.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

/** Builds notifications. */
public class NotificationCompat {
    private NotificationCompat() {}

    /**
     * Builds a {@link Notification}; the callers set its parts through the fields ({@code mContentTitle}
     * and so on under their short names) and through {@code notification}, the notification the
     * build starts from.
     */
    public static class Builder {
        private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

        public final Context context;
        public final String channelId;
        public CharSequence contentTitle;
        public CharSequence contentText;
        public PendingIntent contentIntent;
        public int priority;
        public int color;
        public final ArrayList<Action> actions = new ArrayList<>();
        /** The notification the build starts from (mNotification): icon, when and flags are set on it. */
        public final Notification notification = new Notification();

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            notification.when = System.currentTimeMillis();
            notification.audioStreamType = Notification.STREAM_DEFAULT;
        }

        /** Cuts a text to the length a notification keeps. */
        public static CharSequence limitLength(CharSequence cs) {
            if (cs == null) {
                return null;
            }
            if (cs.length() > MAX_CHARSEQUENCE_LENGTH) {
                cs = cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return cs;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // Only these fields reach the platform builder, and the channel constructor needs API
            // 26; the library also carries style, extras, sound and more, and works on older
            // levels.
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setWhen(notification.when)
                    .setShowWhen(notification.when != 0)
                    .setSmallIcon(notification.icon, notification.iconLevel)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(notification.deleteIntent)
                    .setPriority(priority)
                    .setColor(color)
                    .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                    .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                    .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
            for (Action action : actions) {
                Icon icon = action.icon == 0 ? null : Icon.createWithResource(context, action.icon);
                builder.addAction(new Notification.Action.Builder(icon, action.title, action.actionIntent).build());
            }
            Notification built = builder.build();
            built.flags |= notification.flags;
            return built;
        }
    }

    /** A button of a notification. */
    public static class Action {
        public final int icon;
        public final CharSequence title;
        public final PendingIntent actionIntent;

        public Action(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = Builder.limitLength(title);
            this.actionIntent = intent;
        }
    }
}
