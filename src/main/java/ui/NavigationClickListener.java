/*
 * Adds nothing to ClickListener: the constructor passes kind and target straight through.
 */
package ui;

import listeners.ClickListener;

/** The merged click listener under the name the settings screens' header uses. */
public final class NavigationClickListener extends ClickListener {
    public NavigationClickListener(int kind, Object target) {
        super(kind, target);
    }
}
