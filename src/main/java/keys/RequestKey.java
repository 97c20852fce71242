/*
 * Immutable holder of one integer request code.
 */
package keys;

/** Names a request by its code. */
public final class RequestKey {
    public final int code;

    public RequestKey(int code) {
        this.code = code;
    }
}
