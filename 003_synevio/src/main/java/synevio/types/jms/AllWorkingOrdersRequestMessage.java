/*
 * Request that expects a reply and is answered with working orders grouped under string keys in
 * result, together with a groups collection and an error code; all three start null.
 */
package synevio.types.jms;

import synevio.types.account.Group;
import synevio.types.trading.OrderRecord;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AllWorkingOrdersRequestMessage extends RequestMessage {
	
	public AllWorkingOrdersRequestMessage()
	{
		expectsReply = true;
		objectMessage = false;
	}

	public String getErrCode() {
		return errCode;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public Map<String, Collection<OrderRecord>> getResult() {
		return result;
	}

	
	public Collection<Group> getGroups() {
		return groups;
	}

	public void setResult(Map<String, Collection<OrderRecord>> result) {
		this.result = result;
	}

	/**
	 * Takes a Set but stores it in a Collection field, so getGroups returns that same set
	 * instance.
	 */
	public void setGroups(Set<Group> groups) {
		this.groups = groups;
	}

	public Map<String, Collection<OrderRecord>> result;
	
	public Collection<Group> groups;
	
	public String errCode;

}
