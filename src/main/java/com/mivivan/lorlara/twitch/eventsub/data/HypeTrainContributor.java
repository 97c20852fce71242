/*
 * Gson-read contributor entry of a hype train: total, contribution type, and the user's id, login
 * and display name.
 */
package com.mivivan.lorlara.twitch.eventsub.data;

import com.google.gson.annotations.SerializedName;

public class HypeTrainContributor {
    /**
     * total is an Integer, so it is null rather than 0 when the key is missing, and unboxing it
     * unchecked throws NullPointerException.
     */
    @SerializedName("total")
    private Integer total;
    @SerializedName("type")
    private String type;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_login")
    private String userLogin;
    @SerializedName("user_name")
    private String userName;

    public Integer getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public String getUserName() {
        return userName;
    }
}
