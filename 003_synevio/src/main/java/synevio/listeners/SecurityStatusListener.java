package synevio.listeners;

import synevio.types.quotes.SecurityStatusInfo;

/**
 * Receives the status changes (open, halted, closed, ...) of the subscribed securities.
 */
public interface SecurityStatusListener
{
	void updateSecurityStatus(SecurityStatusInfo info);
}
