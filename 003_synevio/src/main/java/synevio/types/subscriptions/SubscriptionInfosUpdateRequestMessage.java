/*
 * Request message asking to add and remove integer subscription ids for one username, marked as
 * expecting a reply; the ids sit in two separate lists, filled through the constructor or through
 * subscribe and unsubscribe, and each list has its own comma-joining getter.
 */
package synevio.types.subscriptions;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionInfosUpdateRequestMessage extends RequestMessage 
{
	private static final long serialVersionUID=1;
	public String username;
	public List<Integer> subscribes;
	public List<Integer> unsubscribes;
	public boolean success;
	
	public SubscriptionInfosUpdateRequestMessage()
	{
		this.expectsReply=true;
		this.objectMessage=false;
		
		this.subscribes=new ArrayList<Integer>();
		this.unsubscribes = new ArrayList<Integer>();
		
		this.success=false;
		this.username="";
	}
	
	/**
	 * this() runs first so the flags are set; the given lists are then kept by reference, so a
	 * null list makes the add and string methods throw.
	 */
	public SubscriptionInfosUpdateRequestMessage(String username, List<Integer> subs, List<Integer> unsubs)
	{
		this();
		this.subscribes = subs;
		this.unsubscribes = unsubs;
		this.username=username;
	}
	
	public void subscribe(Integer sub)
	{
		this.subscribes.add(sub);
	}
	
	public void unsubscribe(Integer unsub)
	{
		this.unsubscribes.add(unsub);
	}
	
	public String getSubscribeString()
	{
		StringBuilder sb = new StringBuilder();
		String sep = "";
		
		for (Integer s : subscribes) {
			sb.append(sep).append(Integer.toString(s));
			sep=",";
		}
		return sb.toString();
	}
	
	public String getUnsubscribeString()
	{
		StringBuilder sb = new StringBuilder();
		String sep = "";
		
		// Joins the same way as getSubscribeString: [4, 8] yields "4,8", and an empty list yields
		// an empty string.
		for (Integer i : unsubscribes) {
			sb.append(sep).append(Integer.toString(i));
			sep=",";
		}
		return sb.toString();
	}

}
