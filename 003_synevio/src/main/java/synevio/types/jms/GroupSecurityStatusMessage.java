/*
 * Group-level variant of SecurityStatusMessage that adds no state and passes any
 * SecurityStatusInfo to its parent.
 */
package synevio.types.jms;

import synevio.types.quotes.SecurityStatusInfo;

public class GroupSecurityStatusMessage extends SecurityStatusMessage
{
	public GroupSecurityStatusMessage() { }
	
	public GroupSecurityStatusMessage(SecurityStatusInfo info)
	{
		super(info);
	}
}
