/*
 * Implements a dialog click listener whose branch is fixed by the mode passed to the constructor.
 * Mode 0 reads ConnectionActivity.defaultValue, mode 1 reads
 * NortedorSettingsEditButtonActivity.DEFAULT_MODE, and any other mode returns at once. No branch
 * looks at the clicked button index.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Set once in the constructor; onClick switches on it.
     */
    public final int mode;

    public DialogClickListener(int mode) {
        this.mode = mode;
    }

    private final void handleDialog(DialogInterface dialogInterface, int type) {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                {
                    int state = ConnectionActivity.defaultValue;
                    return;
                }
            case 1:
                {
                    int state = NortedorSettingsEditButtonActivity.DEFAULT_MODE;
                    return;
                }
            default:
                return;
        }
    }
}
