/*
 * A numeric strategy parameter stored as a Double, used with a spinner that steps by one. Incoming
 * values pass through normalizeToDouble in setValues, so an Integer 5 is stored as 5.0. toString
 * shows null or the invalid sentinel as an empty string.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

import javax.swing.JPopupMenu;

public class DoubleParam extends StrategyParam implements SpinnerSaavyParam {
  static private final String texts[];
  static {
    int[] key={112, 37, 39, 15, 96};
    texts=new String[]{decode("", key), decode("", key)};
  }

  /** XORs each char with the key, cycling through its five entries. */
  private static String decode(String s, int[] key) {
    char[] cs=s.toCharArray();
    for (int i=0; i<cs.length; i++) cs[i]^=key[i%5];
    return new String(cs).intern();
  }
  
  public DoubleParam () {
    // Starts at 1.0, not at the default of 100 returned by getValueDefault.
    this(texts[0], 1d);
  }
  public DoubleParam(String visibleName) {
    this(visibleName, 1d);
  }
  public DoubleParam(String visibleName, Double initialValue) {
    super(visibleName, Double.class);
    setValue(initialValue);
  }
  public DoubleParam(DoubleParam p) {
    super(p);
  }
  
  @Override public DoubleParam copy () { return new DoubleParam(this); }
  
  @Override public Object getValueDefault () { return 100d; }
  /**
   * toString checks for this same sentinel to print an empty string, so the two numbers must stay
   * equal.
   */
  @Override public Object getValueInvalid () { return -876542310.; }

  @Override public String toString (Object val) {
    if (val==null) return "";
    val=normalizeToDouble((Number)val);
  	if (val==null) return "";
    if (((Double)val).compareTo(-876542310.)==0) return "";
    return ((Double)val).toString();
  }
  
  /** Converts null to null and Number into a Double */
  public Double normalizeToDouble(Number val) {
    if (val==null) return null;
    if (val instanceof Double) return (Double)val;
    return val.doubleValue();
  }
  
  @Override public Double getValue () { return (Double)super.getValue(); }
  @Override public StrategyParam setValues(String id, Object value) {
    // The KeepValueCode marker is compared by identity and passed through unchanged, since it is
    // not a Number and the cast would fail.
    if (value!=KeepValueCode) value=normalizeToDouble((Number)value);
    return super.setValues(id, value);
  }

  @Override public JPopupMenu getPopupMenu () { return null; }
  @Override public BigDecimal getIncrement () { return BigDecimal.ONE; }
  @Override public SecurityDefinition getSecurityDefinition () { return null; }
  
  @Override public String getParamId()    { return texts[1]; }

}
