/*
 * A formula whose value is looked up by name through the strategy actor, which is passed this
 * formula as the requester. Any failure is logged and rethrown.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyActor;

public class FormulaFromFormVar<T> extends Formula<T> {
  // Refers to a previously defined formula by name and returns that formula's result.
  String varName;

  public FormulaFromFormVar(StrategyActor sa, String varName) {
    super(sa);
    this.varName=varName;
  }
  @Override
  public T computeValue() {
    try {
      return (T) sa.getFormulaValue(varName, this);
    } catch(Exception E) {
      logger.error(E, E);
      throw E;
    }
  }
  @Override
  public boolean provablySame(Formula<T> f) {
    // Two formulas count as the same when they name the same variable, including a text formula
    // whose text equals that name.
    return (this==f 
        || (f instanceof FormulaFromFormVar && ((FormulaFromFormVar)f).varName.equals(varName) )
        || (f instanceof FormulaFromText && ((FormulaFromText)f).ftext.equals(varName) )
        );
  }
}
