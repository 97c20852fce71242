/*
 * Models a channel as Gson maps it: scalar settings and counts, two KickBadge arrays, and nested
 * KickChatroom, KickLivestream and KickUser objects, each filled from its own JSON sub-object.
 * Getters and setters read and write the fields directly, with no validation or copying.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class KickChannel {
  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }

  public String getChannelId() {
    return channelId;
  }

  public KickChatroom getChatroom() {
    return chatroom;
  }

  /**
   * Returns the array itself, so writes into it change this channel's badges; it is null when
   * "follower_badges" was missing.
   */
  public KickBadge[] getFollowBadges() {
    return followBadges;
  }

  public int getFollowersCount() {
    return followersCount;
  }

  /**
   * Stored as a String although named like a flag; Gson writes a JSON boolean into a String field
   * as its text, so true arrives as "true".
   */
  public String getIsBanned() {
    return isBanned;
  }

  /**
   * Null when the JSON had no "livestream" object, so check it before reading live status.
   */
  public KickLivestream getLivestream() {
    return livestream;
  }

  public String getPlaybackUrl() {
    return playbackUrl;
  }

  public String getRole() {
    return role;
  }

  public String getSlug() {
    return slug;
  }

  public KickBadge[] getSubBadges() {
    return subBadges;
  }

  public KickUser getUser() {
    return user;
  }

  public String getUserId() {
    return userId;
  }

  public boolean isCanHost() {
    return canHost;
  }

  public boolean isMuted() {
    return muted;
  }

  public boolean isSubscriptionEnabled() {
    return subscriptionEnabled;
  }

  public boolean isVerified() {
    return verified;
  }

  public boolean isVodEnabled() {
    return vodEnabled;
  }

  public void setCanHost(boolean canHost) {
    this.canHost = canHost;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setChatroom(KickChatroom chatroom) {
    this.chatroom = chatroom;
  }

  public void setFollowBadges(KickBadge[] followBadges) {
    this.followBadges = followBadges;
  }

  public void setFollowersCount(int followersCount) {
    this.followersCount = followersCount;
  }

  public void setIsBanned(String isBanned) {
    this.isBanned = isBanned;
  }

  public void setLivestream(KickLivestream livestream) {
    this.livestream = livestream;
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  public void setPlaybackUrl(String playbackUrl) {
    this.playbackUrl = playbackUrl;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public void setSlug(String slug) {
    this.slug = slug;
  }

  public void setSubBadges(KickBadge[] subBadges) {
    this.subBadges = subBadges;
  }

  public void setSubscriptionEnabled(boolean subscriptionEnabled) {
    this.subscriptionEnabled = subscriptionEnabled;
  }

  public void setUser(KickUser user) {
    this.user = user;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setVerified(boolean verified) {
    this.verified = verified;
  }

  public void setVodEnabled(boolean vodEnabled) {
    this.vodEnabled = vodEnabled;
  }

  /**
   * channelId takes the JSON key "id" while userId takes "user_id", so the two ids come from
   * different keys.
   */
  @SerializedName("id")
  private String channelId;
  @SerializedName("user_id")
  private String userId;
  @SerializedName("slug")
  private String slug;
  @SerializedName("is_banned")
  private String isBanned;
  @SerializedName("playback_url")
  private String playbackUrl;
  /**
   * Primitive booleans and the int count fall back to false and 0 when their keys are absent,
   * which reads the same as a real false or 0.
   */
  @SerializedName("vod_enabled")
  private boolean vodEnabled;
  @SerializedName("subscription_enabled")
  private boolean subscriptionEnabled;
  @SerializedName("followers_count")
  private int followersCount;
  /**
   * "subscriber_badges" fills subBadges and "follower_badges" fills followBadges.
   */
  @SerializedName("subscriber_badges")
  private KickBadge[] subBadges;
  @SerializedName("follower_badges")
  private KickBadge[] followBadges;
  @SerializedName("can_host")
  private boolean canHost;
  @SerializedName("verified")
  private boolean verified;
  @SerializedName("muted")
  private boolean muted;
  @SerializedName("role")
  private String role;
  @SerializedName("chatroom")
  private KickChatroom chatroom;
  @SerializedName("livestream")
  private KickLivestream livestream;
  @SerializedName("user")
  private KickUser user;


  /**
   * Starts empty and no annotation names it; the getter hands out this same map, so entries a
   * caller adds stay on the channel.
   */
  private final Map<String,Object> additionalProperties = new HashMap<>();
}
