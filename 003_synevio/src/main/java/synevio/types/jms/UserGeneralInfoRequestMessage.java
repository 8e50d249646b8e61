/*
 * Request for general info on one or more users: callers fill userNames, and a map of
 * UserGeneralInfo keyed by username holds the results. The single-value accessors work only when
 * exactly one name or one info is present.
 */
package synevio.types.jms;

import synevio.types.account.UserGeneralInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserGeneralInfoRequestMessage extends RequestMessage {

	private String errorReply;

	public String getErrorReply() {
		return errorReply;
	}
	public void setErrorReply(String errorReply) {
		this.errorReply = errorReply;
	}

	/**
	 * Keyed by the info's username, so adding two infos with the same username keeps only the
	 * later one.
	 */
	public Map<String, UserGeneralInfo> userGeneralInfoMap = new HashMap<String, UserGeneralInfo>();

	public UserGeneralInfoRequestMessage()
	{
		super();
		this.userNames = new ArrayList<String>();
	}

	public UserGeneralInfoRequestMessage(UserGeneralInfoRequestMessage msg)
	{
		super();
		// Copies only the user names; the info map and error reply start fresh.
		this.userNames = new ArrayList<String>(msg.userNames);
	}

	/**
	 * Both constructors set this, so it is never null here.
	 */
	private List<String> userNames;


	public String getUserName() {
		if(userNames.size() == 1 ) {
			return userNames.get(0);
		} else {
			// null unless exactly one user name is requested
			return null;
		}
	}

	/**
	 * Returns the stored list itself, so callers can change it.
	 */
	public List<String> getUserNames() {
		return userNames;
	}

	public void setUserName(String userName) {
		userNames.clear();
		// A null name leaves the list empty.
		if(userName != null) {
			userNames.add(userName);
		}
	}

	public void setUserNames(List<String> userNames) {
		this.userNames.clear();
		if (userNames != null)
			this.userNames.addAll(userNames);
	}

	public UserGeneralInfo getUserGeneralInfo() {
		if(userGeneralInfoMap.size() == 1) {
			return (UserGeneralInfo)userGeneralInfoMap.values().toArray()[0];
		} else {
			// null unless exactly one info is present
			return null;
		}
	}

	public List<UserGeneralInfo> getUserGeneralInfos()
	{
		List<UserGeneralInfo> list = new ArrayList<UserGeneralInfo>();

		// returns a copy of the map's values
		list.addAll(userGeneralInfoMap.values());
		return list;
	}

	public void setUserGeneralInfo(UserGeneralInfo userGeneralInfo) {
		userGeneralInfoMap.clear();
		if (userGeneralInfo != null) {
			userGeneralInfoMap.put(userGeneralInfo.username, userGeneralInfo);
		}
	}

	public void addUserGeneralInfo(UserGeneralInfo userGeneralInfo) {
		if (userGeneralInfo != null) {
			userGeneralInfoMap.put(userGeneralInfo.username, userGeneralInfo);
		}
	}

	public void addUserName(String userName) {
		// Unlike setUserName, this has no null or duplicate check.
		userNames.add(userName);
	}
}
