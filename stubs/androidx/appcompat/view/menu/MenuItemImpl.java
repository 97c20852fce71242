// Stand-in for AndroidX appcompat MenuItemImpl (androidx.appcompat.view.menu.MenuItemImpl): only the members this app calls.
package androidx.appcompat.view.menu;

import android.view.MenuItem;

/** The item a submenu hangs from; {@code mode} is the item's id, as the callers name it. */
public final class MenuItemImpl {
    public final MenuItem item;
    public final int mode;

    /**
     * Wraps a platform item; in AndroidX this class is itself a menu item.
     */
    public MenuItemImpl(MenuItem item) {
        this.item = item;
        this.mode = item.getItemId();
    }
}
