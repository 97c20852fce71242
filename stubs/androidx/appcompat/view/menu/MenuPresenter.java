// Stand-in for AndroidX appcompat MenuPresenter (androidx.appcompat.view.menu.MenuPresenter): only the members this app calls.
package androidx.appcompat.view.menu;

/** Shows a menu. */
public interface MenuPresenter {
    /**
     * Hears a (sub)menu closing and a submenu opening; {@code notifyChildChanged} and
     * {@code onCallSelected} are the callers' names for onCloseMenu and onOpenSubMenu.
     */
    interface Callback {
        void notifyChildChanged(MenuBuilder menu, boolean allMenusAreClosing);

        boolean onCallSelected(MenuBuilder subMenu);
    }
}
