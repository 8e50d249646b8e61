/*
 * A request message that asks to subscribe or unsubscribe a set of indicator labels for one
 * indicator set, and on return carries the outcome in the response and subscriptionsOut fields.
 * The constructor clears expectsReply, and each call to addIndicator or addIndicators sets it, so
 * a message built through those methods asks for a reply. setIndicators swaps the list without
 * touching the flag. Only one subscription is held at a time.
 */
package synevio.types.alerts;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndSubscriptionMessage extends RequestMessage {

	private static final long serialVersionUID = 1L;

	public Long indSetId;
	public List<String> indicators = new ArrayList<String>();
	public IndSubscription subscription = null;
	public boolean isSubscribe;

	public Map<String, Object> restartData;

	// response data
	public List<IndErrorReport> response;
	public List<IndSubscription> subscriptionsOut;

	public Long updateTime;
	public String listenerTopicName;

	public IndSubscriptionMessage() {
		init();
	}

	public void setSubscription(IndSubscription subscription) {
		this.subscription = subscription;
	}

	/**
	 * Replaces the held subscription rather than adding to a collection, so it has the same effect
	 * as setSubscription.
	 */
	public void addSubscription(IndSubscription s) {
		subscription = s;
	}
	/**
	 * Each label goes through addIndicator in list order; a null list throws NullPointerException
	 * at the loop.
	 */
	public void addIndicators(List<String> indicators) {
		for(String indLabel : indicators) {
			addIndicator(indLabel);
		}
		// a reply is expected even when the list is empty
		expectsReply = true;
	}
	/**
	 * Setting the flag here means any message with at least one label added this way expects a
	 * reply.
	 */
	public void addIndicator(String label) {
		indicators.add(label);

		expectsReply = true;
	}

	/**
	 * Runs only from the constructor, so a new message starts with no reply expected until an add
	 * method changes it.
	 */
	private void init() {
		expectsReply = false;
	}

	public Long getIndSetId() {
		return indSetId;
	}

	public void setIndSetId(Long indSetId) {
		this.indSetId = indSetId;
	}

	public List<String> getIndicators() {
		return indicators;
	}

	/**
	 * Swaps the list reference and leaves expectsReply as it was, unlike the add methods.
	 */
	public void setIndicators(List<String> indicators) {
		this.indicators = indicators;
	}

	public boolean isSubscribe() {
		return isSubscribe;
	}

	public void setSubscribe(boolean isSubscribe) {
		this.isSubscribe = isSubscribe;
	}

	public Map<String, Object> getRestartData() {
		return restartData;
	}

	public void setRestartData(Map<String, Object> restartData) {
		this.restartData = restartData;
	}

	public List<IndErrorReport> getResponse() {
		return response;
	}

	public void setResponse(List<IndErrorReport> response) {
		this.response = response;
	}

	public List<IndSubscription> getSubscriptionsOut() {
		return subscriptionsOut;
	}

	public void setSubscriptionsOut(List<IndSubscription> subscriptionsOut) {
		this.subscriptionsOut = subscriptionsOut;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public String getListenerTopicName() {
		return listenerTopicName;
	}

	public void setListenerTopicName(String listenerTopicName) {
		this.listenerTopicName = listenerTopicName;
	}

	public IndSubscription getSubscription() {
		return subscription;
	}
}
