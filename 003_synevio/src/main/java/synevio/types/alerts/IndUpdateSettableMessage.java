/*
 * A request message that collects UpdateToSettable entries for one indicator set. init clears
 * expectsReply and neither add method sets it.
 */
package synevio.types.alerts;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class IndUpdateSettableMessage extends RequestMessage {

	private static final long serialVersionUID = 1L;

	public Long indSetId;
	public List<UpdateToSettable> updates = new ArrayList<UpdateToSettable>();

	public IndUpdateSettableMessage() {
		init();
	}

	public void addUpdate(UpdateToSettable itc) {
		updates.add(itc);
	}

	/**
	 * Appends in list order; a null list throws NullPointerException.
	 */
	public void addUpdates(List<UpdateToSettable> itcs) {
		updates.addAll(itcs);
	}

	private void init() {
		expectsReply = false;
	}
}
