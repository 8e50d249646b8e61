/*
 * Kinds of subscription; ALL is the one declared here.
 */
package synevio.subscriptions;

public enum SubscriptionType
{
	ALL
}
