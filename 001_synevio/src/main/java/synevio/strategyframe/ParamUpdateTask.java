/*
 * Runnable that stores a parameter name, strategy info, index and override flag and, when run,
 * passes them with its ParamPanel to the static ParamPanel.updateParam, so the update can be
 * deferred.
 */
package synevio.strategyframe;

import synevio.types.trading.strategy.StrategyInfo;

class ParamUpdateTask implements Runnable
{
    private final String name;
    private final StrategyInfo info;
    private final int index;
    private final boolean allowFalseOverrides;
    final ParamPanel owner;
    
     ParamUpdateTask(final ParamPanel owner, final String name, final StrategyInfo info, final int index, final boolean allowFalseOverrides)
    {
        this.owner = owner;
        this.name = name;
        this.info = info;
        this.index = index;
        this.allowFalseOverrides = allowFalseOverrides;
    }
    
    @Override
    public void run()
    {
        ParamPanel.updateParam(owner, this.name, this.info, this.index, this.allowFalseOverrides);
    }
}
