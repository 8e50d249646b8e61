/*
 * Declares the services a Strategy uses from its server. These cover publishing strategy events,
 * subscribing to order events and submitting orders, managing indicator subscriptions keyed by
 * strategy id, and pushing new values to settable indicators. It also provides price lookup,
 * control-message submission and running tasks. Most calls come as a single form and a List form
 * for batches.
 */
package synevio.types.trading.strategy;

import synevio.types.VarLong;
import synevio.types.alerts.IndErrorReport;
import synevio.types.alerts.IndListener;
import synevio.types.alerts.IndSubscription;
import synevio.types.alerts.UpdateToSettable;
import synevio.types.trading.OrderRequest;

import java.util.List;
import java.util.Map;

public interface IStrategyServer
{
	public void publishEvent(Strategy strategy, StrategyEvent2 stratEvent);

	public void publishEvents(Strategy strategy, List<StrategyEvent2> stratEvents);
	
	public void subscribeToOrderEvents(Strategy strategy, String orderId);

	public void unsubscribeToOrderEvents(Strategy strategy);

	public void submitOrderRequest(Strategy strategy, OrderRequest request);

	public void submitOrderRequests(Strategy strategy, List<OrderRequest> requests);
	
	/**
	 * The only subscribe call that takes a strategy name, listener and definitions; later calls
	 * identify the strategy by id alone.
	 */
	public IndErrorReport subscribeIndicators(String strategyName, Long strategyId, IndListener listener, List<String> errorNames, IndSubscription subscription, Map<String, Object> defs, List<IndSubscription> neededToSubscribe);

	public IndErrorReport updateIndicators(Long strategyId, List<String> errorNames, VarLong subAndRetNum, List<IndSubscription> neededToSubscribe);

	public void unsubscribeIndicators(Long strategyId);

	/**
	 * One update given as name, value and time; the overload below takes a batch of
	 * UpdateToSettable.
	 */
	public void updateSettableIndicators(Long strategyId, String indName, Object indVal, Long setAt);

	public void updateSettableIndicators(Long strategyId, List<UpdateToSettable> updates);
	
	public Long getStrategyId();
	
	public Object getClosestPriceStr(Double desired, String exchSym);
	
	public StrategyResult sendStrategySubmit(StrategyControlMessage msg);
	
	public void executeStrategyTask(Runnable task);
}
