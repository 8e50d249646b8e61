package synevio;

/**
 * States of the support chat that the chat room hands to its window.
 */
public enum PresenceState {
	AVAILABLE, CLOSE
}
