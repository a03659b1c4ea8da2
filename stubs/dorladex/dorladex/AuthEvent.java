package dorladex.dorladex;

/**
 * Stand-in for the host program's AuthEvent: an event the host hands to Script.authEvent.
 */
public class AuthEvent {
}
