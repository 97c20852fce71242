/*
 * Gson model of a request's statistics: dislike, like and view counts read from the JSON keys of
 * the same names and held as primitive longs, so a missing key leaves 0. The setters replace one
 * count at a time.
 */
package com.mivivan.lorlara.data.melnolor;

import com.google.gson.annotations.SerializedName;

public class MediaRequestStatistics {

    @SerializedName("dislikeCount")
    private long dislikeCount;
    @SerializedName("likeCount")
    private long likeCount;
    @SerializedName("viewCount")
    private long viewCount;

    public long getDislikeCount() {
        return dislikeCount;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setDislikeCount(long dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }
}
