/*
 * Subscription actions for quotes, with an INVALID constant among them.
 */
package synevio.types.jms;

public enum QuoteSubscriptionType
{
	SUBSCRIBE, SUBSCRIBE_COMPLETE, UNSUBSCRIBE, UNSUBSCRIBE_ALL, INVALID
}
