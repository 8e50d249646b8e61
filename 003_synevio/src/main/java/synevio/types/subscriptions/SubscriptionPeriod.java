/*
 * Declares an enum with no constants, so null is its only value.
 */
package synevio.types.subscriptions;

public enum SubscriptionPeriod
{
}
