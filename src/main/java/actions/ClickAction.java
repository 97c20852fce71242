/*
 * A snackbar action listener whose tap adds nothing to what the snackbar does itself.
 */
package actions;

import android.view.View;

/**
 * A snackbar's action button that only closes it: the snackbar dismisses itself when its action
 * is tapped, so there is nothing more to do. {@code kind} is the merged class's number.
 */
public class ClickAction implements View.OnClickListener {
    /**
     * Stored for the caller; onClick never reads it.
     */
    public final int kind;

    public ClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
    }
}
