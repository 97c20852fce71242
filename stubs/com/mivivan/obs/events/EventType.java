// Stands in for obs-websocket 4.9's event types (an event's "update-type"); only the one the app handles.
package com.mivivan.obs.events;

public enum EventType {
    SwitchScenes
}
