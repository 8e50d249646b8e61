/*
 * Request message naming a user, an optional single username to test and a flag asking for the
 * accounts the user is tradeable by, plus an error text and a list of user and account entries.
 * Its fields are public and also reachable through bean accessors.
 */
package synevio.types.account;

import synevio.types.jms.RequestMessage;

import java.util.ArrayList;
import java.util.List;

public class TradeableAccountsRequestMessage extends RequestMessage
{
	public String username;
	public String singleUsernameToTest;
	public String error;
	public ArrayList<UserAndGroup> userNames;
	public boolean wantsTradeableBy;

	public String getUsername() {
		return username;
	}
	public String getSingleUsernameToTest() {
		return singleUsernameToTest;
	}
	public String getError() {
		return error;
	}
	public List <UserAndGroup> getUserNames() {
		return userNames;
	}
	public boolean getWantsTradeableBy() {
		return wantsTradeableBy;
	}
	public void setWantsTradeableBy(boolean val) {
		wantsTradeableBy = val;
	}
	public void setUsername(String username) {
		this.username = username;
	}	
	public void setSingleUsernameToTest(String singleUsernameToTest) {
		this.singleUsernameToTest = singleUsernameToTest;
	}	
	public void setError(String error) {
		this.error = error;
	}	
	/**
	 * Stores the given list itself, so later changes by the caller show through getUserNames.
	 */
	public void setUserNames (ArrayList<UserAndGroup> userNames) {
		this.userNames = userNames;
	}	
}
