package synevio.listeners;

import synevio.types.account.EntitlementsInfo;

/**
 * Receives a user's market data entitlements after a change.
 */
public interface EntitlementsListener
{
	void updateEntitlements(EntitlementsInfo entitlementsInfo);
}
