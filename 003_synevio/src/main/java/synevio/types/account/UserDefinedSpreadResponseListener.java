package synevio.types.account;

public interface UserDefinedSpreadResponseListener
{
	//notifies the listener of a user defined spread response
	public void updateUserDefinedSpread(UserDefinedSpreadResponseInfo uDSInfo);
}
