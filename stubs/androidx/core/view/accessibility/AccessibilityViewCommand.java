// Stand-in for AndroidX core AccessibilityViewCommand (androidx.core.view.accessibility.AccessibilityViewCommand): only the members this app calls.
package androidx.core.view.accessibility;

import android.os.Bundle;
import android.view.View;

/**
 * An accessibility action on a view. The app's implementers name it {@code perform(View)} or
 * {@code openDrawer(View)}; a call to {@link #perform(View, CommandArguments)} reaches either.
 */
public interface AccessibilityViewCommand {
    default boolean perform(View view, CommandArguments arguments) {
        return perform(view);
    }

    default boolean perform(View view) {
        return openDrawer(view);
    }

    default boolean openDrawer(View view) {
        // With no override the action reports false here; the library's perform has no default
        // body.
        return false;
    }

    /** The arguments of an action. */
    abstract class CommandArguments {
        Bundle bundle;

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }
    }
}
