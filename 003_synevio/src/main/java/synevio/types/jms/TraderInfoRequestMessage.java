/*
 * Request naming a trader, with a private TraderInfo slot read and written through its accessors.
 */
package synevio.types.jms;

import synevio.types.account.TraderInfo;

public class TraderInfoRequestMessage extends RequestMessage {

	public String trader;

	private TraderInfo traderInfo;

	public TraderInfo getTraderInfo() {
		return traderInfo;
	}

	public void setTraderInfo(TraderInfo traderInfo) {
		this.traderInfo = traderInfo;
	}

}
