/*
 * Pairs an integer event code with a display description. getActions returns the selectable events
 * in a fixed order, NO_EVENT (0) then OBS_SCENE_SWITCH (100), with their descriptions read from
 * string resources through the given Context. toString returns the description, so an ArrayAdapter
 * over these objects shows that text.
 */
package com.mivivan.lorlara.data;

import android.content.Context;

import com.mivivan.lorlara.R;

import java.util.ArrayList;

public class AlertSoundEvent {

    public static final Integer NO_EVENT = 0;
    public static final Integer OBS_SCENE_SWITCH = 100;
    /**
     * Builds a new list and new objects on every call.
     */
    public static ArrayList<AlertSoundEvent> getActions(Context c) {
        ArrayList<AlertSoundEvent> actions = new ArrayList<>();
        actions.add(new AlertSoundEvent(NO_EVENT, c.getString(R.string.no_event)));
        actions.add(new AlertSoundEvent(OBS_SCENE_SWITCH, c.getString(R.string.switch_obs_scene)));

        return actions;
    }
    private Integer event;
    private String description;
    public AlertSoundEvent(Integer event, String description) {
        this.event = event;
        this.description = description;
    }

    public Integer getEvent() {
        return event;
    }
    public String getDescription() {
        return description;
    }

    public void setEvent(Integer event) {
        this.event = event;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
