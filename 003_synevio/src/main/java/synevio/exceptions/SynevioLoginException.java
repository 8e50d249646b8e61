package synevio.exceptions;

/**
 * An exception that indicates a login failure.
 * <p>
 * If this exception was caused by a maintenance window, {@link #isDownForMaintenance()} will be true.
 */
public class SynevioLoginException extends RuntimeException {
  /**
   * Fixed serialized form version; change it only when the serialized fields change incompatibly.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs a new exception with the specified detail message
   * 
   * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()}
   *        method.
   */
  public SynevioLoginException(String message) {
    super(message);
  }

  /**
   * Constructs a new exception with the specified detail message and whether this is caused by a maintenance window
   * 
   * @param message the detail message. The detail message is saved for later retrieval by the {@link #getMessage()}
   *        method.
   * @param downForMaintenance if this exception was caused by a maintenance window
   */
  public SynevioLoginException(String message, boolean downForMaintenance) {
    // this() must come first, so the flag is set after the message constructor finishes.
    this(message);
    this.downForMaintenance = downForMaintenance;
  }

  /**
   * Gets whether this exception was caused by maintenance
   * 
   * @return if this is down for maintenance
   */
  public boolean isDownForMaintenance() {
    return downForMaintenance;
  }

  /** Sets whether this exception was caused by a maintenance window */
  public void setDownForMaintenance(boolean downForMaintenance) {
    this.downForMaintenance = downForMaintenance;
  }

  /**
   * Defaults to false, so message-only construction means an ordinary login failure. The
   * initializer runs before the body of the two-argument constructor, so that constructor's value
   * is kept.
   */
  private boolean downForMaintenance = false;
}
