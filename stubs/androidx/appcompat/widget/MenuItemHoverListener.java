// Stand-in for AndroidX appcompat MenuItemHoverListener (androidx.appcompat.widget.MenuItemHoverListener): only the members this app calls.
package androidx.appcompat.widget;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Hears the pointer entering and leaving a menu item ({@code scheduleDelayed} and
 * {@code cancelPending} in the callers). The app's implementer also takes the menu's own
 * callbacks, so this listener carries those of {@link MenuBuilder.Callback} as well.
 */
public interface MenuItemHoverListener extends MenuBuilder.Callback {
    void scheduleDelayed(MenuBuilder menu, MenuItem item);

    void cancelPending(MenuBuilder menu, MenuItem item);
}
