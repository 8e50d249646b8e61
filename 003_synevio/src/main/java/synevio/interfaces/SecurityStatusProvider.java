package synevio.interfaces;

import synevio.listeners.SecurityStatusListener;

/**
 * Provides access to the security status server.
 */
public interface SecurityStatusProvider extends BaseProvider {

  /**
   * Subscribe to status updates for a symbol.
   */
  public void subscribeToSecurityStatus(SecurityStatusListener securityStatusListener, String symbol);

  /** Unsubscribe to security status update for this symbol */
  public void unsubscribeToSecurityStatus(SecurityStatusListener securityStatusListener, String symbol);


}
