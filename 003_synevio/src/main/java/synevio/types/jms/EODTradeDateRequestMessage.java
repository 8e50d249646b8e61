/*
 * Request expecting a reply whose answer is a BusinessDate in resultDate, null until set.
 */
package synevio.types.jms;

import synevio.types.account.BusinessDate;

public class EODTradeDateRequestMessage extends RequestMessage {

	public EODTradeDateRequestMessage()
	{
		expectsReply = true;
		objectMessage = false;
	}
	
	public BusinessDate getResultDate() {
		return resultDate;
	}
	public void setResultDate(BusinessDate resultDate) {
		this.resultDate = resultDate;
	}
	
	public BusinessDate resultDate;
}
