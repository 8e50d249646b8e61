/*
 * Carries a username with the old and new password to the server, and comes back in the same
 * object with a success flag and a status text. The no-argument constructor starts those reply
 * fields as false and empty, not null. The three-argument constructor calls it first, so a request
 * built with credentials also starts with them.
 */
package synevio.types.jms;

/** Asks the account server to change a user's password; the reply tells whether it was changed and why not. */
public class ChangePasswordRequestMessage extends RequestMessage {

	public ChangePasswordRequestMessage()
	{
		success = false;
		statusText = "";
	}

	public ChangePasswordRequestMessage(String username, String oldPassword, String newPassword)
	{
		this();
		this.username = username;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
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

	public String getOldPassword() {
		return oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	/**
	 * The username doubles as the account the request acts on.
	 */
	@Override
	public String tiedToAccount() {
		return username;
	}

	public String username;

	private String oldPassword;

	private String newPassword;

	private boolean success;

	private String statusText;
}
