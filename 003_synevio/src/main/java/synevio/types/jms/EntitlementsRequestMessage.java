/*
 * Request expecting a reply about a user's entitlements. user starts empty and entitlementsInfo
 * null, plus an isSet flag starting false and an errCode starting null.
 */
package synevio.types.jms;

import synevio.types.account.EntitlementsInfo;

public class EntitlementsRequestMessage extends RequestMessage {
	
	public EntitlementsRequestMessage()
	{
		expectsReply = true;
		objectMessage = false;
		user = "";
		entitlementsInfo = null;
		isSet = false;
		errCode = null;
	}
	
	public String user;
	
	public EntitlementsInfo entitlementsInfo;
	
	public boolean isSet; 
	
	public String errCode;
}
