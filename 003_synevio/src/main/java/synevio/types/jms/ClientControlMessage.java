package synevio.types.jms;

/**
 * A command from the servers to the clients of a user: reset the (demo) account, reload the user,
 * log off after a delay, or show a message. Clients also send it to ask for an account reset.
 */
public class ClientControlMessage extends RequestMessage
{
	private static final long serialVersionUID = 1L;

	/** forAccount value of a message meant for every account. */
	public static final String ALL_ACCOUNTS = "*";

	public enum Cmd
	{
		RESET_ACCOUNT, MODIFY_USER, LOGOFF, MESSAGE
	}

	public Cmd cmd;

	/** The account (or trader) the message is for, or ALL_ACCOUNTS. */
	public String forAccount;

	public String message;

	/** Milliseconds the user is given before LOGOFF logs the program off. */
	public long timeTillLogoff;

	public boolean isForAllAccounts()
	{
		return forAccount == null || ALL_ACCOUNTS.equals(forAccount);
	}

	@Override
	public String tiedToAccount()
	{
		return forAccount;
	}

	public String toString()
	{
		return "ClientControlMessage[" + cmd + " for " + forAccount + (message == null ? "" : ": " + message) + "]";
	}
}
