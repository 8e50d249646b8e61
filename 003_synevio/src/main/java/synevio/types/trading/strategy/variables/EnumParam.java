/*
 * A pick-from-list parameter over the constants of one enum type, keeping its initial constant in
 * e next to the current value. It serializes to StrategyEvent2 sub-values in this order: value
 * name, formula, initial name, enum simple class name, param id and settings. setValuesFromString
 * reads positions 0 to 2 back in that order. A null current or initial constant is written as the
 * placeholder text, which valueFromParamValue turns back into null.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyEvent2;

import java.util.List;

@SuppressWarnings("unchecked")
public class EnumParam<E extends Enum<E>> extends PickFromList {
  Enum<E> e;
  static private final String texts[];
  static {
    int[] key={78, 61, 65, 100, 9};
    texts=new String[]{decode("", key), decode("", key)};
  }

  /** XORs each char with the key, cycling through its five entries. */
  private static String decode(String s, int[] key) {
    char[] cs=s.toCharArray();
    for (int i=0; i<cs.length; i++) cs[i]^=key[i%5];
    return new String(cs).intern();
  }

  public EnumParam() {}
  public EnumParam(String visibleName, String[] values, Enum<E>[] realValues,
      String[] valuesTooltips, Enum<E> initValue, String F, Enum<E> invValue) {
    super(visibleName, values, realValues, valuesTooltips, initValue, F, invValue, true);
    e=initValue;
  }

  public EnumParam(String visibleName, List<String> values, List<Object> realValues,
      List<String> valuesTooltips, Enum<E> initValue, String F, Enum<E> invValue) {
    super(visibleName, values, realValues, valuesTooltips, initValue, F, invValue, true);
    e=initValue;
  }
  public EnumParam(String visibleName, Enum<E> initValue, Enum<E> invValue) {
    super(visibleName, initValue.getDeclaringClass().getEnumConstants(), initValue, invValue, false);
    e=initValue;
  }
  
  /**
   * Copy constructor.
   */
  public EnumParam(EnumParam<E> p) {
    super(p);
    // Sharing the reference is enough here, because enum constants are singletons.
    this.e=p.e;
  }
  
  @Override
  public EnumParam<E> copy() {
    return new EnumParam<E>(this);
  }
  
  @Override public E getValue() { return (E)super.getValue(); }
  public Enum<E> getInitialValue() { return e; }
  public void add(String text, Enum<E> value) { super.add(text,value); }
  public void removeValue(Enum<E> value) { super.removeValue(value); }
  
  //----StrategyParam abstract functions----
  
  @Override public String getParamId() { return texts[1]; }

  @Override public String getValuesToString() {
    String sVal= e==null? texts[0]: e.name();
    Enum<E> v = (Enum<E>)value;
    String vVal= v==null? texts[0]: v.name();
    return StrategyEvent2.combineSubVals(vVal, valueFormula, sVal, e.getDeclaringClass().getSimpleName(), getParamId(), getSettings());
  }
  @Override public String getValuesToString(Object value, String valueFormula) {
    assert(false);
    return null;
  }
  @Override public void setValuesFromString(String S) {
    // The enum class comes from e, so e must be set before loading from a string; e is replaced
    // only after both names are resolved.
    Enum<E> val=valueFromParamValue(e.getDeclaringClass(), StrategyEvent2.getSubVal(0, S));
    Enum<E> initVal=valueFromParamValue(e.getDeclaringClass(), StrategyEvent2.getSubVal(2, S));
    String F=StrategyEvent2.getSubVal(1, S);
    this.e=initVal;
    // setValues receives the formula first and then the resolved constant, which is null when the
    // placeholder was read.
    setValues(F, val);
  }
  @Override
  public Object getValueFromString(String S) { assert(false); return null; }
  @Override
  public String getValueFormulaFromString(String S) { assert(false); return S; }
  public static Enum valueFromParamValue(Class cls, String vVal) {
    // vVal is split again and only its sub-value 0 is used, so a nested value-and-formula string
    // yields just the constant's name.
    String EValStr=StrategyEvent2.getSubVal(0, vVal);
    if (EValStr==null || EValStr.equals(texts[0])) return null;
    // An unknown name throws IllegalArgumentException from Enum.valueOf.
    return (Enum)Enum.valueOf(cls, EValStr);
  }
  public static String valueFormulaFromParamValue(Class cls, String vVal) {
    return StrategyEvent2.getSubVal(1, vVal);
  }
}
