/*
 * Request expecting a reply about a user's entitlements; user starts empty and entitlementsInfo
 * null.
 */
package synevio.types.jms;

import synevio.types.account.EntitlementsInfo;

public class EntitlementsMessage  extends RequestMessage{
	
	public EntitlementsMessage()
	{
		expectsReply = true;
		objectMessage = false;
		user = "";
		entitlementsInfo = null;
	}
	
	public String user;
	public EntitlementsInfo entitlementsInfo;

}
