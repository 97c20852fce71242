/*
 * Immutable pair of a numeric slot and its new text; subscribers pick the slot to update by that
 * number.
 */
package events;

/** A new value for one OBS/stream status slot: 3 scene, 4 profile, 5 bitrate, 8 and 9 the YouTube status. */
public class ObsStatusEvent {
    public final int slot;
    public final String value;

    public ObsStatusEvent(int slot, String value) {
        this.slot = slot;
        this.value = value;
    }
}
