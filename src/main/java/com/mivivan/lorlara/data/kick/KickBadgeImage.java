/*
 * Holds the image link text of a badge, bound by Gson to the keys "src" and "srcset".
 */
package com.mivivan.lorlara.data.kick;

import com.google.gson.annotations.SerializedName;

public class KickBadgeImage {
    public String getSrc() {
    return this.src;
  }
  public String getSrcSet() {
    return this.srcSet;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  public void setSrcSet(String srcSet) {
    this.srcSet = srcSet;
  }

  @SerializedName("src")
  private String src;
  /**
   * The field is named srcSet but reads the all-lowercase key "srcset".
   */
  @SerializedName("srcset")
  private String srcSet;
}
