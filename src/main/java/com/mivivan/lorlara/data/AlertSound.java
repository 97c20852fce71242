/*
 * Holds one alert sound as a plain data object with getters and setters. Only toString(Context)
 * has logic: it looks the trigger up among AlertSoundEvent.getActions to build the label. A new
 * instance has id, event id and volume 0 and null text fields.
 */
package com.mivivan.lorlara.data;

import android.content.Context;

import java.io.Serializable;

/**
 * One row of the alertsounds table: the event that triggers it (one of the AlertSoundEvent
 * constants, stored in the actiontype column), the audio file, its volume (0..100) and up to five
 * event parameters. For an OBS scene switch, param1 is the scene name. Serializable so the editor
 * can pass it in an Intent.
 */
public class AlertSound implements Serializable {

    private int id;
    private int eventId;
    private String audioFile;
    private int audioVolume;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;

    /**
     * The list label: the localized description of the trigger event, followed by param1 when it
     * is set, for example "Switch OBS scene: Starting". An event id not in the list gives just
     * param1, or an empty text.
     */
    public String toString(Context context) {
        // This overloads rather than overrides Object.toString, so string concatenation and
        // adapters calling toString() still get the default form.
        String description = "";
        // Every event is checked without stopping, so with duplicate ids the last description
        // wins.
        for (AlertSoundEvent event : AlertSoundEvent.getActions(context)) {
            if (event.getEvent() == eventId) {
                description = event.getDescription();
            }
        }
        // null and "" count alike here, so a cleared scene field also drops the colon.
        if (param1 == null || param1.isEmpty()) {
            return description;
        }
        return description.isEmpty() ? param1 : description + ": " + param1;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public int getEventId() {
        return eventId;
    }

    public int getId() {
        return id;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam4() {
        return param4;
    }

    public String getParam5() {
        return param5;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    /**
     * There is no range check: values outside 0..100 are stored as given.
     */
    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    /**
     * The id is not checked against AlertSoundEvent; an id with no matching event makes toString
     * fall back to param1.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public void setParam5(String param5) {
        this.param5 = param5;
    }
}
