/*
 * Gson reads the username and profile_pic fields of the channel owner; a field missing from the
 * JSON stays null, and the getters return the values as read.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

/**
 * The owner of a Kick channel, read from the "user" object of the channel JSON.
 */
public class KickUser {

  public String getProfilePic() {
    return profilePic;
  }

  public String getUsername() {
    return username;
  }

  @SerializedName("username")
  private String username;
  /**
   * Address of the profile image; null when the user has none.
   */
  @SerializedName("profile_pic")
  private String profilePic;
}
