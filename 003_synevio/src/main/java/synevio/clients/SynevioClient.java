/*
 * Gives the program one entry point to the trading servers. The constructor logs in through
 * DistributorClient, then builds and checks the account client and builds the security definition
 * client. Every other client is made on first use by a synchronized getter, with its broker URI
 * from the distributor and the shared xshared. Quote and order clients are cached per source,
 * which the security definition client derives from an exchange, so exchanges that share a source
 * share one client. Most public methods forward to the matching client, and close shuts the shared
 * object of every client made so far.
 */
package synevio.clients;

import synevio.interfaces.StrategyIdProvider;
import synevio.listeners.AccountBalanceListener;
import synevio.listeners.AlertListener;
import synevio.listeners.CashEntryListener;
import synevio.listeners.ClientControlListener;
import synevio.listeners.DepthListener;
import synevio.listeners.NewsHeadlinesListener;
import synevio.listeners.OrderRecordListener;
import synevio.listeners.QuoteListener;
import synevio.listeners.RiskListener;
import synevio.listeners.TradeListener;
import synevio.types.ServerType;
import synevio.types.SystemType;
import synevio.types.account.AccountBalance;
import synevio.types.account.ChangePasswordInfo;
import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.IndErrorReport;
import synevio.types.alerts.IndListener;
import synevio.types.alerts.IndSubscription;
import synevio.types.formula.FormulaResult;
import synevio.types.alerts.UserEvent;
import synevio.types.account.AccountBalanceSearch;
import synevio.types.account.AverageMethod;
import synevio.types.account.BusinessDate;
import synevio.types.account.CashEntryResult;
import synevio.types.account.ChangeEmailInfo;
import synevio.types.account.ExchRateConverter;
import synevio.types.account.GeneralSetting;
import synevio.types.account.PositionSearch;
import synevio.types.account.SecurityMarginAndValue;
import synevio.types.account.StatementDirection;
import synevio.types.account.PositionSet;
import synevio.types.account.SubAccountId;
import synevio.types.account.UserAndGroup;
import synevio.types.account.UserGeneralInfo;
import synevio.types.jms.OrderRequestMessage;
import synevio.types.news.NewsHeadline;
import synevio.types.quotes.BarType;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.HistoryBarArray;
import synevio.types.quotes.Quote;
import synevio.types.quotes.TradeArray;
import synevio.types.risk.RiskInfo;
import synevio.types.statements.StatementInfo;
import synevio.types.symbolfinder.SymbolFinderSelector;
import synevio.types.symbolfinder.TMMarketComplexes;
import synevio.types.trading.ExchangeInfo;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.SecuritySelector;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyListener;
import synevio.types.trading.strategy.StrategyResult;
import synevio.types.trading.strategy.StrategyStatus;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The program's one object for its servers: it logs in through the distributor, then reaches each server type
 * through its own client and connection, the broker of each taken from the login's server map.
 */
public class SynevioClient implements StrategyIdProvider {
	/**
	 * Passed to each new OrderClient as its client version.
	 */
	public static final String clientVersion = "1";

	/**
	 * The upper-cased login user, which the lazily created clients receive. The constructor passes
	 * its user parameter to its own clients as given.
	 */
	protected final String user;
	protected final String password;
	protected final String systemName;
	protected final DistributorClient distributorClient;
	/**
	 * Taken from the distributor's shared object and handed to the shared object of every other
	 * client.
	 */
	protected final XClientShared xshared;
	protected final AccountClient accountClient;
	protected final SecurityDefinitionClient securityDefinitionClient;
	/**
	 * Quote clients keyed by the quote source that getExchangeSourceFromExchange returns with
	 * wantQuotes true. This object's lock guards the map.
	 */
	private final Map<String, QuoteClient> quoteClients = new HashMap<String, QuoteClient>();
	/**
	 * Order clients keyed by the source in an exchange's ExchangeInfo. This object's lock guards
	 * the map.
	 */
	private final Map<String, OrderClient> orderClients = new HashMap<String, OrderClient>();
	/**
	 * This and the three fields below stay null until their synchronized getter first runs, and
	 * close skips them while they are null.
	 */
	private NewsClient newsClient;
	private RiskClient riskClient;
	private StrategyClient strategyClient;
	private AlertClient alertClient;

	/**
	 * Logs in: the distributor at the server address (from the login options) checks the user and names the
	 * brokers, then the account server validates the password and the client's version and gives its time.
	 * Throws SynevioLoginException when the login is refused.
	 */
	public SynevioClient(String serverAddress, String user, String password, String systemName) {
		this.user = user.toUpperCase();
		this.password = password;
		this.systemName = systemName;
		// The distributor client is built before the try, so a failure in building it does not run
		// close.
		distributorClient = new DistributorClient(serverAddress, user, password, systemName);
		xshared = distributorClient.getShared().xshared;
		try {
			// System info is initialized before any broker is looked up. The account and security
			// definition brokers are asked for with a null source.
			distributorClient.initilizeSystemInfo(systemName);
			accountClient = new AccountClient(user, user, password, systemName,
					new AccountClientShared(distributorClient.getBrokerURI(ServerType.ACCOUNT, null), xshared));
			// The user is validated and the time correction fetched before the security definition
			// client is made.
			accountClient.validateUser();
			accountClient.getTimeCorrection();
			securityDefinitionClient = new SecurityDefinitionClient(user, user, password, systemName,
					new SecurityDefinitionClientShared(distributorClient.getBrokerURI(ServerType.SECURITYDEFINITION, null), xshared));
		} catch (RuntimeException e) {
			close();
			throw e;
		}
	}

	public void close() {
		// Fixed clients can still be null after a failed login or before first use, so the null
		// ones are filtered out.
		BaseClient[] clients = { distributorClient, accountClient, securityDefinitionClient, newsClient, riskClient, strategyClient, alertClient };
		ArrayList<BaseClient> all = new ArrayList<BaseClient>();
		for (BaseClient c : clients)
			if (c != null)
				all.add(c);
		// The map values are copied under the lock and the closes run after it is released, so
		// getters waiting on the lock are not held up by them.
		synchronized (this) {
			all.addAll(quoteClients.values());
			all.addAll(orderClients.values());
		}
		for (BaseClient c : all)
			c.getShared().close();
	}

	//- The clients ---------------------------

	public AccountClient getAccountClient() {
		return accountClient;
	}

	public SecurityDefinitionClient getSecurityDefinitionClient() {
		return securityDefinitionClient;
	}

	/** The quote client of an exchange's quote source. */
	public synchronized QuoteClient getQuoteClient(String exchange) {
		// Example: two exchanges mapped to the same source create one QuoteClient on the first
		// call and reuse it on the second.
		String source = securityDefinitionClient.getExchangeSourceFromExchange(exchange, true);
		QuoteClient qc = quoteClients.get(source);
		if (qc == null) {
			qc = new QuoteClient(user, user, password, systemName,
					new QuoteClientShared(source, distributorClient.getBrokerURI(ServerType.QUOTE, source), xshared));
			quoteClients.put(source, qc);
		}
		return qc;
	}

	/** The order client of an exchange's order source. */
	public synchronized OrderClient getOrderClient(String exchange) {
		// The order source comes from the exchange's ExchangeInfo, not from
		// getExchangeSourceFromExchange as it does for quotes.
		String source = securityDefinitionClient.getExchangeInfoFromName(exchange).source;
		OrderClient oc = orderClients.get(source);
		if (oc == null) {
			// A new order client receives every exchange name of its source and the account
			// client. In its arguments, systemName and clientVersion come before password.
			oc = new OrderClient(source, securityDefinitionClient.getExchangeNamesForSource(source), user, user, systemName, clientVersion,
					password, accountClient, new OrderClientShared(source, distributorClient.getBrokerURI(ServerType.ORDER, source), xshared));
			orderClients.put(source, oc);
		}
		return oc;
	}

	public synchronized NewsClient getNewsClient() {
		// The client is created under the lock, so concurrent first callers get the same client;
		// the next three getters follow the same pattern.
		if (newsClient == null)
			newsClient = new NewsClient(user, user, password, systemName, new NewsClientShared(distributorClient.getBrokerURI(ServerType.NEWS, null), xshared));
		return newsClient;
	}

	public synchronized RiskClient getRiskClient() {
		if (riskClient == null)
			riskClient = new RiskClient(user, user, password, systemName, new RiskClientShared(distributorClient.getBrokerURI(ServerType.RISK, null), xshared));
		return riskClient;
	}

	public synchronized StrategyClient getStrategyClient() {
		if (strategyClient == null)
			strategyClient = new StrategyClient(user, user, password, systemName,
					new StrategyClientShared(distributorClient.getBrokerURI(ServerType.STRATEGY, null), xshared));
		return strategyClient;
	}

	public synchronized AlertClient getAlertClient() {
		if (alertClient == null)
			alertClient = new AlertClient(user, user, password, systemName, new AlertClientShared(distributorClient.getBrokerURI(ServerType.ALERT, null), xshared));
		return alertClient;
	}

	//- User and system ---------------------------

	public String getUser() {
		return user;
	}

	public String getTrader() {
		// Returns the trader as the account client reports it, not the login user.
		return accountClient.getTrader();
	}

	/** The system (server domain) logged in to. */
	public String getDomain() {
		return systemName;
	}

	public SystemType getSystemType() {
		return distributorClient.getSystemType(null);
	}

	public UserGeneralInfo getUserGeneralInfo() {
		return accountClient.getUserGeneralInfo();
	}

	public List<UserAndGroup> getAccountNumbers(String userOrEmpty, boolean userCanTrade) {
		return accountClient.getAccountNumbers(userOrEmpty, userCanTrade);
	}

	public SubAccountId getSubAccountId(String subAccount, SecurityDefinition sd) {
		return accountClient.getSubAccountId(subAccount, sd);
	}

	/** Waits until the servers of the type answer (for orders and quotes, those of the sources in use). */
	public void waitForServer(ServerType serverType) {
		// For orders and quotes only clients already made are counted: the maps are copied under
		// the lock and no client is created, so with none made the call returns at once.
		ArrayList<BaseClient> clients = new ArrayList<BaseClient>();
		synchronized (this) {
			if (serverType == ServerType.ORDER)
				clients.addAll(orderClients.values());
			else if (serverType == ServerType.QUOTE)
				clients.addAll(quoteClients.values());
		}
		// For news, risk, strategy and alert, the getter creates the client if needed. A type with
		// no branch here leaves the list empty, so nothing is waited for.
		if (serverType == ServerType.DISTRIBUTOR)
			clients.add(distributorClient);
		else if (serverType == ServerType.ACCOUNT)
			clients.add(accountClient);
		else if (serverType == ServerType.SECURITYDEFINITION)
			clients.add(securityDefinitionClient);
		else if (serverType == ServerType.NEWS)
			clients.add(getNewsClient());
		else if (serverType == ServerType.RISK)
			clients.add(getRiskClient());
		else if (serverType == ServerType.STRATEGY)
			clients.add(getStrategyClient());
		else if (serverType == ServerType.ALERT)
			clients.add(getAlertClient());
		// Each client waits with the same server type, outside the lock.
		for (BaseClient c : clients)
			c.waitForServer(serverType);
	}

	public long getStrategyId() {
		// Creates the strategy client on the first call. The id comes from its allocated block,
		// and 0 means allocation failed.
		return getStrategyClient().getStrategyId();
	}

	//- Accounts, positions, orders ---------------------------

	public PositionSet getPositions(String accountNumber, PositionSearch search, boolean addCancelWorking) {
		// Position, balance, statement and order-record calls in this section go to the account
		// client made at login.
		return accountClient.getPositions(accountNumber, search, addCancelWorking);
	}

	public PositionSet consolidatePositions(PositionSet positions, AverageMethod averageMethod) {
		return accountClient.consolidatePositions(positions, averageMethod);
	}

	public List<AccountBalance> getAccountBalance(String accountNumber, AccountBalanceSearch search) {
		return accountClient.getAccountBalance(accountNumber, search);
	}

	public AccountBalance consolidateBalances(Collection<AccountBalance> balances, ExchRateConverter converter) {
		return accountClient.consolidateBalances(balances, converter);
	}

	public ExchRateConverter getExchangeRateConverter(synevio.types.trading.CurrencyCode currencyCode) {
		return accountClient.getExchangeRateConverter(currencyCode);
	}

	public SecurityMarginAndValue getMarginAndValueForSecurity(SecurityMarginAndValue security) {
		return accountClient.getMarginAndValueForSecurity(security);
	}

	public List<StatementInfo> getStatements(Set<String> accountNumbers, BusinessDate statementDate, StatementDirection direction) {
		return accountClient.getStatements(accountNumbers, statementDate, direction);
	}

	public BusinessDate getEndOfDayTradeDate() {
		return accountClient.getEndOfDayTradeDate();
	}

	public void subscribeToAccountBalanceUpdates(String accountNumber, AccountBalanceListener listener) {
		accountClient.subscribeToAccountBalanceUpdates(accountNumber, listener);
	}

	public void unsubscribeToAccountBalanceUpdates(String accountNumber, AccountBalanceListener listener) {
		accountClient.unsubscribeToAccountBalanceUpdates(accountNumber, listener);
	}

	public CashEntryResult subscribeToCashEntry(String accountNumber, CashEntryListener listener) {
		return accountClient.subscribeToCashEntry(accountNumber, listener);
	}

	public void unsubscribeToCashEntry(String accountNumber, CashEntryListener listener) {
		accountClient.unsubscribeToCashEntry(accountNumber, listener);
	}

	public void subscribeToOrderEvents(OrderRecordListener listener, String accountNumber, boolean includeContinuedChanges) {
		accountClient.subscribeToOrderEvents(listener, accountNumber, includeContinuedChanges);
	}

	public void unsubscribeToOrderEvents(OrderRecordListener listener, String accountNumber) {
		accountClient.unsubscribeToOrderEvents(listener, accountNumber);
	}

	public OrderRecord getOrderRecordAndEvent(String accountNumber, String orderId, String eventId) {
		return accountClient.getOrderRecordAndEvent(accountNumber, orderId, eventId);
	}

	public String getNewClientTicket() {
		return accountClient.getNewClientTicket();
	}

	/** Sends an order to its exchange's order server, after subscribing to the order events of its symbol. */
	public void submitOrderRequest(OrderRequest orderRequest) {
		// The order client is chosen by the request's exchange and created on first use.
		OrderClient oc = getOrderClient(orderRequest.getExchange());
		// The symbol's order events are subscribed before the order is submitted, so the
		// subscription is in place when the order goes out.
		oc.subscribeToOrderEvents(orderRequest.getSymbol());
		// The request is wrapped with the trader from the account client.
		oc.submitOrders(new OrderRequestMessage(orderRequest, getTrader()));
	}

	public boolean resetDemoAccount(String accountNumber) {
		return accountClient.resetDemoAccount(accountNumber);
	}

	public void subscribeToClientControl(String userName, ClientControlListener listener) {
		accountClient.subscribeToClientControl(userName, listener);
	}

	public ChangeEmailInfo changeEmail(String password, String newEmail) {
		return accountClient.changeEmail(password, newEmail);
	}

	public ChangePasswordInfo changePassword(String oldPassword, String newPassword, String confirmPassword) {
		return accountClient.changePassword(oldPassword, newPassword, confirmPassword);
	}

	public ChangeEmailInfo changeEmailFillsNotifcation(boolean notify, String emailAddress, Set<String> accountNumbers) {
		return accountClient.changeEmailFillsNotifcation(notify, emailAddress, accountNumbers);
	}

	//- Security definitions ---------------------------

	public SecurityDefinition getSecurityDefinition(String exchange, String symbol) {
		// Security definition lookups go straight to the client made at login.
		return securityDefinitionClient.getSecurityDefinition(exchange, symbol);
	}

	public SecurityDefinition getSecurityDefinition(String exchSym) {
		return securityDefinitionClient.getSecurityDefinition(exchSym);
	}

	public SecurityDefinitionList getSecurityDefinitionsByExchSyms(Collection<String> exchSyms) {
		return securityDefinitionClient.getSecurityDefinitionsByExchSyms(exchSyms);
	}

	public SecurityDefinitionList getSecurityDefinitions(SecuritySelector selector) {
		return securityDefinitionClient.getSecurityDefinitions(selector);
	}

	public ArrayList<ExchangeInfo> getAllExchangeInfos() {
		return securityDefinitionClient.getAllExchangeInfos();
	}

	public String getExchangeSourceFromExchange(String exchange, boolean wantQuotes) {
		return securityDefinitionClient.getExchangeSourceFromExchange(exchange, wantQuotes);
	}

	public TMMarketComplexes getMarketComplexesAndGroups(String exchange, boolean ignoreCache) {
		return securityDefinitionClient.getMarketComplexesAndGroups(exchange, ignoreCache);
	}

	public TMMarketComplexes getMarketComplexesAndGroups(SymbolFinderSelector selector) {
		return securityDefinitionClient.getMarketComplexesAndGroups(selector);
	}

	//- Quotes ---------------------------

	public Quote getQuote(String exchange, String symbol) {
		// Each quote call first resolves the exchange to its quote client, creating that client if
		// needed.
		return getQuoteClient(exchange).getQuote(exchange, symbol);
	}

	public Map<String, Quote> getQuotes(Collection<String> exchSyms) {
		HashMap<String, Quote> ret = new HashMap<String, Quote>();
		// Makes one batched getQuotes call per quote client and merges the results into one map.
		// An empty collection gives an empty map.
		for (Map.Entry<QuoteClient, List<String>> e : bySource(exchSyms).entrySet())
			ret.putAll(e.getKey().getQuotes(e.getValue()));
		return ret;
	}

	/** Groups exchange-symbols by the quote client of their exchange. */
	private Map<QuoteClient, List<String>> bySource(Collection<String> exchSyms) {
		HashMap<QuoteClient, List<String>> ret = new HashMap<QuoteClient, List<String>>();
		for (String exchSym : exchSyms) {
			// Each exchange-symbol goes through getQuoteClient, which takes the lock and may
			// create a client. Example: three exchange-symbols, two on exchanges that share a
			// source and one on another, give two entries with lists of two and one.
			QuoteClient qc = getQuoteClient(synevio.types.Utils.decodeExchange(exchSym));
			if (!ret.containsKey(qc))
				ret.put(qc, new ArrayList<String>());
			ret.get(qc).add(exchSym);
		}
		return ret;
	}

	public DepthUpdate getDepth(String exchange, String symbol) {
		return getQuoteClient(exchange).getDepth(exchange, symbol);
	}

	public TradeArray getTimeAndSales(String exchange, String symbol, long fromTime, long toTime, int maxCount, boolean preferEarlier) {
		return getQuoteClient(exchange).getTimeAndSales(exchange, symbol, fromTime, toTime, maxCount, preferEarlier);
	}

	public HistoryBarArray getBarHistory(String symbol, String exchange, long fromTime, long toTime, BarType barType, int barPeriod) {
		// The parameters come as symbol then exchange, unlike getQuoteClient, and
		// Integer.MAX_VALUE is passed as the bar count.
		return getQuoteClient(exchange).getBarHistory(symbol, exchange, fromTime, toTime, barType, barPeriod, Integer.MAX_VALUE);
	}

	/** The last barCount bars up to now. */
	public HistoryBarArray getBarHistory(String symbol, String exchange, BarType barType, int barPeriod, int barCount) {
		// The time range runs from 0 to Utils.now(), with barCount passed as the count.
		return getQuoteClient(exchange).getBarHistory(symbol, exchange, 0, synevio.types.Utils.now(), barType, barPeriod, barCount);
	}

	public void subscribeToQuotes(QuoteListener listener, String exchange, String symbol) {
		getQuoteClient(exchange).subscribeToQuotes(listener, exchange, symbol);
	}

	public void subscribeToQuotes(QuoteListener listener, Collection<String> exchSyms) {
		// Subscribes with one call per quote client, grouped the same way as getQuotes.
		for (Map.Entry<QuoteClient, List<String>> e : bySource(exchSyms).entrySet())
			e.getKey().subscribeToQuotes(listener, e.getValue());
	}

	public void unsubscribeToQuotes(QuoteListener listener, String exchange, String symbol) {
		getQuoteClient(exchange).unsubscribeToQuotes(listener, exchange, symbol);
	}

	public synchronized void unsubscribeToAllQuotes(QuoteListener listener) {
		// Only quote clients already made are visited, and the lock keeps the map unchanged during
		// the loop.
		for (QuoteClient qc : quoteClients.values())
			qc.unsubscribeToAllQuotes(listener);
	}

	public void subscribeToDepth(DepthListener listener, String exchange, String symbol) {
		getQuoteClient(exchange).subscribeToDepth(listener, exchange, symbol);
	}

	public void subscribeToTrades(TradeListener listener, String exchange, String symbol) {
		getQuoteClient(exchange).subscribeToTrades(listener, exchange, symbol);
	}

	public synchronized void unsubscribeToAllTrades(TradeListener listener) {
		for (QuoteClient qc : quoteClients.values())
			qc.unsubscribeToAllTrades(listener);
	}

	//- News and risk ---------------------------

	public Set<String> getNewsSourcesNames() {
		// News, risk and alert calls create their client on first use through the synchronized
		// getters.
		return getNewsClient().getNewsSourcesNames();
	}

	public List<NewsHeadline> getNewsHeadlines(Set<String> sources, int maxHeadlines) {
		return getNewsClient().getNewsHeadlines(sources, maxHeadlines);
	}

	public void subscribeToNewsHeadlines(NewsHeadlinesListener listener, Collection<String> sources) {
		getNewsClient().subscribeToNewsHeadlines(listener, sources);
	}

	public void unsubscribeToNewsHeadlines(NewsHeadlinesListener listener) {
		getNewsClient().unsubscribeToNewsHeadlines(listener);
	}

	public Map<SubAccountId, RiskInfo> getRiskInfos(String accountNumber) {
		return getRiskClient().getRiskInfos(accountNumber);
	}

	public void subscribeToRisk(String trader, RiskListener listener) {
		getRiskClient().subscribeToRisk(trader, listener);
	}

	public void unsubscribeToRisk(String trader, RiskListener listener) {
		getRiskClient().unsubscribeToRisk(trader, listener);
	}

	//- Alerts ---------------------------

	public void addAlertListener(AlertListener listener) {
		getAlertClient().addAlertListener(listener);
	}

	public void removeAlertListener(AlertListener listener) {
		getAlertClient().removeAlertListener(listener);
	}

	public List<AlertInfo> getAllAlerts() {
		return getAlertClient().getAllAlerts();
	}

	public List<AlertInfo> getAlertsForSymbol(String exchange, String symbol) {
		return getAlertClient().getAlertsForSymbol(exchange, symbol);
	}

	public AlertInfo createNewAlert() {
		return getAlertClient().createNewAlert();
	}

	public void updateAlerts(Collection<AlertInfo> alerts) {
		getAlertClient().updateAlerts(alerts);
	}

	public void removeAlert(AlertInfo alert) {
		getAlertClient().removeAlert(alert);
	}

	public List<UserEvent> getAllUserEvents() {
		return getAlertClient().getAllUserEvents();
	}

	public List<UserEvent> getEventsForSymbol(String exchange, String symbol) {
		return getAlertClient().getEventsForSymbol(exchange, symbol);
	}

	public List<UserEvent> getEventsForAlert(AlertInfo alert) {
		return getAlertClient().getEventsForAlert(alert);
	}

	public void removeEvents(Collection<UserEvent> events) {
		getAlertClient().removeEvents(events);
	}

	public void removeAllEvents() {
		getAlertClient().removeAllEvents();
	}

	public String getTranslatedEventMessage(SecurityDefinition security, UserEvent event) {
		return getAlertClient().getTranslatedEventMessage(security, event);
	}

	public String getTranslatedEventMssage(SecurityDefinition security, UserEvent event, String language) {
		return getAlertClient().getTranslatedEventMssage(security, event, language);
	}

	//- Formulas and indicators ---------------------------

	public FormulaResult formulasGetByGroup(String group) {
		// Formula and indicator calls also go to the alert client.
		return getAlertClient().formulasGetByGroup(group);
	}

	public FormulaResult formulasReplace(String group, String owner, String sourceCode, boolean persist, boolean returnFormulas) {
		return getAlertClient().formulasReplace(group, owner, sourceCode, persist, returnFormulas);
	}

	public FormulaResult formulaGroupsGetByAccessible(String owner) {
		return getAlertClient().formulaGroupsGetByAccessible(owner);
	}

	public List<IndErrorReport> subscribeIndicators(Long indSetId, IndListener listener, List<String> indicators, IndSubscription subscription,
			Map<String, Object> restartData, List<IndSubscription> subscriptionsOut) {
		return getAlertClient().subscribeIndicators(indSetId, listener, indicators, subscription, restartData, subscriptionsOut);
	}

	public void unsubscribeIndicators(Long indSetId) {
		getAlertClient().unsubscribeIndicators(indSetId);
	}

	//- Strategies and settings ---------------------------

	public void subscribeToStrategies(StrategyListener listener, String traderOrAccount, boolean sendPrior, boolean wantsStopped) {
		// Strategy calls go to the strategy client, which is created on first use.
		getStrategyClient().subscribeToStrategies(listener, traderOrAccount, sendPrior, wantsStopped);
	}

	public StrategyResult submitStrategy(StrategyInfo info) {
		return getStrategyClient().submitStrategy(info);
	}

	public StrategyResult updateStrategy(StrategyUpdateInfo info) {
		return getStrategyClient().updateStrategy(info);
	}

	public StrategyResult stopStrategy(long strategyId, StrategyStatus status) {
		return getStrategyClient().stopStrategy(strategyId, status);
	}

	public GeneralSetting getUserCustomField(String category, String field) {
		// Custom user settings are read and written through the account client.
		return accountClient.getUserCustomField(category, field);
	}

	public boolean setUserCustomField(GeneralSetting setting) {
		return accountClient.setUserCustomField(setting);
	}
}
