package synevio.types;

import java.math.BigDecimal;

/**
 * Shared constants: the invalid value, and the names of the queues and topics the clients and servers use.
 */
public class Defs
{
	/** Stands for "no value" where a price or amount is expected (the program's invalid value, -876542310). */
	public static final BigDecimal INVALID_BIG_DECIMAL = BigDecimal.valueOf(-876542310L);

	/** 10 to the power of the index. */
	public static final int[] mDecimalsToDivisorInt = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000 };

	public static final String ORDER_SERVER_QUEUE_PREFIX = "synevio.order.request.";
	public static final String ORDER_EVENTS_TOPIC_PREFIX = "synevio.order.events.";
	public static final String RISK_TOPIC_PREFIX = "synevio.risk.";
	public static final String CLIENT_USER_CONTROL_TOPIC_PREFIX = "synevio.client.control.";

	/**
	 * @return the queue the order server of the given source takes its OrderRequestMessages from
	 */
	public static String getOrderServerQueueName(String source)
	{
		return ORDER_SERVER_QUEUE_PREFIX + source;
	}

	/**
	 * @return the topic the order server of the given source publishes the order events of the symbol on
	 */
	public static String getOrderEventsTopic(String source, String symbol)
	{
		return ORDER_EVENTS_TOPIC_PREFIX + source + "." + symbol;
	}

	/**
	 * @return the topic the risk updates of a trader are published on
	 */
	public static String getRiskTopic(String prefix, String group, String subGroup, String trader)
	{
		return RISK_TOPIC_PREFIX + prefix + group + "." + subGroup + "." + trader;
	}

	/**
	 * @return the topic the ClientControlMessages for the user are published on
	 */
	public static String getClientUserControlTopic(String user)
	{
		return CLIENT_USER_CONTROL_TOPIC_PREFIX + user;
	}
}
