/*
 * A string-valued strategy parameter classed as an output, with its id and its invalid and default
 * texts decoded once when the class loads. Every constructor ends by setting the OUTPUT type, so a
 * copy stays an output whatever the copied parameter carries.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyEvent2;

public class DebugParam extends StringParam { // String valued debug param.
  public static final String ParamId;
  static private final String texts[];
  static {
    int[] key={70, 109, 53, 75, 67};
    ParamId=decode("", key);
    texts=new String[]{decode("", key), decode("", key)};
  }

  /** XORs each char with the key, cycling through its five entries. */
  private static String decode(String s, int[] key) {
    char[] cs=s.toCharArray();
    for (int i=0; i<cs.length; i++) cs[i]^=key[i%5];
    return new String(cs).intern();
  }

  /**
   * Defaults to the DEBUG event id with an empty starting string.
   */
  public DebugParam () { this(StrategyEvent2.DEBUG, ""); }

  public DebugParam (String id, String initialVal) {
    super(id, initialVal);
    setParamType(StrategyParamType.OUTPUT);
  }

  public DebugParam (DebugParam p) {
    super(p);
    setParamType(StrategyParamType.OUTPUT);
  }

  @Override public Object getValueInvalid () { return texts[0]; }
  @Override public Object getValueDefault () { return texts[1]; }

  @Override public DebugParam copy () { return new DebugParam(this); }
  
  @Override public String getParamId () { return ParamId; }
}
