/*
 * Request message carrying a username and a list of integer subscription ids, marked as expecting
 * a reply and not an object message; ids come from the constructor or from subscribe, and
 * getSubscribeString joins them.
 */
package synevio.types.subscriptions;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfosSetAllRequestMessage extends RequestMessage
{
	private static final long serialVersionUID=1;
	public String username;
	public List<Integer> subscriptions;
	public boolean success;

	
	public SubscriptionInfosSetAllRequestMessage()
	{
		this.expectsReply=true;
		this.objectMessage=false;

		this.subscriptions=new ArrayList<Integer>();
		
		this.success=false;
		this.username="";
	}

	public SubscriptionInfosSetAllRequestMessage(String username, List<Integer> subscriptions)
	{
		this();
		this.username=username;
		this.subscriptions=subscriptions;
	}
	
	public void subscribe(Integer sub)
	{
		this.subscriptions.add(sub);
	}
	
	public String getSubscribeString()
	{
		StringBuilder sb=new StringBuilder();
		// sep is blank for the first id and a comma after it, so [3, 7] gives "3,7" with no
		// leading comma.
		String sep="";
		
		for (Integer i : subscriptions) {
			sb.append(sep).append(Integer.toString(i));
			sep=",";
		}
		
		return sb.toString();
	}
}
