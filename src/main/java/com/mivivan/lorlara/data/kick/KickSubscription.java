/*
 * Records one subscription event: username, chatroom id and months, bound by Gson to snake_case
 * keys.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

public class KickSubscription {
  public String getChatroomId() {
    return chatroomId;
  }

  /**
   * Months is kept as a String here, unlike the int months count in KickBadge, so compare or add
   * only after parsing.
   */
  public String getMonths() {
    return months;
  }

  public String getUsername() {
    return username;
  }

  public void setChatroomId(String chatroomId) {
    this.chatroomId = chatroomId;
  }

  public void setMonths(String months) {
    this.months = months;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  @SerializedName("username")
  private String username;
  @SerializedName("months")
  private String months;
  @SerializedName("chatroom_id")
  private String chatroomId;

}
