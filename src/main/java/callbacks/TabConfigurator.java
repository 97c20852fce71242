/*
 * A RefreshListener built with a caller-chosen kind and null as its second argument; it adds no
 * behaviour of its own.
 */
package callbacks;

import listeners.RefreshListener;

/** The merged listener under the name the emote picker's tab strip uses (kind 7). */
public final class TabConfigurator extends RefreshListener {
    public TabConfigurator(int kind) {
        super(kind, null);
    }
}
