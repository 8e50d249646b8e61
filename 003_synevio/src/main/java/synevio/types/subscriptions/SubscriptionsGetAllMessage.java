/*
 * Reply-expecting request message with subscription-type and pricing-type filters plus a list for
 * subscriptions; the no-arg constructor leaves both filters null with an empty list, and the
 * two-arg constructor runs it before setting them.
 */
package synevio.types.subscriptions;

import synevio.subscriptions.SubscriptionType;
import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsGetAllMessage extends RequestMessage {
	private static final long serialVersionUID = 1L;

	public SubscriptionType subscriptionType;
	public PricingType pricingType;
	public List<Subscription> subscriptions;
	
	public SubscriptionsGetAllMessage() {
		expectsReply=true;
		objectMessage=false;
		subscriptionType = null;
		pricingType = null;
		subscriptions = new ArrayList<>();
	}
	
	public SubscriptionsGetAllMessage(SubscriptionType subscriptionType, PricingType pricingType) {
		this();
		this.subscriptionType = subscriptionType;
		this.pricingType = pricingType;
	}
}
