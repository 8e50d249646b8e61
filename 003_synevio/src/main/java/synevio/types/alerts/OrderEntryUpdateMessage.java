/*
 * A request message for one order entry that carries indicator updates, an optional error report
 * and a strategy submission result, never expecting a reply.
 */
package synevio.types.alerts;

import synevio.types.jms.RequestMessage;
import synevio.types.trading.strategy.StrategyResult;

import java.util.ArrayList;

public class OrderEntryUpdateMessage extends RequestMessage {

	public Long orderEntryId = null;
	public Double requestId;
	public long syncTime;

	public ArrayList<IndUpdate> updates;
	
	public IndErrorReport ier;

	public Long submitStrategyId;
	public StrategyResult submitResult;
	
	public String closeStatus;
	private static final String DEFAULT_CLOSE_STATUS = "".intern();
	
	public OrderEntryUpdateMessage() {
		expectsReply = false;
	}
	
	public OrderEntryUpdateMessage(Long orderEntryId) {
		this();
		this.orderEntryId = orderEntryId;
		updates = new ArrayList<IndUpdate>();
	}

	/**
	 * A null close status is reported as DEFAULT_CLOSE_STATUS, so callers never receive null.
	 */
	public String getCloseStatus() {
		if(closeStatus == null) return DEFAULT_CLOSE_STATUS;
		return closeStatus;
	}
	
	/**
	 * Linear scan comparing labels with equals; throws if updates is null, as after the no-arg
	 * constructor, or if any update has a null label.
	 */
	public boolean containsUpdateForLabel(String indLabel) {
		for(IndUpdate u : updates) {
			if(u.indLabel.equals(indLabel))
				return true;
		}
		return false;
	}
}
