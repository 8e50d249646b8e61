/*
 * Request carrying the client's clock time, with a field for the server's time.
 */
package synevio.types.jms;

public class TimeRequestMessage extends RequestMessage {

	public long mClientTime;
	public long serverTime;

	public TimeRequestMessage() {

	}

	public TimeRequestMessage(long clientTime) {
		mClientTime = clientTime;
	}

}
