/*
 * Strategy whose behaviour comes from a StrategyActorTrailingStop built from an order request and
 * a BigDecimal formula; the no-argument constructor, also used by newStrategyFromActor, sets no
 * actor itself.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.strategy.variables.Formula;

import java.math.BigDecimal;

public class StrategyTrailingStop extends StrategyFromActor
{
	public StrategyTrailingStop()
	{}
	
	public StrategyTrailingStop(SynevioClient api, OrderRequest orderRequest, Formula<BigDecimal> formula)
	{
		super(api);
		setActor(new StrategyActorTrailingStop(this, "", "", orderRequest, formula));
	}
	
	@Override StrategyTrailingStop newStrategyFromActor()
	{
		return new StrategyTrailingStop();
	}
}
