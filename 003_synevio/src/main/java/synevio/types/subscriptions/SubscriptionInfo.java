/*
 * Declares an empty class, which carries no fields or methods.
 */
package synevio.types.subscriptions;

public class SubscriptionInfo
{
}
