/*
 * Request message for subscription information that expects a reply. It carries a list of
 * subscription ids, a list for the returned subscription infos and a subscription type.
 */
package synevio.types.subscriptions;

import synevio.subscriptions.SubscriptionType;
import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptioInfoRequestMessage extends RequestMessage {
	private static final long serialVersionUID = 1L;

	public List<SubscriptionInfo> subscriptions;
	public List<Integer> subscriptionIds;
	public SubscriptionType subscriptionType;

	/**
	 * Both lists start empty, so code reading them never meets null. subscriptionType is left null
	 * by both constructors.
	 */
	public SubscriptioInfoRequestMessage() {
		super();
		this.expectsReply = true;
		this.objectMessage = false;
		this.subscriptions = new ArrayList<SubscriptionInfo>();
		this.subscriptionIds = new ArrayList<Integer>();
	}

	/**
	 * Copies the ids into the fresh list, so later edits to the caller's list do not reach this
	 * message. A null list throws NullPointerException.
	 */
	public SubscriptioInfoRequestMessage(List<Integer> subscriptionIds) {
		this();
		this.subscriptionIds.addAll(subscriptionIds);
	}
}
