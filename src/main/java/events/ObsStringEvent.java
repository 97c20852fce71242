/*
 * Immutable pair of a request or report kind and its one string argument, read by subscribers that
 * switch on kind.
 */
package events;

/** An OBS request or report with one string: ("OBS_SWITCH_SCENE", scene), ("OBS_SWITCH_PROFILE", profile), a deck action and its parameter. */
public class ObsStringEvent {
    public final String kind;
    public final String value;

    public ObsStringEvent(String kind, String value) {
        this.kind = kind;
        this.value = value;
    }
}
