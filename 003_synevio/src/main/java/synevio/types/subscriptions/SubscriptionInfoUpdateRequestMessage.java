/*
 * Request message, expecting a reply, that carries subscription ids to add and ids to remove, plus
 * a success flag. Ids are added one at a time or passed in as whole lists, and each list can be
 * read back as a comma-separated string.
 */
package synevio.types.subscriptions;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfoUpdateRequestMessage extends RequestMessage {
	private static final long serialVersionUID = 1L;

	public List<Integer> subscribes;
	public List<Integer> unsubscribes;
	
	/**
	 * Starts false. Nothing in this class sets it to true.
	 */
	public boolean success;

	public SubscriptionInfoUpdateRequestMessage() {
		super();
		this.expectsReply = true;
		this.objectMessage = false;
		this.subscribes = new ArrayList<Integer>();
		this.unsubscribes = new ArrayList<Integer>();
		this.success = false;
	}

	/**
	 * Keeps the caller's two lists by reference instead of copying them, so later subscribe or
	 * unsubscribe calls add to the caller's lists. If either list is null, the matching add method
	 * and string method throw NullPointerException.
	 */
	public SubscriptionInfoUpdateRequestMessage(final List<Integer> subscriptionIdsToAdd,
											     final List<Integer> subscriptionIdsToRemove) {
		this();
		this.subscribes = subscriptionIdsToAdd; 
		this.unsubscribes = subscriptionIdsToRemove;
	}

	public void subscribe(final Integer subscriptionId) {
		this.subscribes.add(subscriptionId);
	}

	public void unsubscribe(final Integer subscriptionId) {
		this.unsubscribes.add(subscriptionId);
	}
	
	/**
	 * Joins the ids to add. For example, [1, 4] gives "1,4" and an empty list gives "".
	 */
	public String getSubscribeString() {
		String result = "";

		StringBuilder sb = new StringBuilder();
		for (final Integer item : subscribes) {
			sb.append(result).append(Integer.toString(item.intValue()));
			result = ",";
		}

		return sb.toString();
	}
	
	/**
	 * Works the same way as getSubscribeString but for the ids to remove. A null element throws on
	 * intValue.
	 */
	public String getUnsubscribeString() {
		String result = "";

		StringBuilder sb = new StringBuilder();
		for (final Integer item : unsubscribes) {
			sb.append(result).append(Integer.toString(item.intValue()));
			result = ",";
		}

		return sb.toString();
	}
}
