/*
 * Callback with two handle overloads, one for text messages and one for presence states.
 */
package synevio;

public interface MessageHandler {
    public void handle(String msg);

    public void handle(PresenceState presence);
}
