// Stand-in for AndroidX appcompat PopupMenu (androidx.appcompat.widget.PopupMenu): only the members this app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A menu popped up at an anchor view: the platform's popup, whose items are filled through
 * {@code menu}. A click goes to the menu's callback, then to {@code listener}
 * (mMenuItemClickListener) when that is an {@link OnMenuItemClickListener}.
 */
public class PopupMenu {
    private final android.widget.PopupMenu popup;
    public final MenuBuilder menu;
    public Object listener;

    public PopupMenu(Context context, View anchor) {
        popup = new android.widget.PopupMenu(context, anchor);
        menu = new MenuBuilder(popup.getMenu());
        popup.setOnMenuItemClickListener(this::onItemClick);
    }

    private boolean onItemClick(MenuItem item) {
        if (menu.dispatchMenuItemSelected(item)) {
            return true;
        }
        return listener instanceof OnMenuItemClickListener && ((OnMenuItemClickListener) listener).onMenuItemClick(item);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }
}
