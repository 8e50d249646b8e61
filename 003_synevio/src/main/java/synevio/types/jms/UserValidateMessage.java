/*
 * Login check message carrying account, password and client version; every constructor starts
 * mValid and mValidVersion as false.
 */
package synevio.types.jms;

public class UserValidateMessage extends RequestMessage {

	public String mAccount;
	public String mPwd;
	public int mClientVersion;
	public boolean mValid;

	public boolean mValidVersion;

	public UserValidateMessage()
	{
		// Empty account and password, with version 0.
		this("", "");
	}

	public UserValidateMessage(final String account, final String pwd)
	{
		this.mAccount = account;
		this.mPwd = pwd;
		this.mClientVersion = 0;
		this.mValid = false;
		this.mValidVersion = false;
	}

	public UserValidateMessage(final String account, final String pwd, final int clientVersion)
	{
		this.mAccount = account;
		this.mPwd = pwd;
		this.mClientVersion = clientVersion;
		this.mValid = false;
		this.mValidVersion = false;
	}
}
