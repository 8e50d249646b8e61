/*
 * Stand-in for the program's trading servers (stubs/, not part of the program): one program that starts an
 * embedded ActiveMQ broker on 127.0.0.1 and answers, on the queues the clients send to, the requests of the
 * distributor, account, order, quote, security-definition, news, alert and strategy servers. Its data comes from the data
 * file (TradingData), its prices from MarketSimulator; every answer is computed from them, the request and
 * the state the requests built (orders, positions, balances).
 *
 * Start: java -cp <classpath> stubs.trading.TradingServerStub [port (3277)] [data file (stubs/trading/trading-data.txt)] [tick millis (500)]
 */
package stubs.trading;

import synevio.clients.BaseClient;
import synevio.types.Defs;
import synevio.types.ServerType;
import synevio.types.SystemType;
import synevio.types.Utils;
import synevio.types.account.AccountBalance;
import synevio.types.account.AccountBalanceUpdateMsg;
import synevio.types.account.BusinessDate;
import synevio.types.account.CashEntryUpdate;
import synevio.types.account.CashEntrySubscription;
import synevio.types.account.EntitlementsInfo;
import synevio.types.account.GeneralSetting;
import synevio.types.account.GetAccountUpdateTopicMessage;
import synevio.types.account.GetSecurityMarginMessage;
import synevio.types.account.Position;
import synevio.types.account.PositionSearch;
import synevio.types.account.PositionSet;
import synevio.types.account.SecurityMarginAndValue;
import synevio.types.account.SubAccountId;
import synevio.types.account.TradeableAccountsRequestMessage;
import synevio.types.account.UserAndGroup;
import synevio.types.account.UserGeneralInfo;
import synevio.types.jms.ChangeEmailRequestMessage;
import synevio.types.jms.CashEntryMessage;
import synevio.types.jms.ChangePasswordRequestMessage;
import synevio.types.jms.ClientControlMessage;
import synevio.types.jms.DepthRequestMessage;
import synevio.types.jms.EODTradeDateRequestMessage;
import synevio.types.jms.EntitlementsRequestMessage;
import synevio.types.jms.FillsNotificationRequestMessage;
import synevio.types.jms.HistoryRequestMessage;
import synevio.types.jms.LastTradesRequestMessage;
import synevio.types.jms.NewsBodyRequestMessage;
import synevio.types.jms.NewsHeadlineMessage;
import synevio.types.jms.NewsStoryMessage;
import synevio.types.jms.NewsHeadlinesRequestMessage;
import synevio.types.jms.NewsSourcesRequestMessage;
import synevio.types.jms.OrderEventMessage;
import synevio.types.jms.OrderRecordRequestMessage;
import synevio.types.jms.OrderRequestMessage;
import synevio.types.jms.PositionRequestMessage;
import synevio.types.jms.QuoteRequestMessage;
import synevio.types.jms.QuotesSubscriptionRequestMessage;
import synevio.types.jms.RequestMessage;
import synevio.types.jms.SecurityDefinitionRequestMessage;
import synevio.types.jms.SymbolFinderRequestMessage;
import synevio.types.jms.SymbolFinderSearchRequestMessage;
import synevio.types.jms.ServerDomainInfoRequestMessage;
import synevio.types.jms.ServerStatusRequestMessage;
import synevio.types.jms.SettingsRequestMessage;
import synevio.types.jms.StatementRequestMessage;
import synevio.types.jms.TimeRequestMessage;
import synevio.types.jms.TopicTouchMessage;
import synevio.types.jms.UserGeneralInfoRequestMessage;
import synevio.types.jms.UserValidateMessage;
import synevio.types.news.NewsHeadline;
import synevio.types.quotes.DepthUpdate;
import synevio.types.risk.GetRiskInfosMessage;
import synevio.types.risk.RiskInfo;
import synevio.types.risk.RiskInfoMessage;
import synevio.types.statements.StatementInfo;
import synevio.types.symbolfinder.SymbolFinderPath;
import synevio.types.symbolfinder.SymbolFinderSearchType;
import synevio.types.symbolfinder.TMComplex;
import synevio.types.symbolfinder.TMMarketComplexes;
import synevio.types.news.NewsSource;
import synevio.types.news.NewsStory;
import synevio.types.trading.ClientTicketGenerator;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderState;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.OrderType;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.OrderUpdateType;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.SecuritySelector;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQDestination;

public class TradingServerStub implements MessageListener, MarketSimulator.Publisher {

	public static final String REQUEST_QUEUES = "synevio.>";
	static final int SECURITY_DEFINITIONS_PER_PART = 50;
	static final int NEWS_EVERY_TICKS = 20;

	private final TradingData data;
	private final String brokerUri;
	private final BrokerService broker;
	private final Connection connection;
	private final Session requestSession;
	private final Session publishSession;
	private final MessageProducer publisher;
	private final MarketSimulator market;
	private final AlertAndStrategyBook book;
	private int ticks;
	private final ScheduledExecutorService ticker;

	private final Map<String, OrderRecord> orderRecords = new LinkedHashMap<String, OrderRecord>();
	private final Map<String, String> orderSources = new HashMap<String, String>();
	private final Map<String, Map<String, Position>> positions = new HashMap<String, Map<String, Position>>();
	private final Map<String, BigDecimal> cash = new HashMap<String, BigDecimal>();
	private final Map<String, Map<String, GeneralSetting>> settings = new HashMap<String, Map<String, GeneralSetting>>();
	/** The business date of the fills; the positions held when it began are the start of day positions. */
	private BusinessDate businessDate = new BusinessDate(Utils.now());
	private final Map<String, PositionSet> startOfDayPositions = new HashMap<String, PositionSet>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 3277;
		File dataFile = new File(args.length > 1 ? args[1] : "stubs/trading/trading-data.txt");
		long tickMillis = args.length > 2 ? Long.parseLong(args[2]) : 500L;
		TradingServerStub stub = new TradingServerStub(port, dataFile, tickMillis);
		System.out.println("trading server stand-in on " + stub.getBrokerUri());
		Thread.currentThread().join();
	}

	/** Starts the broker on 127.0.0.1:port and answers the requests; prices move every tickMillis (0: never by themselves). */
	public TradingServerStub(int port, File dataFile, long tickMillis) throws Exception {
		data = new TradingData(dataFile);
		OrderUpdate.initIdGen(new ClientTicketGenerator("S" + port + "-"));
		brokerUri = "tcp://127.0.0.1:" + port;
		broker = new BrokerService();
		broker.setBrokerName("trading-stand-in-" + port);
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setAdvisorySupport(true);
		broker.addConnector(brokerUri);
		broker.start();
		broker.waitUntilStarted();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://" + broker.getBrokerName() + "?create=false");
		factory.setTrustedPackages(java.util.Arrays.asList("synevio", "java.lang", "java.util", "java.math"));
		connection = factory.createConnection();
		connection.start();
		publishSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		publisher = publishSession.createProducer(null);
		market = new MarketSimulator(data, this, port);
		book = new AlertAndStrategyBook(this, market);
		requestSession = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		MessageConsumer consumer = requestSession.createConsumer(requestSession.createQueue(REQUEST_QUEUES));
		consumer.setMessageListener(this);
		ticker = Executors.newSingleThreadScheduledExecutor();
		if (tickMillis > 0)
			ticker.scheduleAtFixedRate(new Runnable() {
				public void run() {
					tick();
				}
			}, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
	}

	public String getBrokerUri() {
		return brokerUri;
	}

	public MarketSimulator getMarket() {
		return market;
	}

	public void stop() throws Exception {
		// a tick interrupted in its send would dispose the connection; let the running one finish
		ticker.shutdown();
		ticker.awaitTermination(10, TimeUnit.SECONDS);
		connection.close();
		broker.stop();
		broker.waitUntilStopped();
	}

	/** One step of the market: prices move, the working orders they reach fill. */
	public synchronized void tick() {
		try {
			BusinessDate today = new BusinessDate(Utils.now());
			if (!today.equals(businessDate)) {
				for (String account : positions.keySet())
					startOfDayPositions.put(account, positionsOf(account));
				businessDate = today;
			}
			market.step();
			for (OrderRecord record : new ArrayList<OrderRecord>(orderRecords.values()))
				if (record.getOrderState() == OrderState.WORKING)
					tryFill(record);
			book.checkAlerts();
			if (++ticks % NEWS_EVERY_TICKS == 0 && !data.stories.isEmpty())
				publishStory(data.stories.get(ticks / NEWS_EVERY_TICKS % data.stories.size()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//- JMS ---------------------------

	public synchronized void publishBytes(String topic, byte[] bytes) {
		try {
			BytesMessage m = publishSession.createBytesMessage();
			m.writeBytes(bytes);
			publisher.send(publishSession.createTopic(topic), m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	synchronized void publish(String topic, RequestMessage msg) {
		try {
			publisher.send(publishSession.createTopic(topic), BaseClient.toJmsMessage(publishSession, msg));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void reply(Destination replyTo, RequestMessage msg, boolean moreParts) throws Exception {
		Message m = BaseClient.toJmsMessage(publishSession, msg);
		m.setBooleanProperty(BaseClient.MORE_PARTS, moreParts);
		publisher.send(replyTo, m);
	}

	public void onMessage(Message m) {
		try {
			Object request = BaseClient.fromJmsMessage(m);
			String queue = ((ActiveMQDestination) m.getJMSDestination()).getPhysicalName();
			RequestMessage answer;
			synchronized (this) {
				answer = answer(queue, request, m.getJMSReplyTo());
			}
			if (answer != null && m.getJMSReplyTo() != null)
				reply(m.getJMSReplyTo(), answer, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Fills in the answer of a request; null when the request has no answer or was answered in parts. */
	RequestMessage answer(String queue, Object request, Destination replyTo) throws Exception {
		if (request instanceof ServerDomainInfoRequestMessage)
			return login((ServerDomainInfoRequestMessage) request);
		if (request instanceof UserValidateMessage) {
			UserValidateMessage m = (UserValidateMessage) request;
			TradingData.User u = data.users.get(BaseClient.upper(m.mAccount));
			m.mValid = u != null && u.password.equals(m.mPwd);
			m.mValidVersion = m.mClientVersion >= 1;
			return m;
		}
		if (request instanceof TimeRequestMessage) {
			((TimeRequestMessage) request).serverTime = Utils.now();
			return (TimeRequestMessage) request;
		}
		if (request instanceof ServerStatusRequestMessage)
			return (ServerStatusRequestMessage) request;
		if (request instanceof TradeableAccountsRequestMessage)
			return accounts((TradeableAccountsRequestMessage) request);
		if (request instanceof UserGeneralInfoRequestMessage)
			return userInfos((UserGeneralInfoRequestMessage) request);
		if (request instanceof EntitlementsRequestMessage) {
			EntitlementsRequestMessage m = (EntitlementsRequestMessage) request;
			m.entitlementsInfo = new EntitlementsInfo();
			for (TradingData.Instrument i : data.instruments.values()) {
				m.entitlementsInfo.getEntitledQuoteExchanges().add(i.definition.getExchange());
				m.entitlementsInfo.getEntitledDepthExchanges().add(i.definition.getExchange());
			}
			return m;
		}
		if (request instanceof EODTradeDateRequestMessage) {
			((EODTradeDateRequestMessage) request).setResultDate(new BusinessDate(businessDate.getAsTime() - 24 * 3600000L));
			return (EODTradeDateRequestMessage) request;
		}
		if (request instanceof SecurityDefinitionRequestMessage) {
			securityDefinitions((SecurityDefinitionRequestMessage) request, replyTo);
			return null;
		}
		if (request instanceof SymbolFinderRequestMessage) {
			SymbolFinderRequestMessage m = (SymbolFinderRequestMessage) request;
			m.setResult(symbolTree(m.getSelector() == null ? null : m.getSelector().getExchange()));
			return m;
		}
		if (request instanceof SymbolFinderSearchRequestMessage) {
			SymbolFinderSearchRequestMessage m = (SymbolFinderSearchRequestMessage) request;
			m.setResult(symbolSearch(m.getSelector().getType(), m.getSelector().getTextField()));
			return m;
		}
		if (request instanceof QuoteRequestMessage) {
			QuoteRequestMessage m = (QuoteRequestMessage) request;
			for (String exchSym : m.getExchSyms())
				m.setQuote(market.getQuote(exchSym));
			return m;
		}
		if (request instanceof DepthRequestMessage) {
			DepthRequestMessage m = (DepthRequestMessage) request;
			m.initDepths();
			for (String exchSym : m.getExchSyms()) {
				DepthUpdate depth = market.getDepth(exchSym);
				if (depth != null)
					m.addToDepths(depth);
			}
			return m;
		}
		if (request instanceof LastTradesRequestMessage) {
			LastTradesRequestMessage m = (LastTradesRequestMessage) request;
			m.trades = market.getTrades(BaseClient.upper(m.exchange), BaseClient.upper(m.symbol), m.fromDate, m.toDate, m.maxToGet, m.preferEarlier);
			return m;
		}
		if (request instanceof HistoryRequestMessage) {
			HistoryRequestMessage m = (HistoryRequestMessage) request;
			m.mBars = market.getBars(m.mExchSym, m.mBarType, m.mBarLen, (long) m.mFromTime, (long) m.mToTime, m.mMaxToGet, m.mPreferEarlier);
			return m;
		}
		if (request instanceof CashEntrySubscription) {
			// the data file holds no cash entries: the replay is only its end
			String account = BaseClient.upper(((CashEntrySubscription) request).accountNumber);
			publish(accountTopic(account), new CashEntryMessage(account, CashEntryUpdate.REPORT_END));
			return null;
		}
		if (request instanceof QuotesSubscriptionRequestMessage) {
			market.subscribe((QuotesSubscriptionRequestMessage) request);
			return null;
		}
		if (request instanceof TopicTouchMessage) {
			publish(((TopicTouchMessage) request).topicName, (TopicTouchMessage) request);
			return null;
		}
		if (request instanceof OrderRequestMessage) {
			String source = queue.substring(queue.lastIndexOf('.') + 1);
			for (OrderRequest r : ((OrderRequestMessage) request).getOrders())
				order(source, r);
			return null;
		}
		if (request instanceof OrderRecordRequestMessage)
			return orderRecords((OrderRecordRequestMessage) request);
		if (request instanceof PositionRequestMessage) {
			PositionRequestMessage m = (PositionRequestMessage) request;
			String account = m.getAccount() == null ? null : BaseClient.upper(m.getAccount());
			if (account != null && m.getSearch() == PositionSearch.START_OF_DAY)
				m.setResult(startOfDayPositions.containsKey(account) ? startOfDayPositions.get(account) : new PositionSet());
			else if (account != null)
				m.setResult(positionsOf(account));
			return m;
		}
		if (request instanceof GetAccountUpdateTopicMessage) {
			GetAccountUpdateTopicMessage m = (GetAccountUpdateTopicMessage) request;
			m.topicOut = accountTopic(BaseClient.upper(m.accountNumber));
			return m;
		}
		if (request instanceof AccountBalanceUpdateMsg) {
			AccountBalanceUpdateMsg m = (AccountBalanceUpdateMsg) request;
			m.accountBalances = balancesOf(BaseClient.upper(m.accountNumber));
			return m;
		}
		if (request instanceof SettingsRequestMessage)
			return settings((SettingsRequestMessage) request);
		if (request instanceof ChangeEmailRequestMessage) {
			ChangeEmailRequestMessage m = (ChangeEmailRequestMessage) request;
			TradingData.User u = data.users.get(BaseClient.upper(m.getUsername()));
			boolean ok = u != null && m.getPrimaryEmail() != null && m.getPrimaryEmail().matches("[^@\\s]+@[^@\\s]+");
			if (ok)
				u.email = m.getPrimaryEmail();
			m.setSuccess(ok);
			m.setStatusText(ok ? "" : "invalid e-mail address");
			return m;
		}
		if (request instanceof ChangePasswordRequestMessage) {
			ChangePasswordRequestMessage m = (ChangePasswordRequestMessage) request;
			TradingData.User u = data.users.get(BaseClient.upper(m.getUsername()));
			boolean ok = u != null && u.password.equals(m.getOldPassword()) && m.getNewPassword() != null && m.getNewPassword().length() > 0;
			if (ok)
				u.password = m.getNewPassword();
			m.setSuccess(ok);
			m.setStatusText(ok ? "" : u == null || !u.password.equals(m.getOldPassword()) ? "wrong password" : "the new password is empty");
			return m;
		}
		if (request instanceof FillsNotificationRequestMessage) {
			FillsNotificationRequestMessage m = (FillsNotificationRequestMessage) request;
			TradingData.User u = data.users.get(BaseClient.upper(m.getUsername()));
			boolean ok = u != null && (m.getAccountsToTriggerNotification() == null || u.accounts.containsAll(BaseClient.upper(new ArrayList<String>(m.getAccountsToTriggerNotification()))));
			m.setSuccess(ok);
			m.setStatusText(ok ? "" : "not the user's accounts");
			return m;
		}
		if (request instanceof GetSecurityMarginMessage) {
			GetSecurityMarginMessage m = (GetSecurityMarginMessage) request;
			m.results = new ArrayList<SecurityMarginAndValue>();
			for (String exchSym : m.listExchSyms)
				if (market.getMarket(exchSym) != null)
					m.results.add(margin(exchSym));
			return m;
		}
		if (request instanceof StatementRequestMessage) {
			StatementRequestMessage m = (StatementRequestMessage) request;
			ArrayList<StatementInfo> list = new ArrayList<StatementInfo>();
			for (String account : m.getRequestedAccounts().split(","))
				if (data.ownerOf(BaseClient.upper(account.trim())) != null)
					list.add(statement(BaseClient.upper(account.trim()), m.getRequestedStatementDate()));
			m.setStatementInfos(list);
			return m;
		}
		if (request instanceof GetRiskInfosMessage) {
			GetRiskInfosMessage m = (GetRiskInfosMessage) request;
			RiskInfo risk = riskOf(balancesOf(BaseClient.upper(m.account)).get(0));
			m.riskInfoMap = new HashMap<SubAccountId, RiskInfo>();
			m.riskInfoMap.put(risk.getSubAccountId(), risk);
			return m;
		}
		if (request instanceof ClientControlMessage)
			return clientControl((ClientControlMessage) request);
		if (request instanceof NewsSourcesRequestMessage) {
			NewsSourcesRequestMessage m = (NewsSourcesRequestMessage) request;
			for (Map.Entry<String, String> e : data.sources.entrySet())
				m.addSource(new NewsSource(e.getKey(), e.getValue()));
			return m;
		}
		if (request instanceof NewsHeadlinesRequestMessage)
			return headlines((NewsHeadlinesRequestMessage) request);
		if (request instanceof NewsBodyRequestMessage) {
			NewsBodyRequestMessage m = (NewsBodyRequestMessage) request;
			for (TradingData.Story s : data.stories)
				if (s.id == m.getNewsKey())
					m.setNewsBody(s.body);
			return m;
		}
		if (book.handles(request))
			return book.answer(request);
		System.out.println("trading stand-in: no answer to " + request);
		return null;
	}

	//- Login and users ---------------------------

	private ServerDomainInfoRequestMessage login(ServerDomainInfoRequestMessage m) {
		TradingData.User u = data.users.get(BaseClient.upper(m.username));
		m.isValidLogin = u != null && u.password.equals(m.password);
		m.message = m.isValidLogin ? "" : "invalid user name or password";
		m.systemName = m.serverDomain;
		m.systemType = SystemType.DEMO;
		m.serverTypeToBrokerURIMap = new HashMap<String, String>();
		if (m.isValidLogin)
			for (ServerType type : ServerType.values())
				m.serverTypeToBrokerURIMap.put(type.name(), brokerUri);
		return m;
	}

	private TradeableAccountsRequestMessage accounts(TradeableAccountsRequestMessage m) {
		m.userNames = new ArrayList<UserAndGroup>();
		TradingData.User u = data.users.get(BaseClient.upper(m.getUsername()));
		if (u == null)
			m.setError("unknown user " + m.getUsername());
		else
			for (String account : u.accounts)
				m.userNames.add(new UserAndGroup(u.group, u.group, u.name, account, null));
		return m;
	}

	private UserGeneralInfoRequestMessage userInfos(UserGeneralInfoRequestMessage m) {
		for (String name : m.getUserNames()) {
			TradingData.User u = data.users.get(BaseClient.upper(name));
			if (u == null)
				u = data.ownerOf(BaseClient.upper(name));
			if (u == null)
				continue;
			UserGeneralInfo info = new UserGeneralInfo();
			info.username = BaseClient.upper(name);
			info.group = u.group;
			info.subgroup = u.group;
			info.emailAddress1 = u.email;
			info.emailAddress2 = u.email2;
			info.accounts.addAll(u.accounts);
			m.userGeneralInfoMap.put(info.username, info);
		}
		return m;
	}

	/**
	 * A client control command goes out on the control topic of the user or account it is for (of every user when
	 * it is for all); a reset of a (demo) account, or of all a user's accounts, first puts their orders, positions
	 * and cash back to the data file's.
	 */
	private ClientControlMessage clientControl(ClientControlMessage m) {
		if (m.isForAllAccounts()) {
			for (TradingData.User u : data.users.values())
				publish(Defs.getClientUserControlTopic(u.name), m);
			return m;
		}
		String name = BaseClient.upper(m.forAccount);
		if (m.cmd == ClientControlMessage.Cmd.RESET_ACCOUNT)
			for (String account : data.users.containsKey(name) ? data.users.get(name).accounts : java.util.Collections.singletonList(name))
				reset(account);
		publish(Defs.getClientUserControlTopic(name), m);
		return m;
	}

	private void reset(String account) {
		positions.remove(account);
		startOfDayPositions.remove(account);
		cash.remove(account);
		for (OrderRecord r : new ArrayList<OrderRecord>(orderRecords.values()))
			if (account.equalsIgnoreCase(r.getAccount()))
				orderRecords.remove(r.getOrderRecordID());
	}

	/** The user's custom fields: a setting with a value is stored, one without gets the stored value. */
	private SettingsRequestMessage settings(SettingsRequestMessage m) {
		String user = BaseClient.upper(m.mUsername);
		Map<String, GeneralSetting> mine = settings.get(user);
		if (mine == null) {
			mine = new HashMap<String, GeneralSetting>();
			settings.put(user, mine);
		}
		ArrayList<GeneralSetting> out = new ArrayList<GeneralSetting>();
		if (m.mSettings != null)
			for (GeneralSetting g : m.mSettings) {
				String key = g.getCategory() + "/" + g.getField();
				if (g.getValue(0) != null)
					mine.put(key, g);
				if (mine.containsKey(key))
					out.add(mine.get(key));
			}
		m.mSettings = out;
		return m;
	}

	//- Security definitions ---------------------------

	/** Sends the definitions matching any selector, in parts. */
	private void securityDefinitions(SecurityDefinitionRequestMessage m, Destination replyTo) throws Exception {
		ArrayList<SecurityDefinition> found = new ArrayList<SecurityDefinition>();
		for (TradingData.Instrument i : data.instruments.values())
			for (SecuritySelector s : m.getSelectors())
				if (s.matches(i.definition)) {
					found.add(i.definition);
					break;
				}
		int from = 0;
		do {
			int to = Math.min(found.size(), from + SECURITY_DEFINITIONS_PER_PART);
			m.setListDefinitions(new SecurityDefinitionList(found.subList(from, to)));
			reply(replyTo, m, to < found.size());
			from = to;
		} while (from < found.size());
	}

	/** The instruments of an exchange (null: all) as the symbol finder's tree: complex, group, future. */
	private TMMarketComplexes symbolTree(String exchange) {
		TMMarketComplexes tree = new TMMarketComplexes();
		for (TradingData.Instrument i : data.instruments.values()) {
			SecurityDefinition sd = i.definition;
			if (exchange != null && exchange.length() > 0 && !exchange.equalsIgnoreCase(sd.getExchange()))
				continue;
			TMComplex complex = tree.getComplex(new TMComplex(i.complex));
			if (complex == null)
				complex = tree.putComplex(new TMComplex(i.complex));
			complex.addGroup(i.group).addFuture(sd);
		}
		return tree;
	}

	/** The paths to the instruments whose symbol (OUTRIGHT) or description (TEXT) holds the text. */
	private List<SymbolFinderPath> symbolSearch(SymbolFinderSearchType type, String text) {
		ArrayList<SymbolFinderPath> paths = new ArrayList<SymbolFinderPath>();
		String t = text == null ? "" : text.toUpperCase();
		for (TradingData.Instrument i : data.instruments.values()) {
			SecurityDefinition sd = i.definition;
			String where = type == SymbolFinderSearchType.OUTRIGHT ? sd.getSymbol() : sd.getProductDescription().toUpperCase();
			if (where.contains(t))
				paths.add(new SymbolFinderPath.Builder().exchange(sd.getExchange()).complex(i.complex).group(i.group)
						.future(sd.getSymbol()).description(sd.getProductDescription()).build());
		}
		return paths;
	}

	//- Orders ---------------------------

	private String accountTopic(String account) {
		return "synevio.account.updates." + account;
	}

	private void publishEvent(String source, OrderRecord record, synevio.types.trading.OrderEvent event) {
		OrderEventMessage msg = new OrderEventMessage();
		msg.setAccount(record.getAccount());
		msg.addOrderEvent(event);
		publish(Defs.getOrderEventsTopic(source, BaseClient.upper(event.getSymbol())), msg);
	}

	private OrderUpdate update(OrderRecord record, OrderRequest request, OrderUpdateType type, OrderStatus status, OrderState state) {
		OrderUpdate u = new OrderUpdate(null, request);
		u.setOrderUpdateType(type);
		u.setOrderStatus(status);
		u.setOrderState(state);
		OrderUpdate last = record.getLastOrderUpdate();
		u.setFillTotalQuantity(last == null || last.getFillTotalQuantity() == null ? 0 : last.getFillTotalQuantity());
		record.addOrderUpdate(u, true);
		return u;
	}

	private void order(String source, OrderRequest r) {
		if (r.getOrderRequestType() == OrderRequestType.NEW_ORDER) {
			OrderRecord record = new OrderRecord(r, true);
			orderRecords.put(record.getOrderRecordID(), record);
			orderSources.put(record.getOrderRecordID(), source);
			publishEvent(source, record, r);
			String why = check(r);
			if (why != null) {
				OrderUpdate u = update(record, r, OrderUpdateType.REJECTED, OrderStatus.REJECTED, OrderState.COMPLETED);
				publishEvent(source, record, u);
				return;
			}
			publishEvent(source, record, update(record, r, OrderUpdateType.NEW, OrderStatus.NEW, OrderState.WORKING));
			tryFill(record);
			return;
		}
		OrderRecord record = orderRecords.get(r.getOrderRecordID());
		if (record == null)
			return;
		record.addOrderRequest(r, true);
		publishEvent(source, record, r);
		if (record.getOrderState() != OrderState.WORKING) {
			publishEvent(source, record, update(record, r, OrderUpdateType.CANCEL_REJECT, record.getOrderStatus(), record.getOrderState()));
		} else if (r.getOrderRequestType() == OrderRequestType.CANCEL_REQUEST) {
			publishEvent(source, record, update(record, record.getFirstOrderRequest(), OrderUpdateType.CANCELED, OrderStatus.CANCELED, OrderState.COMPLETED));
		} else if (r.getOrderRequestType() == OrderRequestType.REPLACE_REQUEST) {
			publishEvent(source, record, update(record, r, OrderUpdateType.REPLACED, OrderStatus.REPLACED, OrderState.WORKING));
			tryFill(record);
		}
	}

	/** Why an order can't be taken, or null. */
	private String check(OrderRequest r) {
		if (market.getMarket(r.getExchSym()) == null)
			return "unknown instrument";
		if (data.ownerOf(BaseClient.upper(r.getAccount())) == null)
			return "unknown account";
		if (r.getQuantity() == null || r.getQuantity() <= 0)
			return "bad quantity";
		if (r.getOrderType() != OrderType.MARKET && r.getPrice() == null)
			return "no price";
		return null;
	}

	/** Fills a working order when the market reaches it: market orders at once, limits at their price or better, stops once touched. */
	private void tryFill(OrderRecord record) {
		OrderRequest r = record.getCurrentOrderRequest();
		MarketSimulator.Market m = market.getMarket(r.getExchSym());
		boolean buy = r.getOrderSide() == OrderSide.BUY;
		BigDecimal marketPrice = buy ? m.getAsk() : m.getBid();
		BigDecimal fillPrice = null;
		if (r.getOrderType() == OrderType.MARKET)
			fillPrice = marketPrice;
		else if (r.getOrderType() == OrderType.LIMIT) {
			if (buy ? marketPrice.compareTo(r.getPrice()) <= 0 : marketPrice.compareTo(r.getPrice()) >= 0)
				fillPrice = buy ? marketPrice.min(r.getPrice()) : marketPrice.max(r.getPrice());
		} else if (r.getOrderType() == OrderType.STOP || r.getOrderType() == OrderType.STOP_LIMIT) {
			boolean touched = buy ? m.getLast().compareTo(r.getPrice()) >= 0 : m.getLast().compareTo(r.getPrice()) <= 0;
			if (touched && r.getOrderType() == OrderType.STOP)
				fillPrice = marketPrice;
			else if (touched && r.getWithLimitPrice() != null
					&& (buy ? marketPrice.compareTo(r.getWithLimitPrice()) <= 0 : marketPrice.compareTo(r.getWithLimitPrice()) >= 0))
				fillPrice = marketPrice;
		}
		if (fillPrice == null)
			return;
		int quantity = r.getQuantity();
		OrderUpdate u = update(record, r, OrderUpdateType.TRADE, OrderStatus.FILLED, OrderState.COMPLETED);
		u.setFillQuantity(quantity);
		u.setFillPrice(fillPrice);
		u.setFillTotalQuantity(quantity);
		u.setFillAveragePrice(fillPrice);
		u.setBusinessDate(businessDate);
		market.trade(m, fillPrice, quantity);
		addFill(BaseClient.upper(r.getAccount()), m.instrument.definition, buy ? quantity : -quantity, fillPrice);
		publishEvent(orderSources.get(record.getOrderRecordID()), record, u);
		AccountBalanceUpdateMsg balance = new AccountBalanceUpdateMsg();
		balance.accountNumber = BaseClient.upper(r.getAccount());
		balance.accountBalances = balancesOf(balance.accountNumber);
		publish(accountTopic(balance.accountNumber), balance);
		TradingData.User owner = data.ownerOf(balance.accountNumber);
		RiskInfoMessage risk = new RiskInfoMessage(riskOf(balance.accountBalances.get(0)));
		risk.account = balance.accountNumber;
		publish(Defs.getRiskTopic("", owner.group, owner.group, balance.accountNumber), risk);
	}

	/** An instrument's contract value at the last price and its margins (5% initial, 4% maintenance of the value). */
	private SecurityMarginAndValue margin(String exchSym) {
		MarketSimulator.Market m = market.getMarket(exchSym);
		SecurityDefinition sd = m.instrument.definition;
		SecurityMarginAndValue v = new SecurityMarginAndValue(exchSym);
		v.currentPrice = m.getLast();
		v.currentTime = Utils.now();
		v.currentValue = m.getLast().divide(sd.getMinPriceIncrement()).multiply(sd.getMinPriceIncrementValue()).doubleValue();
		v.initialMarginLong = v.initialMarginShort = v.currentValue * 0.05;
		v.maintMarginLong = v.maintMarginShort = v.currentValue * 0.04;
		return v;
	}

	/** A statement of the account as it stands: cash, open positions at their price and the last, equity. */
	private StatementInfo statement(String account, BusinessDate date) {
		BusinessDate day = date == null ? new BusinessDate(Utils.now()) : date;
		AccountBalance ab = balancesOf(account).get(0);
		StringBuilder text = new StringBuilder();
		text.append("Statement of account ").append(account).append(" for ").append(day.getAsYYYYMMDD()).append('\n');
		text.append("Cash balance: ").append(ab.getCashBalance().toPlainString()).append('\n');
		for (Position p : positionsOf(account))
			text.append(p.getExchSym()).append(' ').append(p.getSignedQuantity()).append(" @ ").append(p.getPrice().toPlainString())
					.append(", last ").append(market.getMarket(p.getExchSym()).getLast().toPlainString()).append('\n');
		text.append("Open trade equity: ").append(ab.getOpenTradeEquity().toPlainString()).append('\n');
		text.append("Total equity: ").append(ab.getTotalEquity().toPlainString()).append('\n');
		return new StatementInfo(account, text.toString(), day, day, day);
	}

	/** The account's risk: its net liquidation value, and the deficiency when that is below zero. */
	private RiskInfo riskOf(AccountBalance ab) {
		BigDecimal deficiency = ab.getNetLiquidity().signum() < 0 ? ab.getNetLiquidity().negate() : BigDecimal.ZERO;
		return new RiskInfo(ab.getSubAccountId(), ab.getNetLiquidity(), deficiency);
	}

	/** A fill changes the position; what it closes is realized into the account's cash. */
	private void addFill(String account, SecurityDefinition sd, int signedQuantity, BigDecimal price) {
		Map<String, Position> byExchSym = positions.get(account);
		if (byExchSym == null) {
			byExchSym = new LinkedHashMap<String, Position>();
			positions.put(account, byExchSym);
		}
		Position p = byExchSym.get(sd.getExchSym());
		if (p == null) {
			p = new Position();
			p.setExchangeAndSymbol(sd.getExchange(), sd.getSymbol());
			p.setSubAccountId(new SubAccountId(account, sd.getCurrencyCode(), synevio.types.trading.RegCode.REGULATED));
			p.setSecurityDefinition(sd);
			p.setDate(new BusinessDate(Utils.now()));
			p.setPrice(price);
			byExchSym.put(sd.getExchSym(), p);
		}
		int old = p.getSignedQuantity();
		int now = old + signedQuantity;
		if (old != 0 && Integer.signum(old) != Integer.signum(signedQuantity)) {
			int closed = Math.min(Math.abs(old), Math.abs(signedQuantity)) * Integer.signum(old);
			BigDecimal realized = sd.getProfitLoss(closed, p.getPrice(), price);
			cash.put(account, cashOf(account).add(realized));
			if (Integer.signum(now) == -Integer.signum(old))
				p.setPrice(price);
		} else if (old != 0) {
			p.setPrice(p.getPrice().multiply(BigDecimal.valueOf(old)).add(price.multiply(BigDecimal.valueOf(signedQuantity)))
					.divide(BigDecimal.valueOf(now), 8, BigDecimal.ROUND_HALF_EVEN).stripTrailingZeros());
		}
		p.setSignedQuantity(now);
		if (now == 0)
			byExchSym.remove(sd.getExchSym());
	}

	private BigDecimal cashOf(String account) {
		BigDecimal c = cash.get(account);
		return c == null ? data.startCashOf(account) : c;
	}

	private PositionSet positionsOf(String account) {
		PositionSet set = new PositionSet();
		Map<String, Position> byExchSym = positions.get(account);
		if (byExchSym != null)
			for (Position p : byExchSym.values())
				set.add(p.copy(true));
		return set;
	}

	private List<AccountBalance> balancesOf(String account) {
		AccountBalance ab = new AccountBalance();
		ab.init(new SubAccountId(account, data.currencyOf(account), synevio.types.trading.RegCode.REGULATED));
		BigDecimal openEquity = BigDecimal.ZERO;
		Map<String, Position> byExchSym = positions.get(account);
		if (byExchSym != null)
			for (Position p : byExchSym.values())
				openEquity = openEquity.add(p.getSecurityDefinition().getProfitLoss(p.getSignedQuantity(), p.getPrice(),
						market.getMarket(p.getExchSym()).getLast()));
		ab.setCashBalance(cashOf(account));
		ab.setOpenTradeEquity(openEquity);
		ab.setTotalEquity(cashOf(account).add(openEquity));
		ab.setNetLiquidity(cashOf(account).add(openEquity));
		ArrayList<AccountBalance> list = new ArrayList<AccountBalance>();
		list.add(ab);
		return list;
	}

	private OrderRecordRequestMessage orderRecords(OrderRecordRequestMessage m) {
		ArrayList<OrderRecord> list = new ArrayList<OrderRecord>();
		for (OrderRecord r : orderRecords.values())
			if (r.getAccount().equalsIgnoreCase(m.getAccount())
					&& (m.getOrderRecordId() == null || m.getOrderRecordId().equals(r.getOrderRecordID())))
				list.add(r.copy());
		m.setOrderRecords(list);
		return m;
	}

	//- News ---------------------------

	/** Sends a story of the data file as news: its headline and the story, on its source's topic. */
	private void publishStory(TradingData.Story s) {
		NewsHeadlineMessage h = new NewsHeadlineMessage();
		h.setNewsHeadline(new NewsHeadline(s.source, s.id, Utils.now(), s.headline));
		publish(s.source, h);
		NewsStoryMessage m = new NewsStoryMessage();
		m.setNewsStory(new NewsStory(s.source, s.id, Utils.now(), s.headline, s.body));
		publish(s.source, m);
	}

	private NewsHeadlinesRequestMessage headlines(NewsHeadlinesRequestMessage m) {
		ArrayList<NewsHeadline> list = new ArrayList<NewsHeadline>();
		for (int i = data.stories.size() - 1; i >= 0 && list.size() < m.getNumHeadlinesRequested(); i--) {
			TradingData.Story s = data.stories.get(i);
			if (m.getNewsServiceSet() == null || m.getNewsServiceSet().isEmpty() || m.getNewsServiceSet().contains(s.source))
				list.add(new NewsHeadline(s.source, s.id, Utils.now(), s.headline));
		}
		m.setHeadlineList(list);
		return m;
	}
}
