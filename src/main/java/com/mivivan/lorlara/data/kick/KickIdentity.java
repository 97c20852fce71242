/*
 * Holds a colour string and a KickUserBadges array, mapped by Gson from "color" and "badges".
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

public class KickIdentity {

  /**
   * Null when no "badges" key was present.
   */
  public KickUserBadges[] getBadges() {
    return badges;
  }

  public String getColor() {
    return color;
  }

  public void setBadges(KickUserBadges[] badges) {
    this.badges = badges;
  }

  public void setColor(String color) {
    this.color = color;
  }


  @SerializedName("color")
  private String color;
  @SerializedName("badges")
  private KickUserBadges[] badges;

}
