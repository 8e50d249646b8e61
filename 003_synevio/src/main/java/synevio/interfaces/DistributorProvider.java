package synevio.interfaces;

import synevio.types.SystemType;

import java.util.Map;

/**
 * Provides access to the distributor.
 */
@SuppressWarnings("deprecation")
public interface DistributorProvider extends BaseProvider {

  /** Initializes the system information for the named system. */
  public void initilizeSystemInfo(String systemName);

  /** Gets the server map for the named system. */
  public Map<String, String> getServerMap(String systemName) throws SecurityException;

  /**
   * Get the current system we are running on.
   */
  public String getSystemName(String _null);

  /** Gets the type of the current system. */
  public SystemType getSystemType(String _null);

  /** Gets whether debugging is on. */
  public boolean getDebug(String null_);

}
