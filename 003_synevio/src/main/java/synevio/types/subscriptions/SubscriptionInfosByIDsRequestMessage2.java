/*
 * Request message, expecting a reply, that asks for subscription infos by a list of ids, without a
 * username. It holds the ids, a list for the returned infos, and a comma-joining helper.
 */
package synevio.types.subscriptions;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfosByIDsRequestMessage2 extends RequestMessage {
	private static final long serialVersionUID = 1L;

	public List<SubscriptionInfo> subscriptionInfos;
	public List<Integer> subscriptionIds;

	public SubscriptionInfosByIDsRequestMessage2() {
		super();
		this.expectsReply = true;
		this.objectMessage = false;
		this.subscriptionInfos = new ArrayList<SubscriptionInfo>();
		this.subscriptionIds = new ArrayList<Integer>();
	}

	/**
	 * Copies the given ids instead of keeping the caller's list. A null argument throws
	 * NullPointerException.
	 */
	public SubscriptionInfosByIDsRequestMessage2(List<Integer> subscriptionIds) {
		this();
		this.subscriptionIds.addAll(subscriptionIds);
	}

	/**
	 * The separator is empty for the first id and "," afterwards. For example, [10, 20] gives
	 * "10,20".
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
