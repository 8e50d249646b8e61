package synevio.types.jms;

import synevio.types.Utils;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A command from the servers to the clients of a user: reset the (demo) account, reload the user,
 * log off after a delay, or show a message. Clients also send it to ask for an account reset.
 */
public class ClientControlMessage extends RequestMessage
{
	private static final long serialVersionUID = 1L;
	protected static final int version = 1;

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

	public ClientControlMessage()
	{
		super();
		expectsReply = true;
		objectMessage = true;
	}

	public boolean isForAllAccounts()
	{
		return forAccount == null || ALL_ACCOUNTS.equals(forAccount);
	}

	@Override
	public String tiedToAccount()
	{
		return forAccount;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeInt(version);
		Utils.externalizeWriteEnum(out, cmd);
		Utils.externalizeWriteString(out, forAccount);
		Utils.externalizeWriteString(out, message);
		out.writeLong(timeTillLogoff);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		int v = in.readInt();
		if (v > version) throw new IOException(getClass().getName() + " version " + v);
		cmd = Utils.externalizeReadEnum(in, Cmd.MESSAGE);
		forAccount = Utils.externalizeReadString(in);
		message = Utils.externalizeReadString(in);
		timeTillLogoff = in.readLong();
	}

	public String toString()
	{
		return "ClientControlMessage[" + cmd + " for " + forAccount + (message == null ? "" : ": " + message) + "]";
	}
}
