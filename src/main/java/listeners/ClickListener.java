/*
 * Base listener whose onClick branches on kind. It shows target as a popup menu for 18 and
 * finishes target as an activity for every other kind, so a subclass overrides onClick for the
 * kinds that need more.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * The app's view click listeners, merged into one class; {@code kind} picks the work and
 * {@code target} is what it acts on. It also stands as ActivityClickListener (4),
 * NavigationClickListener (7-11) and ViewClickAction (20); the kinds that need one screen's own
 * members are done in the subclass that screen uses.
 */
public class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Every kind other than 18 reaches finish, so target must be an Activity for all of them.
        if (kind == 18) {
            // The deck's add button opens the popup of button types.
            ((PopupMenu) target).show();
        } else {
            // 7-17: the close button in a settings screen's bar closes the screen.
            ((Activity) target).finish();
        }
    }
}
