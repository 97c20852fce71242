/*
 * Two independent static steps. giveTierReward records a grant at most once and announces it on
 * the default EventBus. notifyTierReward finds a sound file and volume, first in the user's
 * tierrewards row and then in the settings, and plays it through the application's audio player.
 * Playing does not check that a grant exists.
 */
package rewards;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import app.database.DatabaseHelper;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.data.TierReward;
import events.EventMessage;
import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.UUID;

/**
 * The tier reward a subscriber earns by posting the tier's emote: the grant is an events row
 * (source streambuddy, type tier_redeem, username the user id, quantity the tier), written once per
 * user and tier, and its sound.
 */
public final class FlowBuilder {

    /** Writes the tier_redeem row, unless the user already has one for this tier, and shows it in the event list. */
    public static void giveTierReward(Context context, String userId, String tier) {
        DatabaseHelper database = DatabaseHelper.getInstance(context);
        // A repeat for the same user and tier returns before anything is written or posted, so no
        // second event appears.
        if (database.hasTierRedemption(userId, tier)) {
            return;
        }
        Event event = new Event();
        event.setSource(Event.STREAM_BUDDY);
        event.setEventType(Event.TIER_REDEEM);
        event.setEventId(UUID.randomUUID().toString());
        event.setTimeStamp(new Date());
        // The user id, not a display name, goes into username.
        event.setUsername(userId);
        // The quantity column carries the tier value.
        event.setQuantity(tier);
        database.insertEvent(event);
        // Posted on the caller's thread; each subscriber's EventBus thread mode decides where it
        // is handled.
        EventBus.getDefault().post(new EventMessage("NEW_TIER_REDEEM", event));
    }

    /**
     * Plays the reward's sound: the user's own sound for this tier (Tier rewards, personal) if one
     * is set, else the tier's sound from the tier-reward settings.
     */
    public static void notifyTierReward(Context context, String userId, String tier) {
        String file = null;
        int volume = 0;
        Cursor cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT audiofile, audiovolume FROM tierrewards WHERE userid = ? AND tier = ?",
                new String[]{userId.toLowerCase(), tier});
        // If several rows match, only the first is used.
        if (cursor.moveToFirst()) {
            file = cursor.getString(0);
            volume = cursor.getInt(1);
        }
        cursor.close();
        // A missing row, or a null or empty audiofile, falls back to the settings, and the row's
        // volume is replaced too.
        if (file == null || file.isEmpty()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Any tier that does not equal TIER_3, including unknown values, uses the tier 2 keys.
            String key = TierReward.TIER_3.equals(tier) ? "TIER_REWARDS_T3_AUDIO" : "TIER_REWARDS_T2_AUDIO";
            file = prefs.getString(key + "_FILE", "");
            // An unset volume defaults to 1, which the formula below turns into about 0.002.
            volume = prefs.getInt(key + "_VOLUME", 1);
        }
        // Nothing plays when neither source names a file. Volume 99 or more gives 1 -
        // log(1)/log(100) = 1.0, and 0 gives 0.
        if (!file.isEmpty()) {
            // The same log scale as the other sounds: 50 gives about 0.15, 90 gives 0.5.
            float scalar = (float) (1 - Math.log(100 - Math.min(volume, 99)) / Math.log(100));
            ((LorlaRaApplication) context.getApplicationContext()).audioPlayer.play(file, scalar);
        }
    }
}
