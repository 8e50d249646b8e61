/*
 * One-way message naming a topic; both constructors turn off the reply expectation.
 */
package synevio.types.jms;

public class TopicTouchMessage extends RequestMessage {

	public String topicName;

	public TopicTouchMessage() {
		this.expectsReply = false;
	}

	public TopicTouchMessage(final String topicName) {
		this();
		this.topicName = topicName;
	}
}
