/*
 * Request message, expecting a reply, that asks for subscription infos filtered by subscription
 * type and pricing type for a username. The matching infos go in a list that starts empty.
 */
package synevio.types.subscriptions;

import synevio.subscriptions.SubscriptionType;
import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfosByTypeRequestMessage extends RequestMessage {
	private static final long serialVersionUID = 1L;

	public String username;
	public List<SubscriptionInfo> subscriptionInfo;
	public SubscriptionType subscriptionType;
	public PricingType pricingType;

	/**
	 * Defaults are ALL for the type, STANDARD for the pricing type and an empty username, so a
	 * request built this way is never missing a filter.
	 */
	public SubscriptionInfosByTypeRequestMessage() {
		super();
		this.expectsReply = true;
		this.objectMessage = false;
		this.subscriptionInfo = new ArrayList<SubscriptionInfo>();
		this.subscriptionType = SubscriptionType.ALL;
		this.pricingType = PricingType.STANDARD;
		this.username = "";
	}

	/**
	 * Replaces all three defaults with the given values exactly as passed, including null.
	 */
	public SubscriptionInfosByTypeRequestMessage(String username,
			SubscriptionType subscriptionType, PricingType pricingType) {
		this();
		this.username = username;
		this.subscriptionType = subscriptionType;
		this.pricingType = pricingType;
	}
}
