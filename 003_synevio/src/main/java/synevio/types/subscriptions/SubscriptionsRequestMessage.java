/*
 * Reply-expecting request message with a subscription type, a pricing type and a list for
 * subscriptions; the no-arg constructor defaults to ALL and STANDARD with an empty list, and the
 * two-arg constructor runs it and then overrides both.
 */
package synevio.types.subscriptions;

import synevio.subscriptions.SubscriptionType;
import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionsRequestMessage extends RequestMessage 
{
	private static final long serialVersionUID=1;
	public SubscriptionType subscriptionType;
	public PricingType pricingType;
	public List<Subscription> subscriptions;
	
	
	public SubscriptionsRequestMessage()
	{
		super();
		
		expectsReply=true;
		objectMessage=false;
		
		subscriptions=new ArrayList<Subscription>();
		subscriptionType=SubscriptionType.ALL;
		pricingType=PricingType.STANDARD;
	}
	
	public SubscriptionsRequestMessage(SubscriptionType _subscriptionType, PricingType _pricingType)
	{
		this();
		
		// Passing null here replaces the ALL and STANDARD defaults with null.
		subscriptionType=_subscriptionType;
		pricingType=_pricingType;
	}
	
	
}
