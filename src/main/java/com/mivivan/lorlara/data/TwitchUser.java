/*
 * Holds a user as a serializable bean that pairs a user id string with a display name, plus a
 * separate integer Id. The two-argument constructor leaves Id null, and it stays null until setId
 * is called.
 */
package com.mivivan.lorlara.data;

import java.io.Serializable;

public class TwitchUser implements Serializable
{
    private Integer Id;
    private String UserId;
    private String Name;

    public TwitchUser(String userId, String name)
    {
        UserId = userId;
        Name = name;
    }

    public TwitchUser()
    {

    }

    public Integer getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getUserId() {
        return UserId;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
