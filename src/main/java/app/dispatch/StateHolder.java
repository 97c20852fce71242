/*
 * Wraps a single SideSheetDialog in an immutable holder object.
 */
package app.dispatch;

import com.google.android.material.sidesheet.SideSheetDialog;

public final class StateHolder {
    public final SideSheetDialog state;

    public StateHolder(SideSheetDialog state) {
        this.state = state;
    }
}
