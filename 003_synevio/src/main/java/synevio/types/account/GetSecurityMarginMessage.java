package synevio.types.account;

import synevio.types.jms.RequestMessage;

import java.util.LinkedList;
import java.util.List;

/*
 * Request for the security margin and value info of the listed
 * exchange symbols; the results are returned in the results list.
 */
public class GetSecurityMarginMessage extends RequestMessage
{
	public List<String> listExchSyms;
	public List<SecurityMarginAndValue> results;

    public GetSecurityMarginMessage()
    {
    	expectsReply = true;
    	objectMessage = false;
    	listExchSyms = new LinkedList<String>();
    }
    
    
}
