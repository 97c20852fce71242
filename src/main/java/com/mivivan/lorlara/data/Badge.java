/*
 * Turns Kick and Twitch badge data into one common form, so chat rows can match badges from either
 * service by the same id and duration text. Each factory starts from an empty Badge and fills it
 * through the setters. Both set type "normal" and never "drawable".
 */
package com.mivivan.lorlara.data;

import com.mivivan.lorlara.data.kick.KickBadge;
import com.mivivan.lorlara.data.twitch.TwitchBadge;

/**
 * A chat badge as the chat rows match it: id is the badge set (for example "subscriber"),
 * duration the version or month count, both as text, so "subscriber/12" in a badge list matches
 * id "subscriber" with duration "12". Type "drawable" means url names a bundled drawable
 * (for example "KICK_MODERATOR") instead of an image address.
 */
public class Badge {

    private String id;
    private String url;
    /**
     * Either "normal" or "drawable"; the two factories here only ever store "normal".
     */
    private String type;
    private String duration;

    /**
     * A channel subscriber badge read from the Kick channel JSON; the duration is its month
     * count and the url its image source. A badge without an image keeps a null url.
     */
    public static Badge parseKickBadge(String id, KickBadge kickBadge) {
        Badge badge = new Badge();
        badge.setId(id);
        badge.setType("normal");
        // String.valueOf turns the duration into text, so 6 becomes "6" and matches the text after
        // the slash in a badge list entry.
        badge.setDuration(String.valueOf(kickBadge.getDuration()));
        // Without this check, a badge that has no image would throw on getSrc.
        if (kickBadge.getImage() != null) {
            badge.setUrl(kickBadge.getImage().getSrc());
        }
        return badge;
    }

    /**
     * One version of a Twitch badge set: the set id is the badge id and the version id the
     * duration. The largest image (4x) is used, since badges are drawn at 36 pixels and more.
     */
    public static Badge parseTwitchBadge(String setId, TwitchBadge twitchBadge) {
        Badge badge = new Badge();
        badge.setId(setId);
        badge.setType("normal");
        // The version id goes into duration unchanged, so version "12" of set "subscriber" matches
        // "subscriber/12".
        badge.setDuration(twitchBadge.getId());
        badge.setUrl(twitchBadge.getImage_url_4x());
        return badge;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
