// Stand-in for AndroidX core MenuHostHelper (androidx.core.view.MenuHostHelper): only the members this app calls.
package androidx.core.view;

import android.view.Menu;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the menu providers of a menu host and asks the host to redraw its menu when they change.
 * The callers' names: {@code t} the providers (mMenuProviders), {@code values} the providers'
 * lifecycle hooks (mProviderToLifecycleContainers), {@code notifyChanged} the menu changing.
 */
public class MenuHostHelper {
    private final Runnable onInvalidateMenuCallback;
    public final CopyOnWriteArrayList<Object> t = new CopyOnWriteArrayList<>();
    public final HashMap<Object, Object> values = new HashMap<>();

    public MenuHostHelper(Runnable onInvalidateMenuCallback) {
        this.onInvalidateMenuCallback = onInvalidateMenuCallback;
    }

    public void addMenuProvider(Object provider) {
        t.add(provider);
        onInvalidateMenuCallback.run();
    }

    public void removeMenuProvider(Object provider) {
        t.remove(provider);
        // Only drops the entry here; the library also clears the lifecycle observer the entry
        // holds.
        values.remove(provider);
        onInvalidateMenuCallback.run();
    }

    /** The menu changed: the host redraws it. */
    public void notifyChanged(Menu menu) {
        onInvalidateMenuCallback.run();
    }
}
