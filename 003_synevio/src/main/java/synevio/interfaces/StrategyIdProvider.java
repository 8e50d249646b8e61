package synevio.interfaces;

/**
 * Provides the ID of a strategy.
 */
public interface StrategyIdProvider {

    /**
     * @return the unique ID of the strategy
     */
    public long getStrategyId();


}
