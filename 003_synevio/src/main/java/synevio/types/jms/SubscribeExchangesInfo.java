/*
 * Plain holder pairing an exchange name with a subscribe or unsubscribe choice and a subscription
 * level, all public and set in the constructor.
 */
package synevio.types.jms;

public class SubscribeExchangesInfo {
	public String exchange;
	public SubscriptUnSubscribe subscriptionType;
	public SubscriptionLevelType subscriptionLevelType;
	
	public SubscribeExchangesInfo(String exchange,
			SubscriptUnSubscribe subscriptionType,
			SubscriptionLevelType subscriptionLevelType) {
		this.exchange = exchange;
		this.subscriptionType = subscriptionType;
		this.subscriptionLevelType = subscriptionLevelType;
	}
}
