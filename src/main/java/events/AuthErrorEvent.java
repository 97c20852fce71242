package events;

/** MelnoLor refused the stored token (HTTP 401). */
public class AuthErrorEvent {
}
