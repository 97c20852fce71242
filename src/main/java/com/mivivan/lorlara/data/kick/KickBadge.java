/*
 * Carries one badge for Gson mapping: its id, owning channel id, a months count and a nested
 * KickBadgeImage, with plain getters and setters.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

public class KickBadge {

  public String getChannelId() {
    return channelId;
  }

  public int getDuration() {
    return duration;
  }

  public String getId() {
    return this.id;
  }
  public KickBadgeImage getImage() {
    return this.image;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImage(KickBadgeImage image) {
    this.image = image;
  }

  @SerializedName("channel_id")
  private String channelId;
  /**
   * The JSON key "months" fills the field named duration; because it is a primitive int, an absent
   * key leaves it 0.
   */
  @SerializedName("months")
  private int duration;
  @SerializedName("id")
  private String id;
  @SerializedName("badge_image")
  private KickBadgeImage image;
}
