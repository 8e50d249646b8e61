/*
 * Asks to change a user's primary and secondary email addresses and carries back a success flag
 * and status text. tiedToAccount reports the username.
 */
package synevio.types.jms;

public class ChangeEmailRequestMessage extends RequestMessage {
	
	public ChangeEmailRequestMessage()
	{
		success = false;
		statusText = "";
	}
	
	/**
	 * Unlike the no-argument constructor, this leaves statusText null, so getStatusText returns
	 * null until it is set; success stays at its default of false.
	 */
	public ChangeEmailRequestMessage(String username, String primaryEmail,
			String secondaryEmail) 
	{
		this.username = username;
		this.primaryEmail = primaryEmail;
		this.secondaryEmail = secondaryEmail;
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
	
	/**
	 * Returns the same field as getPrimaryEmail.
	 */
	public String getPrimaryEmal() {
		return primaryEmail;
	}

	public String getSecondaryEmail() {
		return secondaryEmail;
	}
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getPrimaryEmail() {
		return primaryEmail;
	}
	
	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}
	
	public void setSecondaryEmail(String secondaryEmail) {
		this.secondaryEmail = secondaryEmail;
	}
	
	@Override
	public String tiedToAccount() {
		return username;
	}
	
	public String username;
	 private String primaryEmail;

	 private String secondaryEmail;
	
	 private boolean success;

     private String statusText;
}
