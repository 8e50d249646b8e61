/*
 * Request message, expecting a reply, that asks for subscription infos by id on behalf of a
 * username. It holds the ids, a list for the returned infos, and a helper that joins the ids with
 * commas.
 */
package synevio.types.subscriptions;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfosByIDsRequestMessage extends RequestMessage {
	private static final long serialVersionUID = 1L;

	public String username;
	public List<SubscriptionInfo> subscriptionInfos;
	public List<Integer> subscriptionIds;

	/**
	 * username defaults to the empty string, so it is not null after this constructor.
	 */
	public SubscriptionInfosByIDsRequestMessage() {
		super();
		this.expectsReply = true;
		this.objectMessage = false;
		this.subscriptionInfos = new ArrayList<SubscriptionInfo>();
		this.subscriptionIds = new ArrayList<Integer>();
		this.username = "";
	}

	/**
	 * Stores username as given, which may be null, and copies the ids into the fresh list.
	 */
	public SubscriptionInfosByIDsRequestMessage(String username, List<Integer> subscriptionIds) {
		this();
		this.username = username;
		this.subscriptionIds.addAll(subscriptionIds);
	}

	/**
	 * Places a comma only between ids, so [2, 6, 7] gives "2,6,7". An empty list gives "".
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
