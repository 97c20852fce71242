/*
 * Plain model of one badge version: click action and url, description, id, title, version, last
 * update time and image urls at three sizes, each with a getter and a setter. The fields carry no
 * annotations, so any reflective JSON mapping such as Gson's matches keys to these exact
 * snake_case field names, and renaming a field changes the key it reads.
 */
package com.mivivan.lorlara.data.twitch;

public class TwitchBadge {

    private String click_action;
    private String click_url;
    private String description;
    private String id;
    /**
     * The three url fields hold the same image at 1x, 2x and 4x sizes, each read and written on
     * its own.
     */
    private String image_url_1x;
    private String image_url_2x;
    private String image_url_4x;
    /**
     * Kept as the raw string; it is not parsed into a time value here.
     */
    private String last_updated;
    private String title;
    private String version;

    public String getClick_action() {
        return click_action;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage_url_1x() {
        return image_url_1x;
    }

    public String getImage_url_2x() {
        return image_url_2x;
    }

    public String getImage_url_4x() {
        return image_url_4x;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public void setClick_action(String click_action) {
        this.click_action = click_action;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url_1x(String image_url_1x) {
        this.image_url_1x = image_url_1x;
    }

    public void setImage_url_2x(String image_url_2x) {
        this.image_url_2x = image_url_2x;
    }

    public void setImage_url_4x(String image_url_4x) {
        this.image_url_4x = image_url_4x;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
