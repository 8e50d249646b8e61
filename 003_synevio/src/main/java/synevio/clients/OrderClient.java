package synevio.clients;

import synevio.exceptions.SynevioClientException;
import synevio.types.Defs;
import synevio.types.ServerType;
import synevio.types.jms.OrderRequestMessage;
import synevio.types.jms.ServerStatusRequestMessage;
import synevio.types.trading.OrderRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderClient extends BaseClient  {
	public static final int tradeClientVersion = 1;

	// Encoded literals, decoded once at class load.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 71; break;
				case 1: key = 25; break;
				case 2: key = 67; break;
				case 3: key = 90; break;
				default: key = 69; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	protected String source; // The order source, to which we send our requests via JMS
	protected List<String> exchangesInSource; // The list of exchanges mapped to this order source
	protected boolean doSubscribeToOrderEvents;
	private String applicationSystemName; // The application system name.
	private String tradingSystemVersion; // The trading system version.
	private String orderQueueName; // The name of the queue we send the order requests to
	
	// Order Client Constructor -------------------
	protected AccountClient accountClient; // Used as the listener for all order subscriptions
	public OrderClient(String orderSource, List<String> exchangesInOrderSource, String eventBusName, String username,
			String applicationSystemName, String tradingSystemVersion, String server, AccountClient ac, OrderClientShared shared) {
		super(eventBusName, username, server, applicationSystemName, shared);
		try {
			this.source = orderSource;
			this.accountClient = ac;
			this.exchangesInSource = new ArrayList<String>(exchangesInOrderSource);
			this.applicationSystemName = applicationSystemName;
			this.tradingSystemVersion = tradingSystemVersion;
			this.orderQueueName = Defs.getOrderServerQueueName(source);
			doSubscribeToOrderEvents = true;
			
			this.shared.addClient(this);
			this.setUpAdvisories();
		} catch (Exception x) { 
			logger.error(x, x);
		}
	}
	
	@Override
	protected ServerType getServerType() {
		return ServerType.ORDER;
	}
	
	@Override
	protected String getServerSubType() {
		return this.source;
	}
	
	
	@Override public void waitForServer(ServerType ot) {
		ServerStatusRequestMessage	lSSR = new ServerStatusRequestMessage();
		while (true) {
			ServerStatusRequestMessage lSSRResp = null;
			try {
				lSSRResp = (ServerStatusRequestMessage) (this.getServerResponse(lSSR));
			} catch (Exception lE) {
				// treated as no reply; the request is retried
				try {
					Thread.sleep(serverResponseTimeout);
				} catch (InterruptedException lIE) {
					Thread.currentThread().interrupt();
					return;
				}
			}
			
			if (lSSRResp != null) {
				logger.info(STRINGS[3] + ot + "" + this.source + STRINGS[5]);
				break;
			} else {
				if (shared.isClosed)
					return;
				logger.error(STRINGS[4] + ot + "" + source);
			}
		}
	}
	
	@Override protected String getServerRequestTopicName() {
		return Defs.getOrderServerQueueName(this.source);
	}
	
	/**
     * Submit order(s) to the server. USED BY CLIENTS TO SUBMIT ORDERS
     * 
     * @param orderRequest The order to submit.
     */
	public void submitOrders (OrderRequestMessage orderRequest) {
		try {
			for (OrderRequest lOR : orderRequest.getOrders()) {
				lOR.setUsernameUppercase();
				lOR.setSymbolUppercase();
			}
    		orderRequest.setExpectsReply(false);
    		this.sendServerRequest(this.orderQueueName, orderRequest);
        } catch (Exception x) {
        	logger.error(x, x);
			throw new SynevioClientException(STRINGS[0] + this.source);
		}
	}
	
	// Subscribes the account client to the order events of the symbol. LISTENER SUBSCRIPTION
	public void subscribeToOrderEvents(String symbol){
		if (!doSubscribeToOrderEvents)
			return;
		symbol = symbol.toUpperCase();
        String 	lTopicName = Defs.getOrderEventsTopic(this.source, symbol);
        subscribeToTopic(lTopicName, STRINGS[1], true, true, true, this.accountClient);
        accountClient.waitForTopicTouch(this.accountClient, lTopicName, 30 * 1000L); // wait up to 30 seconds for the subscription
	}

	public void unsubscribeToOrderEvents(String symbol) {
		if (!doSubscribeToOrderEvents)
			return;
		symbol = symbol.toUpperCase();
        String 	lTopicName = Defs.getOrderEventsTopic(this.source, symbol);
        unsubscribeToTopic(lTopicName, this.accountClient);
	}
	
	/*----- Accesssor Methods -----*/
	public String getExchangeSource() {
		return this.source;
	}
	
	// Checks if the supplied exchange is in the list of exchanges in this order source
	public boolean isExchangeInSource(String exchange) {
		return this.exchangesInSource.contains(exchange);
	}
	
	public void dontSubscribeToOrderEvents() {
		this.doSubscribeToOrderEvents = false;
	}
	
	@Override public OrderClientShared getShared() {
		return (OrderClientShared) shared;
	}
	
	@Override
	public String toString() {
		return super.toString() + STRINGS[2] + this.getExchangeSource();
	}
	
	@Override protected boolean shouldSubscribeToClientControl() { // Don't subscribe to controls for order clients. 
		return false;
	}
}
