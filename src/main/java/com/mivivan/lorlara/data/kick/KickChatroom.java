/*
 * Holds a chatroom's id, type and moderation settings as Gson maps them; four booleans switch chat
 * modes and two String fields hold the message interval and minimum follow duration. Getters and
 * setters access the fields directly.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class KickChatroom {


  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }

  public String getChatroomId() {
    return chatroomId;
  }

  public String getChatroomType() {
    return chatroomType;
  }

  /**
   * Kept as a String, so arithmetic needs a parse first; a JSON number arrives here as its text.
   */
  public String getMessageInterval() {
    return messageInterval;
  }

  public String getMinFollowDuration() {
    return minFollowDuration;
  }

  public boolean isEmotesMode() {
    return emotesMode;
  }

  public boolean isFollowersMode() {
    return followersMode;
  }

  public boolean isSlowMode() {
    return slowMode;
  }

  public boolean isSubscribersMode() {
    return subscribersMode;
  }

  public void setChatroomId(String chatroomId) {
    this.chatroomId = chatroomId;
  }

  public void setChatroomType(String chatroomType) {
    this.chatroomType = chatroomType;
  }

  public void setEmotesMode(boolean emotesMode) {
    this.emotesMode = emotesMode;
  }

  public void setFollowersMode(boolean followersMode) {
    this.followersMode = followersMode;
  }

  public void setMessageInterval(String messageInterval) {
    this.messageInterval = messageInterval;
  }

  public void setMinFollowDuration(String minFollowDuration) {
    this.minFollowDuration = minFollowDuration;
  }

  public void setSlowMode(boolean slowMode) {
    this.slowMode = slowMode;
  }

  public void setSubscribersMode(boolean subscribersMode) {
    this.subscribersMode = subscribersMode;
  }

  /**
   * chatroomId takes "id" and chatroomType takes "chatable_type"; the Java names differ from the
   * keys.
   */
  @SerializedName("id")
  private String chatroomId;
  @SerializedName("chatable_type")
  private String chatroomType;
  @SerializedName("emotes_mode")
  private boolean emotesMode;
  /**
   * minFollowDuration maps "following_min_duration" and messageInterval maps "message_interval";
   * both stay null when absent.
   */
  @SerializedName("following_min_duration")
  private String minFollowDuration;
  @SerializedName("message_interval")
  private String messageInterval;
  /**
   * A missing mode key leaves its primitive field false, so absence reads as the mode being off.
   */
  @SerializedName("slow_mode")
  private boolean slowMode;
  @SerializedName("subscribers_mode")
  private boolean subscribersMode;
  @SerializedName("followers_mode")
  private boolean followersMode;

  private final Map<String,Object> additionalProperties = new HashMap<>();
}
