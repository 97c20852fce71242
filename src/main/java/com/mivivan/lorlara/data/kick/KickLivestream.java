/*
 * Describes one livestream as Gson maps it: id, slug, live flag, viewer count and title, with
 * getters, setters and an extra-properties map.
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class KickLivestream {
  public Map<String, Object> getAdditionalProperties() {
    return additionalProperties;
  }
  public String getLivestreamId() {
    return livestreamId;
  }

  public String getLivestreamSlug() {
    return livestreamSlug;
  }

  public String getLivestreamTitle() {
    return livestreamTitle;
  }

  /**
   * Viewer count kept as a String, so a JSON number comes through as its text and must be parsed
   * before any math.
   */
  public String getViewCount() {
    return viewCount;
  }

  public boolean isLive() {
    return isLive;
  }

  /**
   * The parameter is named live, so the bare isLive here refers to the field without needing this.
   */
  public void setLive(boolean live) {
    isLive = live;
  }

  public void setLivestreamId(String livestreamId) {
    this.livestreamId = livestreamId;
  }

  public void setLivestreamSlug(String livestreamSlug) {
    this.livestreamSlug = livestreamSlug;
  }

  public void setLivestreamTitle(String livestreamTitle) {
    this.livestreamTitle = livestreamTitle;
  }

  public void setViewCount(String viewCount) {
    this.viewCount = viewCount;
  }

  @SerializedName("id")
  private String livestreamId;
  @SerializedName("slug")
  private String livestreamSlug;
  @SerializedName("is_live")
  private boolean isLive;
  /**
   * viewCount maps "viewer_count" and livestreamTitle maps "session_title".
   */
  @SerializedName("viewer_count")
  private String viewCount;
  @SerializedName("session_title")
  private String livestreamTitle;
  private final Map<String,Object> additionalProperties = new HashMap<>();
}
