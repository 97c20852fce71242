/*
 * Keeps ClickAction's empty tap handling and only passes its kind up.
 */
package actions;

/** The snackbar dismiss action under the name VoiceEditClickListener uses. */
public final class ActionClickListener extends ClickAction {
    public ActionClickListener(int kind) {
        super(kind);
    }
}
