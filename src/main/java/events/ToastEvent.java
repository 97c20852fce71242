/*
 * Immutable request that carries the message text and its duration code to the screen in front.
 */
package events;

/** Asks the screen in front to show a short message (snackbar); duration is -1, 0 or a Toast length. */
public class ToastEvent {
    public final String message;
    public final int duration;

    public ToastEvent(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }
}
