// Stand-in for AndroidX appcompat ActionMode (androidx.appcompat.view.ActionMode): only the members this app calls.
package androidx.appcompat.view;

import android.view.Menu;
import android.view.MenuItem;

/** A contextual mode of the action bar. */
public abstract class ActionMode {
    /** Hears the mode being made, prepared, clicked and ended. */
    public interface Callback {
        boolean onCreateActionMode(ActionMode mode, Menu menu);

        boolean onPrepareActionMode(ActionMode mode, Menu menu);

        boolean onActionItemClicked(ActionMode mode, MenuItem item);

        void onDestroyActionMode(ActionMode mode);
    }
}
