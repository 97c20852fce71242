/*
 * Adds nothing to NetworkStateCallback; kind and target pass straight through, so kind 1 needs a
 * Context target.
 */
package network;

/** The merged network callback under the name BackgroundService uses (kind 1). */
public final class ConnectivityCallback extends NetworkStateCallback {
    public ConnectivityCallback(int kind, Object target) {
        super(kind, target);
    }
}
