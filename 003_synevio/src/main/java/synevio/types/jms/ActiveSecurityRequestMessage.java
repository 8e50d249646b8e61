package synevio.types.jms;

/**
 * Requests the active security on a basis of group and contract.
 */
public class ActiveSecurityRequestMessage extends RequestMessage {
	
	private static final long serialVersionUID = 1L;

	public ActiveSecurityRequestMessage() { }

	public ActiveSecurityRequestMessage(String exchange, String group) {
		this();
		this.exchange = exchange;
		this.group = group;
	}

	/**
	 * The exchange to search for contracts on.
	 */
	public String	exchange;

	/**
	 * The group to search for contracts on.
	 */
	public String	group = "";
	
	/**
	 * Resulting symbol of the active contract on the supplied exchange and group.
	 */
	public String	activeSecurity = "";
}
