/*
 * Request message for subscription infos that expects a reply. It holds the requested ids, a list
 * for the returned infos, and a helper that joins the ids with commas.
 */
package synevio.types.subscriptions;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfoRequestMessage extends RequestMessage {
	private static final long serialVersionUID = 1L;

	public List<SubscriptionInfo> subscriptions;
	public List<Integer> subscriptionIds;

	public SubscriptionInfoRequestMessage() {
		super();
		this.expectsReply = true;
		this.objectMessage = false;
		subscriptions = new ArrayList<SubscriptionInfo>();
		subscriptionIds = new ArrayList<Integer>();
	}

	/**
	 * addAll copies the ids, so the message does not share the caller's list.
	 */
	public SubscriptionInfoRequestMessage(List<Integer> subscriptionIds) {
		this();
		this.subscriptionIds.addAll(subscriptionIds);
	}

	/**
	 * Puts a comma before every id except the first, so [5] gives "5" and [5, 9] gives "5,9". An
	 * empty list gives an empty string.
	 */
	public String getSubscriptionIdString() {
		String result = "";

		StringBuilder sb = new StringBuilder();
		for (final Integer item : subscriptionIds) {
			sb.append(result).append(Integer.toString(item.intValue()));
			result = ",";
		}

		return sb.toString();
	}
}
