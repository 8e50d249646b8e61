package synevio.listeners;

import synevio.types.jms.GroupSecurityStatusMessage;

/**
 * Receives the security status changes of a group of securities.
 */
public interface GroupSecurityStatusListener
{
	void updateGroupSecurityStatus(GroupSecurityStatusMessage message);
}
