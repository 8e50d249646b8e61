package synevio.types.account;

/**
 * The outcome of a password change: whether the server accepted it, and its text.
 */
public class ChangePasswordInfo extends ChangeEmailInfo
{
	private static final long serialVersionUID = 1L;

	public ChangePasswordInfo(boolean success, String statusText)
	{
		super(success, statusText);
	}
}
