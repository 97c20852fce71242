// Stand-in for AndroidX appcompat Toolbar (androidx.appcompat.widget.Toolbar): only the members this app calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.MenuHostHelper;

/**
 * The platform toolbar, with the parts the callers reach by their short names: {@code q} the menu
 * view (mMenuView), {@code W} the menu host (mMenuHostHelper) and {@code h0} the menu callback
 * (mMenuBuilderCallback).
 */
public class Toolbar extends android.widget.Toolbar {
    public final ActionMenuView q;
    /**
     * Invalidates the hosting activity's options menu, while AndroidX's helper here rebuilds the
     * toolbar's own menu from its providers.
     */
    public final MenuHostHelper W = new MenuHostHelper(this::invalidateHostMenu);
    public MenuHostHelper h0;

    public Toolbar(Context context) {
        super(context);
        q = new ActionMenuView(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        q = new ActionMenuView(context);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        q = new ActionMenuView(context);
    }

    /** Asks the activity showing this toolbar to rebuild its options menu. */
    private void invalidateHostMenu() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof android.app.Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).invalidateOptionsMenu();
        }
    }
}
