package synevio.types.account;

import synevio.types.jms.RequestMessage;

import java.util.List;

public class PositionSetUpdateMessage extends RequestMessage {

	/**
	 * Type of the message
	 */
	public PositionSetUpdateType msgType;
	
	/**
	 * Account this PositionsUpdateMessage is destined for
	 */
	public String account;
	
	/**
	 * List of Position set updates 
	 */
	public List<PositionSetUpdate> updates;
	
	/**
	 * Construct with default/always set fields
	 */
	public PositionSetUpdateMessage() {
		this.expectsReply = false;
		this.objectMessage = false;
	}

}
