/*
 * Carries a parameter group, its strategy column and a span column to StrategyChangeListener
 * callbacks.
 */
package synevio.strategyframe;

public class StrategyUpdateEvent {
   public StrategyUpdateEvent(ParamGroup strategy, StrategyColumn column, SpanColumn state) {
     this.strategy = strategy;
     variables = column;
     this.state = state;
   }
   
   public ParamGroup strategy;
   public StrategyColumn variables;

   public SpanColumn state;
}
