/*
 * Carries a user's choice to turn fill notifications on or off, the email address to notify and
 * the set of accounts whose fills trigger it. It also holds a success flag and status text for the
 * outcome. tiedToAccount reports the username, not any of the listed accounts.
 */
package synevio.types.jms;

import java.util.Set;

public class FillsNotificationRequestMessage extends RequestMessage {
	
	public FillsNotificationRequestMessage()
	{
		success = false;
		statusText = "";
	}
	
	/**
	 * Stores the account set by reference, so later changes to the caller's set show here. success
	 * stays false and statusText stays null, because only the no-argument constructor sets them.
	 */
	public FillsNotificationRequestMessage(String username, boolean enableNotification, String emailAddressToNotify, Set<String> accountsToTriggerNotification) 
	{
		this.username = username;
		this.enableNotification = enableNotification;
		this.emailAddressToNotify = emailAddressToNotify;
		this.accountsToTriggerNotification = accountsToTriggerNotification;
	}

	public boolean getSuccess()
	{
		return success;
	}
	
	public String getStatusText()
	{
		return statusText;
	}
	
	public void setSuccess(boolean success)
	{
		this.success = success;
	}
	
	public void setStatusText(String statusText)
	{
		this.statusText = statusText;
	}
	
	public String getUsername() {
		return username;
	}
	
	public boolean getEnableNotification() {
		return enableNotification;
	}
	
	public String getEmailAddressToNotify() {
		return emailAddressToNotify;
	}
	
	public Set<String> getAccountsToTriggerNotification() {
		return accountsToTriggerNotification;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public void setEnableNotification(boolean enableNotification) {
		this.enableNotification = enableNotification;
	}
	
	public void setEmailAddressToNotify(String emailAddressToNotify) {
		this.emailAddressToNotify = emailAddressToNotify;
	}
	
	/**
	 * Replaces the stored set reference, storing null as given.
	 */
	public void setAccountsToTriggerNotification(Set<String> accounts) {
		this.accountsToTriggerNotification = accounts;
	}
	
	public String username;
	 public boolean enableNotification;
	 public String emailAddressToNotify;
	 public Set<String> accountsToTriggerNotification;
	
	 private boolean success;

     private String statusText;

	 @Override
	    public String tiedToAccount() {
		    return username;
		}
	 
}
