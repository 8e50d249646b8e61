/*
 * Carries one SecurityStatusInfo in a message that expects no reply and has objectMessage cleared.
 * The no-argument constructor starts from a new, empty SecurityStatusInfo, and the other
 * constructor keeps the given instance itself.
 */
package synevio.types.jms;

import synevio.types.quotes.SecurityStatusInfo;

import java.io.Externalizable;

public class SecurityStatusMessage extends RequestMessage
  implements Externalizable
{
  private static final long serialVersionUID = 1L;
  protected static final int version = 1;
  private SecurityStatusInfo securityStatusInfo;

  public SecurityStatusMessage()
  {
    objectMessage = false;
    expectsReply = false;
    securityStatusInfo = new SecurityStatusInfo();
  }

  public SecurityStatusMessage(SecurityStatusInfo securityStatusInfo) {
    objectMessage = false;
    expectsReply = false;
    this.securityStatusInfo = securityStatusInfo;
  }

  public SecurityStatusInfo getSecurityStatusInfo() {
    return securityStatusInfo;
  }

  public void setSecurityStatusInfo(SecurityStatusInfo securityStatusInfo) {
    this.securityStatusInfo = securityStatusInfo;
  }
}
