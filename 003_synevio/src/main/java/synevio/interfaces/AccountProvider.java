package synevio.interfaces;

import synevio.listeners.AccountBalanceListener;
import synevio.listeners.CashEntryListener;
import synevio.listeners.ClientControlListener;
import synevio.listeners.ConnectionTimeoutListener;
import synevio.listeners.EntitlementsListener;
import synevio.listeners.FillEventListener;
import synevio.listeners.OrderEventListener;
import synevio.listeners.OrderRecordListener;
import synevio.listeners.PositionListener;
import synevio.types.account.AccountBalance;
import synevio.types.account.AccountBalanceSearch;
import synevio.types.account.AverageMethod;
import synevio.types.account.BusinessDate;
import synevio.types.account.CashEntry;
import synevio.types.account.CashEntryResult;
import synevio.types.account.CashEntrySearch;
import synevio.types.account.ChangeEmailInfo;
import synevio.types.account.ChangePasswordInfo;
import synevio.types.account.EntitlementsInfo;
import synevio.types.account.ExchRateConverter;
import synevio.types.account.Group;
import synevio.types.account.OrderRecordSearch;
import synevio.types.account.PositionSearch;
import synevio.types.account.PositionSet;
import synevio.types.account.SecurityMarginAndValue;
import synevio.types.account.StatementDirection;
import synevio.types.account.StatementPeriod;
import synevio.types.account.SubAccountId;
import synevio.types.account.UserDefinedSpreadResponseListener;
import synevio.types.statements.StatementInfo;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.OrderEvent;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRecordMap;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.SpreadLeg;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides access to the account server.
 */
@SuppressWarnings("deprecation")
public interface AccountProvider extends BaseProvider {

  /**
   * Request the a {@link PositionSet} for a single account.
   * 
   * @param accountNumber The account in question
   * @param search A filter description for the positions.
   * @param addCancelWorking Whether to add of cancel the working orders from the {@link PositionSide}
   * @return The latest position information.
   */
  public PositionSet getPositions(String accountNumber, PositionSearch search,
      boolean addCancelWorking);

  /**
   * Request a {@link PositionSet} for a single account.
   * <p>
   * This variant allows for bounding the query using keys.
   * 
   * @param accountNumber The account in question
   * @param search A filter description for the positions.
   * @param lowKey The SubAccountId and date for this key must match the search object, and specifies the lower bound for
   *          paging
   * @param highKey The SubAccountId and date for this key must match the search object, and specifies the upper bound
   *          for paging
   * @param addCancelWorking Whehter to add or cancel the working orders from the {@link PositionSide}
   * @return The latest position information.
   */
  public PositionSet getPositions(final String accountNumber, final PositionSearch search,
      final String lowKey, final String highKey, final boolean addCancelWorking);

  /**
   * Request latest {@link PositionSet} for all of the accounts listed by getAccountNumbers (if logged into an Advisor or
   * CorrespondentSession) otherwise for the logged in user account.
   * 
   * @param search A filter description for the positions.
   * @param addCancelWorking Whether to add or cancel the working orders from the {@link PositionSide}
   * @return The latest position information across several accounts.
   */
  public PositionSet getPositionsForAllPermissionedAccounts(PositionSearch search,
      boolean addCancelWorking);

  /**
   * Request latest {@link PositionSet} for all of the accounts listed by getAccountNumbers (if logged into an Advisor or
   * CorrespondentSession) otherwise for the logged in user account.
   * <p>
   * This variant allows for bounding the query using keys.
   * 
   * @param search A filter description for the positions.
   * @param lowKey The SubAccountId and date for this key must match the search object, and specifies the lower bound for
   *          paging
   * @param highKey The SubAccountId and date for this key must match the search object, and specifies the upper bound
   *          for paging
   * @param addCancelWorking Whether to add or cancel the working orders from the {@link PositionSide}
   * @return The latest position information across several accounts.
   */
  public PositionSet getPositionsForAllPermissionedAccounts(PositionSearch search,
      final String lowKey, final String highKey, boolean addCancelWorking);

  /**
   * This function creates a consolidated version of the PositionSet while maintaining the total count
   * 
   * @param positions The set of positions to consider
   * @param averageMethod How the prices of SubAccounts with multiple {@link PositionSide}s should be averaged
   * @return A consolidated PositionSet
   */
  public PositionSet consolidatePositions(PositionSet positions, final AverageMethod averageMethod);

  /**
   * Get the margin and value for a single security. Inputs are: security, qty, proposed limit price.
   * 
   * @param securityMarginAndValue A security with the extra attributes needed for margin calculation
   * @return The same security with the extra attributes filled in
   */
  public SecurityMarginAndValue getMarginAndValueForSecurity(SecurityMarginAndValue securityMarginAndValue);

  /**
   * Batches a call to getMarginAndValueForSecurity() up for performance
   * 
   * @param securityMarginAndValues Security definitions with the extra attributes needed for margin calculation
   * @return The List is ordered the same as the input list.
   */
  public List<SecurityMarginAndValue> getMarginAndValueForSecurities(List<SecurityMarginAndValue> securityMarginAndValues);

  /**
   * Get the current business date
   */
  public BusinessDate getEndOfDayTradeDate();

  /*****************
   * Account Methods
   *****************/

  /**
   * Change your trading password
   * 
   * @param oldPassword Matches your old password
   * @param newPassword Your new password
   * @param confirmPassword Should match newPassword
   * @return {@link ChangePasswordInfo}.
   */
  public ChangePasswordInfo changePassword(String oldPassword, String newPassword, String confirmPassword);

  /**
   * Change the email for this account.
   * 
   * @param password Matches the user's password
   * @param newEmail The new email for order notification
   * @return {@link ChangeEmailInfo}.
   */
  public ChangeEmailInfo changeEmail(String password, String newEmail);

  /**
   * Retrieving statements for Period.ADAY
   */
  public List<StatementInfo> getStatements(Set<String> accountNumbers, BusinessDate statementDate,
      StatementDirection statementDirection);

  /**
   * Retrieving a statement for Period.ADAY.
   */
  public StatementInfo getStatement(String accountNumber, BusinessDate statementDate,
      StatementDirection statementDirection);

  /**
   * Retrieving statements.
   * 
   * @param accountNumbers The accounts to retrieve statements for
   * @param statementDate Limit the range of statements to this date
   * @param statementDirection Should be either BACKWARD or FORWARD (NEAREST is invalid)
   * @param statementPeriod The period the statements cover
   */
  public List<StatementInfo> getStatements(Set<String> accountNumbers, BusinessDate statementDate,
      StatementDirection statementDirection, StatementPeriod statementPeriod);

  /**
   * Retrieving a statement
   */
  public StatementInfo getStatement(String accountNumber, BusinessDate statementDate,
      StatementDirection statementDirection, StatementPeriod statementPeriod);

  /******************
   * Balance Requests
   ******************/

  /**
   * See {@link ExchRateConverter}
   * 
   * @param currencyCode The base currency to convert to when applied
   * @return A {@link ExchRateConverter}
   */
  public ExchRateConverter getExchangeRateConverter(CurrencyCode currencyCode);

  /**
   * Get all the balance data for a single account
   */
  public List<AccountBalance> getAccountBalance(String accountNumber,
      AccountBalanceSearch accountBalanceSearch);

  /**
   * Merges the given AccountBalances
   * 
   * @param exchRateConverter If null then no currency conversion is done, otherwise, the converter is applied to
   *          convert all the amounts into one currency.
   */
  public AccountBalance consolidateBalances(Collection<AccountBalance> accountBalances,
      ExchRateConverter exchRateConverter);

  /***********************
   * Journal Entry Methods
   ***********************/

  /**
   * Gets a single CashEntry
   */
  public CashEntry getCashEntry(String accountNumber, SubAccountId subAccountId, Long cashEntryId);

  /**
   * Retrieves a list of CashEntries
   * 
   * @param accountNumber The account to query for cash entries
   * @param subAccountId Used to filter for a specific SubAccount
   * @param searchCriteria Used to filter for a specific set of entries.
   * @param startId The last CashEntry Id which was seen. The first cash entry with an id greater than this will be the
   *          first in the list.
   * @param endId If startId not null and the endId is non-null, then the requested list is bounded by startId and
   *          endId.
   * @param maxQuery Use limit the number of cash entries to given number. If maxQuery is null, then the query is
   *          unbounded.
   * @return A list of CashEntries
   */
  public List<CashEntry> getCashEntries(String accountNumber, SubAccountId subAccountId,
      CashEntrySearch searchCriteria, Long startId, Long endId, Long maxQuery);

  /**
   * Subscribe to a stream of new cash entries.
   * <p>
   * Updates will no longer be posted once unsubsribed
   * 
   * @return The first ID seen. Use this ID to get a list of the journal entries
   */
  public CashEntryResult subscribeToCashEntry(String accountNumber, CashEntryListener cashEntryListener);

  /**
   * Unsubscribe to stream of new Cash Entries
   */
  public void unsubscribeToCashEntry(String accountNumber, CashEntryListener cashEntryListener);

  /********************************
   * Regular Account Balance Methods
   ********************************/

  /**
   * Subscribe to a stream of AccountBalance updates.
   */
  public void subscribeToAccountBalanceUpdates(String accountNumber, AccountBalanceListener accountBalanceListener);

  /**
   * Unsubscribe to AccountBalance updates
   */
  public void unsubscribeToAccountBalanceUpdates(String accountNumber, AccountBalanceListener accountBalanceListener);

  /*******************
   * DemoAccount Calls
   *******************/

  /**
   * Reset the demo cash to the initial value for one account.
   */
  public boolean resetDemoAccount(String accountNumber);

  /**
   * Get a client ticket. The client ticket is used to track order streams.
   */
  public String getNewClientTicket();

  /**
   * Request a new client ticket.
   */
  public String getNewClientTicketFromServer();

  /**
   * Get the order record for an Order Event
   */
  public OrderRecord getRecordForOrderEvent(OrderEvent orderEvent);

  /*******************
   * Order Reocrd Methods
   *******************/

  /**
   * Request a list of order records (for a single account)
   */
  public List<OrderRecord> getOrderRecords(String accountNumber, OrderRecordSearch orderRecordSearch);

  /**
   * Request order events (for a single account)
   */
  public List<OrderEvent> getOrderEvents(String accountNumber, OrderRecordSearch orderRecordSearch);

  /**
   * Get one order record for a single account.
   */
  public OrderRecord getOrderRecord(String accountNumber, String orderId);

  /**
   * Request a OrderRecord along with the events on it in a batch.
   * 
   * @param eventId Can be null
   */
  public OrderRecord getOrderRecordAndEvent(String accountNumber, String orderId,
      String eventId);

  /******************************
   * Order submission and checking 
   ******************************/

  /**
   * Submit an order request.
   */
  public void submitOrderRequest(OrderRequest orderRequest);

  /**
   * Submit multiple order requests.
   */
  public void submitOrderRequests(List<OrderRequest> orderRequests);

  /******************
   * Order Streams
   ******************/

  /**
   * Get if you are subscribed to order events for this account.
   */
  public boolean getIsSubscribedToOrderEvents(OrderRecordListener orderRecordListener,
      String accountNumber);

  /**
   * Subscribe to order events for all accounts the {@link SessionType} is permitted to access. The callback is called
   * when order events occur.
   */
  public void subscribeToOrderEvents(OrderRecordListener orderRecordListener,
      boolean includeContinuedChanges);

  /**
   * Subscribe to order events for one account. The callback is called when order events occur.
   */
  public void subscribeToOrderEvents(OrderRecordListener orderRecordListener,
      String accountNumber, boolean includeContinuedChanges);

  /**
   * Check this {@link OrderRequest} before submitting it.
   * 
   * @param orderRecordMap All the working orders
   * @return true if the request is bad
   */
  public boolean isBadRequest(OrderRequest orderRequest, OrderRecordMap orderRecordMap);

  /**
   * Unsubscribe from order events streams for all accounts the {@link SessionType} is permitted to access.
   */
  public void unsubscribeToOrderEvents(OrderRecordListener orderRecordListener);

  /**
   * Unsubscribe from order events streams.
   */
  public void unsubscribeToOrderEvents(OrderRecordListener orderRecordListener, String accountNumber);

  /******************************
   * Position (streams)
   ******************************/

  /**
   * Subscribe to position updates (i.e. streams are sent through a listener).
   */
  public void subscribeToPositions(PositionListener positionListener, String accountNumber);

  /**
   * Unsubscribe from position streams.
   */
  public void unsubscribeToPositions(PositionListener positionListener, String accountNumber);

  /******************************
   * Auxilary order methods
   ******************************/

  /**
   * Get all the working orders for a list of groups.
   * 
   * @return The {@link OrderRecord}s are mapped under a String AccountID Key
   * @param groups The groups to get the working orders for
   * @see #getAccountNumbers(String, boolean)
   */
  public Map<String, Collection<OrderRecord>> getAllWorkingOrdersForGroups(Collection<Group> groups);

  /******************************
   * Connection Monitor
   ******************************/

  /**
   * Subscribe to connection timeouts
   */
  public void subscribeToConnectionTimeout(ConnectionTimeoutListener csl);

  /**
   * Unsubscribe to connection timeouts
   */
  public void unsubscribeToConnectionTimeout(ConnectionTimeoutListener csl);

  /**
   * Subscribe to client control messages for a strategy.
   */
  public void subscribeToClientControl(String strategyName, ClientControlListener clientControlListener);

  /**
   * Unsubscribe to client control
   */
  public void unsubscribeToClientControl(String strategyName,
      ClientControlListener clientControlListener);

  /**
   * Unsubscribe to client control. This unsubscribes from all listeners with this name.
   */
  public void unsubscribeToClientControlAll(String strategyName);

  /**
   * Unsubscribe to client control. This unsubscribes from all client control for all strategy names.
   */
  public void unsubscribeToClientControlAll(ClientControlListener clientControlListener);

  /**
   * Subscribe or unsubscribe the given accounts for fill notifications by email.
   * 
   * @param notify If true subscribe to fill notifications by email for all the the given account numbers, if false then
   *          unsubscribe them.
   * @param emailAddress null => use the user's email address on the account otherwise use this email address
   * @param accountNumbers null => all the account user is able to access, otherwise just the account number listed
   * @return A success/failure message if not null
   */
  public ChangeEmailInfo changeEmailFillsNotifcation(boolean notify, String emailAddress,
      Set<String> accountNumbers);

  /**
   * Subscribe a listener to changes to entitlement information.
   */
  public void subscribeEntitlementUpdates(String userId, EntitlementsListener listener);

  /**
   * Unsubscribe an listener previously subscribed to entitlement changes using
   * {@link AccountProvider#subscribeEntitlementUpdates(String, EntitlementsListener)}.
   */
  public void unsubscribeEntitlementUpdates(String userId, EntitlementsListener listener);

  /**
   * Gets the entitlement data. May be null.
   */
  public EntitlementsInfo getEntitlementsInfo();

  /**
   * Sets the entitlements data. Returns null or an error message.
   * 
   * @param info Data to set
   */
  public String setEntitlementsInfo(EntitlementsInfo info);

  /**
   * Gets the tradeable symbols for a SubAccount.
   * 
   * @param subAccount Account to query for.
   * @param max The maximum number of symbols to list
   * @param exchOrEmpty If null, or empty then get the tradeable symbols on all the exchanges
   * @return The tradeable symbols
   */
  public String getTradeableSyms(String subAccount, int max, List<String> exchOrEmpty);

  /** Returns the maximum count for {@link #getTradeableSyms(String, int, List)} */
  public int getTradeableSymsMaxCount();

  /**
   * Subscribe to streams of fills.
   * 
   * @param includeAll If true, ignore the isBusted flag on call Executions
   */
  public void subscribeToFillEvents(FillEventListener listener, String accountNumber, boolean includeAll);

  /**
   * Unsubscribe to a particular account stream, or a list of stream.
   * 
   * @param accountNumberOrStar Use '*' for all.
   */
  public void unsubscribeToFillEvents(FillEventListener listener, String accountNumberOrStar);

  /**
   * Unsubscribe from all streams previously registered with the given listener.
   */
  public void unsubscribeToFillEvents(FillEventListener listener);

  /**
   * Subscribe to streams of {@link OrderEvent}s.
   */
  public void subscribeToOrderEvents(OrderEventListener listener, String accountNumber);

  /**
   * Unsubscribe to order events for all accounts.
   */
  public void unsubscribeToOrderEvents(OrderEventListener listener);

  /**
   * Unsubscribe to a particular account stream, or a list of stream.
   * 
   * @param accountNumberOrStar Use '*' for all.
   */
  public void unsubscribeToOrderEvents(OrderEventListener listener, String accountNumberOrStar);

  /**
   * Create a user-defined spread (UDS) synthetic instrument (SI).
   * <p> 
   * You must register for {@linkplain #subscribeToUserDefinedSpreadResponses(UserDefinedSpreadResponseListener)
   * UserDefinedSpreadResponses} to see the results of your UDS creation request.
   * 
   * @param accountName the account name for the account under which the SI will be created
   * @param legs the set of securities and their associated ratios in order to create this spread
   */
  public boolean createUserDefinedSpread(String accountName, List<SpreadLeg> legs);

  /**
   * Looks up an order record id.
   */
  public String findOrderRecordId(String exchSource);

  /**
   * Subscribe to the {@link UserDefinedSpreadResponse UserDefinedSpreadResponses} that result from
   * {@link #createUserDefinedSpread(String, List)} requests.
   */
  public void subscribeToUserDefinedSpreadResponses(UserDefinedSpreadResponseListener listener);

  /**
   * Unsubscribe your {@link UserDefinedSpreadResponseListener} from receiving
   * {@link UserDefinedSpreadResponse UserDefinedSpreadResponses}.
   */
  public void unsubscribeToUserDefinedSpreadResponses(UserDefinedSpreadResponseListener listener);

}
