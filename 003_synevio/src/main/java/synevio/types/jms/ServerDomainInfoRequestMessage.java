/*
 * Carries a login to a server domain and its answer. The request side sets username, password and
 * domain. The reply side fills the login result, the system name and type, the debug and
 * availability flags, a message, and a map from upper-case server type names to broker URIs. The
 * copy constructor and copyFrom take all of these from another instance, and the no-argument
 * constructor takes its three values from STRINGS, which the static block fills at class
 * initialisation.
 */
package synevio.types.jms;

import synevio.types.ServerType;
import synevio.types.SystemType;

import java.util.HashMap;
import java.util.Map;

public class ServerDomainInfoRequestMessage extends RequestMessage
{
  private static final long serialVersionUID = 1L;
  public String serverDomain;
  public String username;
  public String password;
  public Map<String, String> serverTypeToBrokerURIMap;
  public boolean isValidLogin;
  public String systemName;
  public SystemType systemType;
  public boolean debug;
  public boolean serverUnavailable;

  public String message;
  private static final String[] STRINGS;

  public ServerDomainInfoRequestMessage()
  {
    // Passes STRINGS entries 0, 2 and 1 as username, password and domain, in that order.
    this(STRINGS[0], STRINGS[2], STRINGS[1]);
  }

  /**
   * The delegated constructor sets the three login fields and the defaults; copyFrom then runs the
   * superclass copy and overwrites every field here from other, including the map reference.
   */
  public ServerDomainInfoRequestMessage(ServerDomainInfoRequestMessage other)
  {
    this(other.username, other.password, other.serverDomain);

    copyFrom(other);
  }

  public ServerDomainInfoRequestMessage(String username, String password, String serverDomain)
  {
    boolean flag = QuoteServerRequestMessage.z;
    this.username = username;
    this.password = password;
    // The domain is stored upper-cased, e.g. "abc" becomes "ABC"; null is kept as null.
    if (serverDomain != null) serverDomain = serverDomain.toUpperCase();
    this.serverDomain = serverDomain;
    serverTypeToBrokerURIMap = new HashMap<>();
    isValidLogin = false;
    systemName = "";

    systemType = SystemType.UNKNOWN;

    debug = false;

    serverUnavailable = false;
    message = "";
    if (RequestMessage.z != 0) QuoteServerRequestMessage.z = !flag;
  }

  @Override
  public RequestMessage copyFrom(RequestMessage request)
  {
    super.copyFrom(request);
    if ((request instanceof ServerDomainInfoRequestMessage)) {
      ServerDomainInfoRequestMessage other = (ServerDomainInfoRequestMessage)request;
      username = other.username;
      password = other.password;
      serverDomain = other.serverDomain;
      // Only the reference is assigned, so both messages share one map and later changes through
      // either show in both.
      serverTypeToBrokerURIMap = other.serverTypeToBrokerURIMap;
      isValidLogin = other.isValidLogin;

      systemName = other.systemName;

      systemType = other.systemType;

      debug = other.debug;

      serverUnavailable = other.serverUnavailable;
      message = other.message;
    }

    return this;
  }

  public boolean isValidLogin()
  {
    return isValidLogin;
  }

  public void setValidLogin(boolean isValidLogin) {
    this.isValidLogin = isValidLogin;
  }

  public String getSystemName()
  {
    return systemName;
  }

  /**
   * Returns the value just stored, so a caller can assign and use it in one expression;
   * setSystemType and setDebug work the same way.
   */
  public String setSystemName(String systemName)
  {
    this.systemName = systemName;
    return this.systemName;
  }

  public SystemType getSystemType()
  {
    return systemType;
  }

  public SystemType setSystemType(SystemType systemType)
  {
    this.systemType = systemType;
    return this.systemType;
  }

  public boolean getDebug()
  {
    return debug;
  }

  public boolean setDebug(boolean debug)
  {
    this.debug = debug;
    return this.debug;
  }

  public Map<String, String> getServerTypeMapping() {
    return serverTypeToBrokerURIMap;
  }

  /**
   * Looks up the constant's name upper-cased, so map keys must be stored in upper case to match.
   */
  public String getBrokerURIForServerType(ServerType type) {
    return serverTypeToBrokerURIMap.get(type.name().toUpperCase());
  }

  public String getBrokerURIForServerType(ServerType type, String suffix)
  {
    // The key is the constant's name followed by the suffix, then upper-cased, e.g. name "Abc"
    // with suffix "x" looks up "ABCX".
    String key = (type.name() + "" + suffix).toUpperCase();
    return serverTypeToBrokerURIMap.get(key);
  }

  public boolean isServerUnavailable() {
    return serverUnavailable;
  }

  public void setServerUnavailable(boolean serverUnavailable) {
    this.serverUnavailable = serverUnavailable;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  // Decodes the string table used by this class.
  static
  {
    String[] decoded = new String[3];
    String[] target = decoded;
    int index = 0;
    String str = "";
    int state = -1;
    outer:
    while (true) {
      int currentState = state;
      char[] chars = str.toCharArray();
      int length = chars.length;
      int pos = 0;
      int end = length;
      int done = length == 1 ? 0 : 1;
      while (true) {
        if (done == 0) {
          int at = pos;
          while (true) {
            char c = chars[at];
            int key;
            switch (pos % 5)
            {
            case 0:
              key = 108; break;
            case 1:
              key = 4; break;
            case 2:
              key = 37; break;
            case 3:
              key = 8; break;
            default:
              key = 35;
            }
            chars[at] = (char) (c ^ key);
            pos++;
            if (end != 0) {
              break;
            }
            at = end;
          }
          done = 1;
          continue;
        }
        if (end <= pos) {
          String value = new String(chars).intern();
          switch (currentState)
          {
          case 0:
            target[index] = value;
            target = decoded;
            index = 2;
            str = "";
            state = 1;
            continue outer;
          case 1:
            target[index] = value;
            STRINGS = decoded;
            break outer;
          default:
            target[index] = value;
            target = decoded;
            index = 1;
            str = "";
            state = 0;
            continue outer;
          }
        }
        done = 0;
      }
    }
  }
}
