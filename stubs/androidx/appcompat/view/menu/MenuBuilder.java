// Stand-in for AndroidX appcompat MenuBuilder (androidx.appcompat.view.menu.MenuBuilder): only the members this app calls.
package androidx.appcompat.view.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

/** A menu: the items live in a platform menu this one hands every call to. */
public class MenuBuilder implements Menu {
    private final Menu items;
    private Callback callback;

    public MenuBuilder(Context context) {
        // Items live in the platform's internal menu, so add returns the platform's items, and
        // casting them to AppCompat's MenuItemImpl fails.
        this(new com.android.internal.view.menu.MenuBuilder(context));
    }

    /** A menu over the given platform menu (the one of a popup, for instance). */
    public MenuBuilder(Menu items) {
        this.items = items;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Hands a click on one of the items to the callback. */
    public boolean dispatchMenuItemSelected(MenuItem item) {
        return callback != null && callback.onMenuItemSelected(this, item);
    }

    /** This menu's root, which closes it (the callers' name). */
    public MenuBuilder getHelper() {
        return this;
    }

    /** Disabling the menu closes it. */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            close();
        }
    }

    @Override public MenuItem add(CharSequence title) { return items.add(title); }
    @Override public MenuItem add(int titleRes) { return items.add(titleRes); }
    @Override public MenuItem add(int groupId, int itemId, int order, CharSequence title) { return items.add(groupId, itemId, order, title); }
    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return items.add(groupId, itemId, order, titleRes); }
    @Override public SubMenu addSubMenu(CharSequence title) { return items.addSubMenu(title); }
    @Override public SubMenu addSubMenu(int titleRes) { return items.addSubMenu(titleRes); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return items.addSubMenu(groupId, itemId, order, title); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return items.addSubMenu(groupId, itemId, order, titleRes); }
    @Override public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) { return items.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems); }
    @Override public void removeItem(int id) { items.removeItem(id); }
    @Override public void removeGroup(int groupId) { items.removeGroup(groupId); }
    @Override public void clear() { items.clear(); }
    @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { items.setGroupCheckable(group, checkable, exclusive); }
    @Override public void setGroupVisible(int group, boolean visible) { items.setGroupVisible(group, visible); }
    @Override public void setGroupEnabled(int group, boolean enabled) { items.setGroupEnabled(group, enabled); }
    @Override public boolean hasVisibleItems() { return items.hasVisibleItems(); }
    @Override public MenuItem findItem(int id) { return items.findItem(id); }
    @Override public int size() { return items.size(); }
    @Override public MenuItem getItem(int index) { return items.getItem(index); }
    @Override public void close() { items.close(); }
    @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return items.performShortcut(keyCode, event, flags); }
    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return items.isShortcutKey(keyCode, event); }
    /**
     * Goes straight to the platform menu, so the callback never hears it; AppCompat runs this
     * through performItemAction, which calls dispatchMenuItemSelected.
     */
    @Override public boolean performIdentifierAction(int id, int flags) { return items.performIdentifierAction(id, flags); }
    @Override public void setQwertyMode(boolean isQwerty) { items.setQwertyMode(isQwerty); }

    /**
     * Hears clicks on the items and changes of the menu's mode. {@code onCallEnded} is the callers'
     * name for onMenuModeChange.
     */
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onCallEnded(MenuBuilder menu);
    }
}
