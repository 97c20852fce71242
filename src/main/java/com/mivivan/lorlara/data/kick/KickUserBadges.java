/*
 * Gson reads the type and count of one sender badge; a missing type stays null, and the getters
 * only return the stored values.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

/**
 * One badge of a chat message sender, for example type "subscriber" with count 3 (months).
 */
public class KickUserBadges {

  /**
   * Zero when the JSON has no "count".
   */
  public int getCount() {
    return count;
  }

  public String getType() {
    return type;
  }

  @SerializedName("type")
  private String type;
  @SerializedName("count")
  private int count;
}
