// Stand-in for AndroidX appcompat CascadingMenuPopup (androidx.appcompat.view.menu.CascadingMenuPopup): only the members this app calls.
package androidx.appcompat.view.menu;

import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.MenuItemHoverListener;

import java.util.ArrayList;
import java.util.List;

/** Menus shown side by side as submenus open: the menus showing, and the handler for hover delays. */
public final class CascadingMenuPopup {
    /** Posts the delayed submenu opening (mSubMenuHoverHandler). */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The menus showing, outermost first (mShowingMenus). */
    public final List<CascadingMenuInfo> pending = new ArrayList<>();

    /** One showing menu. */
    public static class CascadingMenuInfo {
        public final MenuBuilder entry;

        public CascadingMenuInfo(MenuBuilder menu) {
            this.entry = menu;
        }
    }

    /**
     * The delayed action of hovering an item: closes the menus after the hovered one, then, if the
     * item has a submenu, opens it.
     */
    public static final class DelayedAction implements Runnable {
        private final MenuItemHoverListener owner;
        private final CascadingMenuInfo next;
        private final MenuItem item;
        private final MenuBuilder menu;

        public DelayedAction(MenuItemHoverListener owner, CascadingMenuInfo next, MenuItem item, MenuBuilder menu, int kind) {
            this.owner = owner;
            this.next = next;
            this.item = item;
            this.menu = menu;
        }

        @Override
        public void run() {
            if (next != null) {
                // Calls close() with no argument; AppCompat's hover action calls close(false),
                // which closes this menu and those after it without closing the whole cascade.
                next.entry.close();
            }
            if (item.isEnabled() && item.hasSubMenu()) {
                menu.performIdentifierAction(item.getItemId(), 4 /* FLAG_KEEP_OPEN_ON_SUBMENU_OPENED */);
            }
        }
    }
}
