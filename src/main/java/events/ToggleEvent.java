/*
 * Immutable bus message that holds only the name of a toggle action.
 */
package events;

/** Asks the main screen to toggle a setting: "TOGGLE_AUDIO", "TOGGLE_LIGHTMODE". */
public class ToggleEvent {
    public final String action;

    public ToggleEvent(String action) {
        this.action = action;
    }
}
