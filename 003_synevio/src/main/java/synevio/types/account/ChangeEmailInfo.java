package synevio.types.account;

import java.io.Serializable;

/**
 * The outcome of an account change (e-mail, fills notification; a password change in its subclass): whether the server accepted it, and its text.
 */
public class ChangeEmailInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final boolean success;
	private final String statusText;

	public ChangeEmailInfo(boolean success, String statusText)
	{
		this.success = success;
		this.statusText = statusText;
	}

	public boolean getSuccess()
	{
		return success;
	}

	public String getStatusText()
	{
		return statusText;
	}

	public String toString()
	{
		return (success ? "OK " : "FAILED ") + statusText;
	}
}
