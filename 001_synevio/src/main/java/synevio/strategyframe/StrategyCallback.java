/*
 * Single-method callback that receives a StrategyEvent; each implementation decides how to react.
 */
package synevio.strategyframe;

public interface StrategyCallback {

    void handle(StrategyEvent event);

}
