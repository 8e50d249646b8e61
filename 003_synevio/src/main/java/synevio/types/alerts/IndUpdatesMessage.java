/*
 * A request message carrying IndUpdate entries for one indicator set, never expecting a reply;
 * only the id constructor creates the updates list.
 */
package synevio.types.alerts;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;

public class IndUpdatesMessage extends RequestMessage {

	public Long indSetId = null;
	public ArrayList<IndUpdate> updates;
	
	public IndUpdatesMessage() {
		expectsReply = false;
	}
	
	public IndUpdatesMessage(Long indSetId) {
		this();
		this.indSetId = indSetId;
		updates = new ArrayList<IndUpdate>();
	}
}
