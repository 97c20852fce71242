package com.mivivan.lorlara.data.kick;

import F3.JsonName;

/**
 * Image links of a badge, taken as given.
 */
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

  @JsonName("src")
  private String src;
  /**
   * Holds the whole "srcset" string unparsed.
   */
  @JsonName("srcset")
  private String srcSet;
}
