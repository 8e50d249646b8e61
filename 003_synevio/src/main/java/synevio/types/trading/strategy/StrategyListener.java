/*
 * Receives strategy updates by sender id and a completion signal for prior events.
 */
package synevio.types.trading.strategy;

public interface StrategyListener {
	void updateStrategy(StrategyInfo def, int senderId);

	void sendPriorStrategyEventsComplete(boolean b);
}
