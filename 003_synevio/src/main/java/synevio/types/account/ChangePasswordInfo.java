package synevio.types.account;

import java.io.Serializable;

/**
 * The outcome of a password change: whether the server accepted it, and its text.
 */
public class ChangePasswordInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final boolean success;
	private final String statusText;

	public ChangePasswordInfo(boolean success, String statusText)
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
