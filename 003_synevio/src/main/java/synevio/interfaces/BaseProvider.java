package synevio.interfaces;

import synevio.types.ServerType;
import synevio.types.account.SubAccountId;
import synevio.types.account.TraderInfo;
import synevio.types.account.UserAndGroup;
import synevio.types.account.UserGeneralInfo;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;
import synevio.types.trading.SecurityDefinition;

import java.util.List;

/**
 * Basic utility functions for all Providers.
 */
@SuppressWarnings("javadoc")
public interface BaseProvider {

  /**
   * @param subAccount the sub account to get the trader information for
   * @return The trader information.
   */
  public TraderInfo getTraderInfo(String subAccount);
  
	  /**
		 * @param subAccount the sub account to get the trader information for
		 * @param orderAddMarginCalc If true then more detailed information will be retrieved.
		 * @return The trader information.
		 */
		public TraderInfo getTraderInfo(String subAccount, boolean orderAddMarginCalc);

	/**
	 * @return The trader number given to you by the server.
	 * @see #getTraderInfo(String)
	 */
	public String getTrader();

	/*************************
	 * User/account info queries
	 *************************/

	/**
	 * Get common information for logged in user.
	 */
	public UserGeneralInfo getUserGeneralInfo();


	/**
	 * Get common information for a specific user.
	 */
	public UserGeneralInfo getUserGeneralInfo(String userId);

	/**
	 * Get common information for specific users.
	 */
	public List<UserGeneralInfo> getUserGeneralInfos(List<String> userIds);

	/** Used to find out what accountNumbers are accessible by this SessionType
	 * 
	 * @return A list of {@link UserAndGroup}, each of which has a user id as well as the accounts that user can access.
	 */
	public List<UserAndGroup> getAccountNumbers(String userOrEmpty, boolean userCanTrade);

	/** Used to find out what accountNumbers are accessible by this SessionType.
	 * 
	 * @return A list of {@link UserAndGroup} that user can access.
	 */
	public List<UserAndGroup> getAccountNumbers(String userOrEmpty, boolean userCanTrade, List<UserAndGroup> cachedAccounts);

	/** Is this account accessible by this user.
	 */
	public boolean getAccountAccessibleByUser(String userOrEmpty, String accountidOrPasswordKey, boolean userCanTrade);

	/**
	 * Get all the information on this user ID.
	 * @param userId
	 * @return Account and sub account info
	 */
	public UserAndGroup getUserAndGroup(String userId);

	/**
	 * Get all the information on the primary user ID for this account.
	 * @param usAccount
	 */
	public UserAndGroup getUserAndGroupForAccount(String usAccount);

	/**
	 * Get a {@link SubAccountId} from all of the inputs.
	 * <p>An example is, looking up the sub account for this trader, on this exchange for this currency.
	 * 
	 * @return The matching sub account id
	 */
	public SubAccountId getSubAccountId(String subAccount, String exchange, CurrencyCode currencyCode, RegCode reg);

	/**
	 * Get a specific {@link SubAccountId}.
	 * 
	 * @param securityDefinitionOrNullForAccount Used to form the key
	 * @return The matching sub account id
	 */
	public SubAccountId getSubAccountId(String subAccount, SecurityDefinition securityDefinitionOrNullForAccount);

	/**
	 * Waits a while for the server to login.
	 */
	public void waitForServer(ServerType serverIdx);

	/**
	 * 
	 * @return Is this server logged in at the given enum index?
	 */
	public boolean testServer(ServerType serverId);

	/**
	 * A rough estimate for the correction from UTC.
	 * 
	 * @return A time correction value or 0 if no corrections are done.
	 */
	public long getApproximateTimeCorrection();

	/**
	 * A more reliable estimate for the correction from UTC.
	 * 
	 * @return A time correction value or 0 if no corrections are done.
	 */
	public long getTimeCorrection();

}
