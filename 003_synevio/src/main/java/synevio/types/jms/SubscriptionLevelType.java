/*
 * Declares no constants, so a variable of it holds only null.
 */
package synevio.types.jms;

public enum SubscriptionLevelType
{
}
