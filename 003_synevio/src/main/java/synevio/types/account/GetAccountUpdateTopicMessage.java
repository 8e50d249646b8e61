/*
 * Request that carries office code, sales code and account number and expects a reply; topicOut is
 * set by neither field constructor and is only copied.
 */
package synevio.types.account;

import synevio.types.jms.RequestMessage;

public class GetAccountUpdateTopicMessage extends RequestMessage
{
	public String salesCode;
	public String officeCode;
	public String accountNumber;
	public String topicOut; 

    public GetAccountUpdateTopicMessage()
    {
    	objectMessage = false;
        expectsReply = true;
    }
    
    /**
     * Parameters come in the order office, sales, account, unlike the field order; this() sets the
     * flags first.
     */
    public GetAccountUpdateTopicMessage(String officeCode, String salesCode, String accountNumber)
    {
    	this();
    	this.accountNumber = accountNumber;
    	this.officeCode = officeCode;
    	this.salesCode = salesCode;
    }
    
    public GetAccountUpdateTopicMessage(GetAccountUpdateTopicMessage cp)
    {
    	// super(cp) handles the inherited state; the no-argument constructor is not run on this
    	// path.
    	super(cp);
    	salesCode = cp.salesCode;
    	officeCode = cp.officeCode;
    	accountNumber = cp.accountNumber;
    	topicOut = cp.topicOut;
    }
}
