package synevio.exceptions;

/**
 * General exception thrown by the client.
 */
@SuppressWarnings("serial")
public class SynevioClientException extends RuntimeException {
  /**
   * Constructs a new exception with the specified detail message.
   */
  public SynevioClientException(String message) {
    // Carries only a message; no cause is chained to this exception.
    super(message);
  }
}
