package app.dispatch;

/**
 * Holds one overlay dialog state in a final field.
 */
public final class StateHolder {
    public final OverlayDialog state;

    public StateHolder(OverlayDialog state) {
        this.state = state;
    }
}
