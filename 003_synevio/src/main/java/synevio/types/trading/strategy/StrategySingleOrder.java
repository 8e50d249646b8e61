/*
 * Strategy driven by a StrategyActorSingleOrder, which it exposes through getActor and forwards
 * submission state and order-id updates to. createFromRequest separately builds a server-executed
 * StrategyInfo for one order request: it fills trader, account, timing and averaging settings,
 * then stores each order field (account, symbol, prices, duration, side, type, quantity, potential
 * flag) as an output parameter.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.types.Utils;
import synevio.types.account.AverageMethod;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.strategy.variables.StrategyParam;

public class StrategySingleOrder  extends StrategyFromActor
{
	public StrategySingleOrder()
	{}
	
	public StrategySingleOrder(SynevioClient api)
	{
		super(api);
		setActor(new StrategyActorSingleOrder(this, "", ""));
	}

	public StrategySingleOrder(SynevioClient api, OrderRequest orderRequest)
	{
		super(api);
		setActor(new StrategyActorSingleOrder(this, "", "", orderRequest));
	}
	
	@Override StrategySingleOrder newStrategyFromActor()
	{
		return new StrategySingleOrder();
	}
	
	public static StrategyInfo createFromRequest(SynevioClient api, OrderRequest request)
	{
		if (request.getStrategyId() == null)
		{
			// This mutates the caller's request, so the request and the returned info carry the
			// same strategy id.
			request.setStrategyId(api.getStrategyId());
		}
		StrategyInfo info = new StrategyInfo(request.getStrategyId(), names[2]);
		info.setAccountsToTrade("" + request.getAccount() + "");
		info.setExecuteHow(StrategyExecuteHow.EXECUTE_ON_SERVER);
		// Two 365-day years in seconds: 63,072,000, well within int range.
		info.setHeartbeatInterval(60 * 60 * 24 * 365 * 2); // 2yr
		info.setAvgMethod(AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT);
		info.setName(names[4] + request.getStrategyId());
		info.setTrader(request.getTrader());
		// The order event time is in nanoseconds, so it is converted to milliseconds first; the
		// minimum keeps the start no later than now.
		info.setStartDate(Math.min(Utils.now(), Utils.convertNanosToMillis(request.getTimeOrderEvent())));
		info.setEventId(api.getStrategyId());
		
		final String prefix = "";
		info.setOutputParam(StrategyParam.pn(prefix, names[7]), request.getAccount(), false, api);
		info.setOutputParam(StrategyParam.pn(prefix, names[1]), request.getExchSym(), false, api);
		info.setOutputParam(StrategyParam.pn(prefix, names[3]), request.getPrice(), false, api);
		info.setOutputParam(StrategyParam.pn(prefix, names[10]), request.getWithLimitPrice(), false, api);
		info.setOutputParam(StrategyParam.pn(prefix, names[6]), request.getOrderDuration(), false, api);
		info.setOutputParam(StrategyParam.pn(prefix, names[5]), request.getOrderSide(), false, api);
		info.setOutputParam(StrategyParam.pn(prefix, names[8]), request.getOrderType(), false, api);
		info.setOutputParam(StrategyParam.pn(prefix, names[9]), request.getQuantity(), false, api);
		info.setOutputParam(StrategyParam.pn(prefix, names[0]), request.isPotential(), false, api);
		return info;
	}
	
	public StrategyActorSingleOrder getActor()
	{
		// The cast holds for instances built by the api-taking constructors, which install a
		// StrategyActorSingleOrder.
		return (StrategyActorSingleOrder)actor;
	}
	
	public void setAlreadySubmitted(boolean b)
	{
		getActor().setAlreadySubmitted(b);
	}
	
	public void updateOrderId(String orderId)
	{
		getActor().updateOrderId(orderId);
	}
	
	static private final String names[] = { 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"", 
		"",
	};
}
