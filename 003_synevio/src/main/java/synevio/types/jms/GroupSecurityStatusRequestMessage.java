/*
 * Requests security status for a list of market group names and collects the SecurityStatusInfo
 * results in list, which every constructor creates empty.
 */
package synevio.types.jms;

import synevio.types.quotes.SecurityStatusInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Carries security status information for a list of market groups.
 */
public class GroupSecurityStatusRequestMessage extends RequestMessage
{

	private static final long	serialVersionUID	= 1L;

	/**
	 * requestList stays null here until addMarketGroup creates it.
	 */
	public GroupSecurityStatusRequestMessage() { 
		list = new ArrayList<SecurityStatusInfo>();
	}
	
	/**
	 * Copies the given names into a new list, so later changes to marketGroupsList do not reach
	 * this message. A null argument throws NullPointerException.
	 */
	public GroupSecurityStatusRequestMessage(List<String> marketGroupsList) {
		list = new ArrayList<SecurityStatusInfo>();
		this.requestList = new ArrayList<String>(marketGroupsList);
	}
	
	/**
	 * Wraps the single group in a one-element list and copies it, giving a resizable requestList
	 * that addMarketGroup can extend.
	 */
	public GroupSecurityStatusRequestMessage(String marketGroup) {
		List<String> marketGroupsList =  Arrays.asList(marketGroup);
		list = new ArrayList<SecurityStatusInfo>();
		this.requestList = new ArrayList<String>(marketGroupsList);
	}
	
	public void add(SecurityStatusInfo issi) {
		list.add(issi);
	}
	
	public List<SecurityStatusInfo> getList() {
		return list;
	}
	
	public void addMarketGroup(String givenMarketGroup){
		if (requestList == null) {
			requestList = new ArrayList<String>();
		}
		requestList.add(givenMarketGroup);
	}
	
	public List<String> getRequestList(){
		return requestList;
	}
	public List<String> requestList;
	public List<SecurityStatusInfo> list;
}
