/*
 * One-way message, expecting no reply, that carries a RiskInfo together with the account taken
 * from it.
 */
package synevio.types.risk;

import synevio.types.jms.RequestMessage;

public class RiskInfoMessage extends RequestMessage {


	public RiskInfoMessage() {
        expectsReply = false;
    }

    public RiskInfoMessage(RiskInfo arg) {
    	this();
        account = arg.getAccount();
        riskInfo = arg;
    }

    public String account;

	public RiskInfo riskInfo;
}
