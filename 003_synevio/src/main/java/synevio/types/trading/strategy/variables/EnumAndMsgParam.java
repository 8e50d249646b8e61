/*
 * A pick-from-list parameter whose value pairs an enum constant with a free-text message, kept
 * next to an initial value e. getValuesToString packs the value name, formula, initial name, enum
 * class name, a fixed tag and the message into sub-values 0 to 5 through StrategyEvent2.
 * setValuesFromString reads sub-values 0, 1, 2 and 5 back from the same positions. The message
 * lives on the current value object, so setMessage and getMessage need a non-null value.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.EnumAndMsg;
import synevio.types.trading.strategy.StrategyEvent2;

import java.util.List;

@SuppressWarnings("unchecked")
public class EnumAndMsgParam<E extends Enum<E>> extends PickFromList {
  EnumAndMsg<E> e;
  static private final String texts[];
  static {
    int[] key={101, 31, 62, 60, 7};
    texts=new String[]{decode("", key), decode("", key), decode("", key)};
  }

  /** XORs each char with the key, cycling through its five entries. */
  private static String decode(String s, int[] key) {
    char[] cs=s.toCharArray();
    for (int i=0; i<cs.length; i++) cs[i]^=key[i%5];
    return new String(cs).intern();
  }

  public EnumAndMsgParam() {}
  public EnumAndMsgParam(String visibleName, String[] values, Enum<E>[] realValues,
      String[] valuesTooltips, EnumAndMsg<E> initValue, String F, EnumAndMsg<E> invValue) {
    super(visibleName, values, realValues, valuesTooltips, initValue, F, invValue, true);
    e=initValue;
  }

  public EnumAndMsgParam(String visibleName, List<String> values, List<Object> realValues,
      List<String> valuesTooltips, EnumAndMsg<E> initValue, String F, EnumAndMsg<E> invValue) {
    super(visibleName, values, realValues, valuesTooltips, initValue, F, invValue, true);
    e=initValue;
  }
  public EnumAndMsgParam(String visibleName, EnumAndMsg<E> initValue, EnumAndMsg<E> invValue) {
    // Offers every constant of the initial value's enum type as a choice.
    super(visibleName, initValue.enumValue.getDeclaringClass().getEnumConstants(), initValue, invValue, false);
    e=initValue;
  }
  
  /**
   * Copy constructor.
   */
  public EnumAndMsgParam(EnumAndMsgParam<E> p) {
    super(p);
    // A new EnumAndMsg is built for the initial value instead of sharing it, so changing its
    // message through one parameter does not show in the copy.
    e=new EnumAndMsg<E>(p.e);
  }
  
  @Override
  public EnumAndMsgParam<E> copy() {
    return new EnumAndMsgParam<E>(this);
  }
  
  @Override public EnumAndMsg<E> getValue() { return (EnumAndMsg<E>)super.getValue(); }
  public EnumAndMsg<E> getInitialValue() { return e; }
  public EnumAndMsg<E> getInvalidValue() { return (EnumAndMsg<E>)invValue; }
  public void add(String text, EnumAndMsg<E> value) { super.add(text,value); }
  public void removeValue(EnumAndMsg<E> value) { super.removeValue(value); }
  
  
  
  //----StrategyParam abstract functions----
  
  @Override public String getParamId() { return texts[2]; }
  
  @Override public String getValuesToString() {
    String sVal= e==null? texts[0]: e.enumValue.name();
    EnumAndMsg<E> v = (EnumAndMsg<E>)value;
    // A null value is written under the invalid value's enum name, so reading it back gives that
    // invalid constant rather than null.
    String vVal= v==null? getInvalidValue().enumValue.name(): v.enumValue.name();
    return StrategyEvent2.combineSubVals(
        vVal, valueFormula, sVal, 
        e.enumValue.getDeclaringClass().getSimpleName(), texts[1], getMessage());
  }
  @Override public String getValuesToString(Object value, String valueFormula) {
    assert(false);
    return null;
  }
  
  public void setMessage(String msg) {
    ((EnumAndMsg<E>)value).message = msg;
  }
  
  public String getMessage() {
    return ((EnumAndMsg<E>)value).message;
  }
  
  @Override public void setValuesFromString(String S) {
    Enum<E> val=valueFromParamValue(e.enumValue.getDeclaringClass(), StrategyEvent2.getSubVal(0, S));
    // A missing or placeholder sub-value 0 falls back to the invalid value's enum instead of a
    // null enum.
    if (val==null) val=getInvalidValue().enumValue;
    Enum<E> initVal=valueFromParamValue(e.enumValue.getDeclaringClass(), StrategyEvent2.getSubVal(2, S));
    String F=StrategyEvent2.getSubVal(1, S);
    // The initial value is rebuilt with an empty message; only the current value takes its message
    // from sub-value 5.
    this.e=new EnumAndMsg<E>((E)initVal, "");
    setValues(F, new EnumAndMsg<E>((E)val, StrategyEvent2.getSubVal(5, S)));
  }
  @Override
  public Object getValueFromString(String S) { assert(false); return null; }
  @Override
  public String getValueFormulaFromString(String S) { assert(false); return S; }

  public static Enum valueFromParamValue(Class cls, String vVal) {
    String EValStr=StrategyEvent2.getSubVal(0, vVal);
    // Null or the placeholder text maps to null; any other name must match a constant exactly,
    // because Enum.valueOf throws IllegalArgumentException otherwise.
    if (EValStr==null || EValStr.equals(texts[0])) return null;
    return (Enum)Enum.valueOf(cls, EValStr);
  }
  public static String valueFormulaFromParamValue(Class cls, String vVal) {
    return StrategyEvent2.getSubVal(1, vVal);
  }
}
