/*
 * Identifies a message's author: user id, username, slug and a nested KickIdentity, each bound by
 * Gson to a JSON key.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

public class KickSender {

  public KickIdentity getIdentity() {
    return identity;
  }

  public String getSlug() {
    return slug;
  }

  public String getUserId() {
    return userId;
  }

  public String getUsername() {
    return username;
  }

  public void setIdentity(KickIdentity identity) {
    this.identity = identity;
  }

  public void setSlug(String slug) {
    this.slug = slug;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  /**
   * userId takes the JSON key "id"; identity stays null when the sender object had no "identity".
   */
  @SerializedName("id")
  private String userId;
  @SerializedName("username")
  private String username;
  @SerializedName("slug")
  private String slug;
  @SerializedName("identity")
  private KickIdentity identity;

}
