// Stand-in for AndroidX appcompat ActionMenuPresenter (androidx.appcompat.widget.ActionMenuPresenter): only the members this app calls.
package androidx.appcompat.widget;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Shows a menu's items in an action menu view, with an overflow. The callers' names:
 * {@code callback} (mCallback), {@code currentEntry} (mMenu), {@code currentMode}
 * (mOpenSubMenuId), {@code isOverflowOpen()} (isOverflowMenuShowing).
 */
public class ActionMenuPresenter {
    public final Context context;
    public MenuPresenter.Callback callback;
    public MenuBuilder currentEntry;
    public int currentMode;
    private boolean overflowShowing;

    public ActionMenuPresenter(Context context) {
        this.context = context;
    }

    public boolean isOverflowOpen() {
        return overflowShowing;
    }

    /**
     * Only sets a flag and shows nothing, while AndroidX posts the opening of a popup with the
     * menu's overflow items.
     */
    public boolean showOverflowMenu() {
        if (overflowShowing || currentEntry == null || currentEntry.size() == 0) {
            return false;
        }
        overflowShowing = true;
        return true;
    }

    public boolean hideOverflowMenu() {
        boolean was = overflowShowing;
        overflowShowing = false;
        if (was && callback != null && currentEntry != null) {
            callback.notifyChildChanged(currentEntry, true);
        }
        return was;
    }
}
