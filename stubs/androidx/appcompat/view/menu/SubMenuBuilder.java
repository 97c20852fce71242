// Stand-in for AndroidX appcompat SubMenuBuilder (androidx.appcompat.view.menu.SubMenuBuilder): only the members this app calls.
package androidx.appcompat.view.menu;

import android.view.SubMenu;

/** A submenu: its parent menu ({@code presenter}) and the item it hangs from ({@code data}). */
public class SubMenuBuilder extends MenuBuilder {
    public final MenuBuilder presenter;
    public final MenuItemImpl data;

    public SubMenuBuilder(MenuBuilder parent, SubMenu subMenu) {
        super(subMenu);
        this.presenter = parent;
        this.data = new MenuItemImpl(subMenu.getItem());
    }
}
