/*
 * Records one gift event: the gifter's username, the chatroom id and the array of recipient
 * usernames, bound by Gson to snake_case keys.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

public class KickGiftedSubscription {

  public String getChatroomId() {
    return chatroomId;
  }

  /**
   * Returns the array itself, not a copy; null if "gifted_usernames" was missing.
   */
  public String[] getGifted() {
    return gifted;
  }

  public String getGifter() {
    return gifter;
  }

  public void setChatroomId(String chatroomId) {
    this.chatroomId = chatroomId;
  }

  public void setGifted(String[] gifted) {
    this.gifted = gifted;
  }

  public void setGifter(String gifter) {
    this.gifter = gifter;
  }


  @SerializedName("gifter_username")
  private String gifter;
  @SerializedName("chatroom_id")
  private String chatroomId;
  @SerializedName("gifted_usernames")
  private String[] gifted;

}
