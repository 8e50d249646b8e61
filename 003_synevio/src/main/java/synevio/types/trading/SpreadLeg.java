package synevio.types.trading;

import java.io.Serializable;

/**
 * A leg of a user-defined spread: a symbol, the account it trades in and its ratio.
 */
public class SpreadLeg implements Serializable {
	private static final long serialVersionUID = 1L;

	private String symbol;
	private String account;
	private Integer ratio;

	public SpreadLeg() {
	}

	public SpreadLeg(String symbol, String account, Integer ratio) {
		this.symbol = symbol;
		this.account = account;
		this.ratio = ratio;
	}
}
