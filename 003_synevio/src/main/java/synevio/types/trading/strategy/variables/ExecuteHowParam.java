/*
 * An enum parameter that chooses how a strategy executes, defaulting to EXECUTE_ON_SERVER with
 * INVALID as its invalid constant. Its id and its display name are decoded when the class loads.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyExecuteHow;

public class ExecuteHowParam extends EnumParam<StrategyExecuteHow> {
  private static final String ParamId;
  public static final String pn_ExecuteHow;
  public static final String pn_ExecuteHowVis;
  static {
    int[] key={43, 77, 116, 7, 108};
    ParamId=decode("", key);
    pn_ExecuteHow=decode("", key);
    pn_ExecuteHowVis=decode("", key);
  }

  /** XORs each char with the key, cycling through its five entries. */
  private static String decode(String s, int[] key) {
    char[] cs=s.toCharArray();
    for (int i=0; i<cs.length; i++) cs[i]^=key[i%5];
    return new String(cs).intern();
  }
  
  /**
   * Each convenience constructor funnels into the (id, how) constructor, which applies the visible
   * name.
   */
  public ExecuteHowParam() { this(pn_ExecuteHow, StrategyExecuteHow.EXECUTE_ON_SERVER); }
  /**
   * The id is passed up as the visible name, so setVisibleName runs afterwards to replace it with
   * the display text.
   */
  public ExecuteHowParam(String id, StrategyExecuteHow how) { super(id, how, StrategyExecuteHow.INVALID); setVisibleName(pn_ExecuteHowVis); }
  public ExecuteHowParam(String id) { this(id, StrategyExecuteHow.EXECUTE_ON_SERVER); }
  public ExecuteHowParam(StrategyExecuteHow how) { this(pn_ExecuteHow, how); }
  public ExecuteHowParam(ExecuteHowParam p) {
    super(p);
  }
  
  @Override
  public ExecuteHowParam copy() {
    return new ExecuteHowParam(this);
  }
  
  @Override public StrategyExecuteHow getValue() { return super.getValue(); }

  @Override public String getParamId() { return ParamId; }
}
