/*
 * Unchecked exception for serialization failures; the cause-only constructor reuses the cause's
 * message as its own.
 */
package synevio.types.serialization;

public class JSONException extends RuntimeException {
	private static final long	serialVersionUID	= 1L;

	public JSONException(String message) {
		super(message);
	}// constructor

	public JSONException(String message, Throwable cause) {
		super(message, cause);
	}// constructor

	public JSONException(Throwable cause) {
		// Calls cause.getMessage(), so a null cause throws NullPointerException here.
		super(cause.getMessage(), cause);
	}// constructor
}// class JSONException
