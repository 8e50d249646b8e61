/*
 * Holds a price as a BigDecimal strategy parameter, paired with an exchange symbol that is either
 * fixed text or the result of a text formula. The symbol is looked up through the client to get a
 * SecurityDefinition, which supplies the minimum price increment and the price formatting. When
 * formulas are installed on a StrategyActor, the symbol formula is registered under its own name,
 * and the increment formula evaluates it first so that sd is current. Constraints show or hide the
 * price based on a sibling order type parameter, and let a customizer force the value. The string
 * form stores the symbol and the symbol formula as sub-values 5 and 6.
 */
package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;
import synevio.types.Defs;
import synevio.types.Parsing;
import synevio.types.Utils;
import synevio.types.VarInt;
import synevio.types.trading.OrderType;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.StrategyActor;
import synevio.types.trading.strategy.StrategyEvent2;

import java.math.BigDecimal;

import javax.swing.JPopupMenu;

public class PriceParam extends BigDecimalParam implements SpinnerSaavyParam {
  private static final int[] KEY = {108, 36, 74, 35, 51};

  public static final String fn_PriceExchSym = decode("", KEY);
  public static final String pn_Price = decode("", KEY);
  public static final String ParamId = decode("", KEY);

  /**
   * strs[1] marks an unset symbol: initSecurityDefinition skips the lookup when exchSym equals it,
   * and setExchSymFormula resets exchSym to it.
   */
  private static final String[] strs = { decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY) };

  /**
   * Stays null when strs[4] is empty; otherwise it is parsed as a decimal.
   */
  public static final BigDecimal DefaultIncr = strs[4].isEmpty() ? null : new BigDecimal(strs[4]);
  public static final BigDecimal DefaultMin = BigDecimal.valueOf(Integer.MIN_VALUE);
  public static final BigDecimal DefaultMax = BigDecimal.valueOf(Integer.MAX_VALUE);

  /**
   * Transient, so Java serialization leaves it out; it is set through setSecurityDefinition or
   * initSecurityDefinition, and the copy constructor shares the same reference.
   */
  public transient SecurityDefinition sd;

  /**
   * This and exchSym reset each other: setting a fixed symbol clears the formula, and setting a
   * formula resets the symbol to strs[1]; both also drop the cached formulaExchSym.
   */
  public String exchSymFormula; // empty if not defined
  public String exchSym;

  /**
   * Cached per actor; getExchSymFormula rebuilds it when it is null or bound to a different actor.
   */
  public Formula<Sym> formulaExchSym;

  /**
   * Carried over by the copy constructor only; setFields and the string form leave it out.
   */
  public boolean isOffset;

  // XOR-decodes an obfuscated string literal with a repeating key
  static String decode(String s, int[] key) {
    char[] cs = s.toCharArray();
    // Key entries repeat with period key.length, and XOR is its own inverse, so running decode
    // twice with the same key gives back the input.
    for (int i = 0; i < cs.length; i++) { cs[i] = (char) (cs[i] ^ key[i % key.length]); }
    // Interning returns the canonical instance, so equal results share one String object.
    return new String(cs).intern();
  }

  public PriceParam() { this(pn_Price); }

  public PriceParam(String name) {
    super(name);
    exchSym = strs[1];
    // Must be non-null before setExchSymFormula runs, because that method calls equals on the
    // current formula.
    exchSymFormula = "";

    // Starts at the invalid sentinel, not at the TEN that getValueDefault returns.
    setValue(Defs.INVALID_BIG_DECIMAL);
    setExchSymFormula(strs[2]);

    // Installs the customizer override for the main price (isPrice true), not the auxiliary price.
    addCustomizerConstraint(true);
  }

  /**
   * formulaExchSym is not copied, so the copy builds its own symbol formula for each actor it is
   * used with.
   */
  public PriceParam(PriceParam f) {
    super(f);
    exchSym = f.exchSym;
    exchSymFormula = f.exchSymFormula;

    isOffset = f.isOffset;
    sd = f.sd;
  }

  @Override
  public PriceParam copy() { return new PriceParam(this);  }

  @Override
  public Object getValueDefault() { return BigDecimal.TEN; }
  @Override
  public Object getValueInvalid() { return Defs.INVALID_BIG_DECIMAL; }

  /**
   * Splits valueFormula into arguments from offset 0, passing the invalid-price text and strs[1]
   * as the default values.
   */
  public String[] getSubArgs() { return Parsing.getFormArgs(valueFormula, new VarInt(0), Defs.INVALID_BIG_DECIMAL.toPlainString(), strs[1], Defs.INVALID_BIG_DECIMAL.toPlainString()); }
  public String getSubArg(int i) {
    // Indexes 0 and 1 pass only as many defaults as they need; any other index reads from the full
    // list.
    if (i==0) { return Parsing.getFormArgs(valueFormula, new VarInt(0), Defs.INVALID_BIG_DECIMAL.toPlainString())[0]; }
    else if (i==1) { return Parsing.getFormArgs(valueFormula, new VarInt(0), Defs.INVALID_BIG_DECIMAL.toPlainString(), strs[1])[1]; }
    else { return getSubArgs()[i]; }
  }

  public BigDecimal getPrice() { return getValue(); }
  public StrategyParam setPrice(BigDecimal h) { return setValue(h); }
  public void setPriceFormula(String hf) { setValueFormula(hf); }

  public String getExchSym() { return exchSym; }
  public String getExchSymFormula() { return exchSymFormula; }
  /**
   * Updates only the symbol and keeps the formula and its cache; formula callbacks use it to store
   * a computed symbol.
   */
  public void setExchSymComputed(String sym) { exchSym = sym; }
  /**
   * Setting an equal symbol does nothing, so the cached formula survives.
   */
  public void setExchSym(String sym) { if (exchSym.equals(sym)) return; exchSym = sym; exchSymFormula = ""; formulaExchSym = null; }
  public void setExchSymFormula(String x) { if (exchSymFormula.equals(x)) return; exchSymFormula = x; exchSym = strs[1]; formulaExchSym = null; }

  /**
   * A null definition clears sd but leaves exchSym and the increment unchanged.
   */
  public PriceParam setSecurityDefinition(SecurityDefinition sd) {
    this.sd = sd;
    if (this.sd != null) {
      exchSym = sd.getExchSym();
      setIncrement(sd.getMinPriceIncrement());
    }
    return this;
  }

  public void initSecurityDefinition(SynevioClient client) {
    // Skips the lookup when the symbol is unset or already matches the loaded definition.
    if (exchSym.equals(strs[1]) || ((sd != null)&&exchSym.equals(sd.getExchSym()))) { return; }
    // An empty exchange part means the lookup uses the ticker alone.
    String exch = Utils.decodeExchange(exchSym), ticker = Utils.decodeSymbol(exchSym);
    SecurityDefinition sd2 = (exch.length()>0? client.getSecurityDefinition(exch, ticker):client.getSecurityDefinition(ticker));
    // sd is replaced even when the lookup returns null, which drops the old definition while
    // exchSym keeps the unresolved text.
    sd = sd2;
    if (sd2!=null) {
      exchSym = sd.getExchSym();
      // Assigns incr directly, whereas setSecurityDefinition goes through setIncrement.
      incr = sd.getMinPriceIncrement();
    }
  }

  @Override
  public SecurityDefinition getSecurityDefinition() { return sd; }

  public boolean getIsOffset() { return isOffset; }
  public void setIsOffset(boolean b) { isOffset = b; }

  public PriceParam addSymbolFormula() { return addSymbolFormula(strs[0]); }
  public PriceParam addSymbolFormula(String variable_or_symbol) {
    // A null argument falls back to strs[0]; the trimmed result then becomes the symbol formula,
    // which resets exchSym.
    if (variable_or_symbol == null) { variable_or_symbol = strs[0]; }
    setExchSymFormula(asParamRef(variable_or_symbol));
    return this;
  }

  public String asParamRef(String a) { return "" + a.trim(); }

  public String asParamName(String a) {
    if (a.length()==0) { return ""; }
    if (Character.isWhitespace(a.charAt(0))||Character.isWhitespace(a.charAt(a.length()-1))) { a = a.trim(); }
    // Returns the trimmed text between a leading '@' and the matching sign found by
    // findMatchingAtSign; empty input, input shorter than two characters, or input without a
    // leading '@' gives "".
    if (!(a.length() < 2) && a.charAt(0) == '@') {
      return a.substring(1, FormulaFromText.findMatchingAtSign(a, 0)).trim();
    } else {
      return "";
    }
  }

  public PriceParam addPriceVizConstraint(boolean isForPrice, String orderTypeParamName) {
    // A null name falls back to strs[3] as the sibling to watch.
    if (orderTypeParamName==null) { orderTypeParamName = strs[3]; }
    addConstraint(new PriceVizConstraint(isForPrice, orderTypeParamName));
    return this;
  }

  public PriceParam addMinFormula(final BigDecimal minimum) {
    addPipes(new FormulaPipe<BigDecimal>() {
      @Override public BigDecimal computeNextValue(BigDecimal v, Formula<BigDecimal> f) {
        // Raises values up to the minimum and passes null and the invalid sentinel through
        // unchanged. For example, with a minimum of 5, a value of 3 becomes 5 and a value of 7
        // stays 7.
        return v == null || v.compareTo(Defs.INVALID_BIG_DECIMAL) == 0 || v.compareTo(minimum) >= 0 ? v : minimum; }});
    return this;
  }

  public PriceParam addRoundToPriceFormula() {
    // Keyed on the increment formula name, so rounding follows the increment taken from the
    // current security definition.
    addPipes(new RoundToPriceFormula(getIncrFormulaName()));
    return this;
  }

  public static class PriceVizConstraint extends Constraint {
    private static final int[] KEY = {14, 70, 26, 40, 80};
    private static final String[] strs = { decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY), decode("", KEY) };

    boolean isForPrice;
    String orderTypeParamName;

    public PriceVizConstraint() { this(true, strs[0]); }
    public PriceVizConstraint(boolean isForPrice, String orderTypeParamName) { this.isForPrice = isForPrice; this.orderTypeParamName = orderTypeParamName; }

    @Override
    public boolean run(SynevioClient client, StrategyParam param, ParamValues paramsList) {
      PriceParam priceParam = (PriceParam)param;
      // Looks for a sibling in the same group first, then falls back to a lookup by name across
      // all parameters.
      OrderTypeParam sibling = (OrderTypeParam)paramsList.getSiblingParam(param, orderTypeParamName);
      if (sibling == null) { sibling = (OrderTypeParam)paramsList.getParam(orderTypeParamName); }
      // When the order type parameter is missing or hidden, visibility is left alone and no change
      // is reported.
      if (sibling==null || !sibling.getVisible()) { return false; }

      OrderType orderType = sibling == null? null: sibling.getValue();
      boolean set; String category;

      // The main price is hidden only for MARKET, with a category chosen by order type; the
      // auxiliary price is shown only for STOP_LIMIT.
      if (isForPrice) {
        set = orderType != OrderType.MARKET;
        if (set&&orderType==OrderType.LIMIT) { category=strs[2]; }
        else if (set&&(orderType==OrderType.STOP||orderType==OrderType.STOP_LIMIT)) { category=strs[1]; }
        else { category=strs[4]; }
      } else { set = orderType==OrderType.STOP_LIMIT; category=strs[3]; }

      // The XOR is true only when visibility flips. For example, a visible price with a MARKET
      // order gives true ^ false, which is true.
      boolean changed = priceParam.getVisible()^set;
      priceParam.setVisible(set);  priceParam.setVisibleName(category);
      return changed;
    }
  }

  @Override
  public JPopupMenu getPopupMenu() {
    if (sd == null) { return null; } return null;
  }

  @Override public String getParamId() { return ParamId; }

  public static Formula<BigDecimal> getPriceFormula(StrategyActor sa, final String localName, String formVarName, final String fnSymVal) {
    return new FormulaFromFormVar<BigDecimal>(sa, formVarName) {
      @Override
      public BigDecimal computeValue() {
        PriceParam sMain = (PriceParam) sa.getOutputParam(localName);
        // The symbol is first read as a literal through getAsSymbol and otherwise taken from the
        // value of the fnSymVal formula; it is written before the base value is computed.
        if (sMain != null) { String sym = getAsSymbol(fnSymVal); if (sym==null) { sym = sa.getFormulaValueStr(fnSymVal); } if (sym!=null) { sMain.setExchSym(sym); } }
        return super.computeValue();
  }}; }

  @Override
  public Formula<BigDecimal> getFormula(StrategyActor sa) {
    return (Formula<BigDecimal>) super.getFormula(sa);
  }
  @Override
  public Formula<BigDecimal> getXtimeFormula(StrategyActor sa) {
    return (Formula<BigDecimal>) super.getXtimeFormula(sa);
  }

  @Override
  public void getFormulasInto(StrategyActor sa) {
    super.getFormulasInto(sa);
    // The symbol formula is registered next to the base formulas, under a name made from this
    // parameter's local name.
    sa.setFormula(getExchSymFormulaName(), getExchSymFormula(sa));
  }
  @Override
  public void getDummyFormulasInto(StrategyActor sa) {
    super.getDummyFormulasInto(sa);
    sa.setFormula(getExchSymFormulaName(), dummyformula);
  }
  @Override
  public void getFormulasOut(StrategyActor sa) {
    super.getFormulasOut(sa);
    // The symbol is evaluated before the increment so that sd is resolved when the increment is
    // read.
    sa.getFormulaValue(getExchSymFormulaName());
    sa.getFormulaValue(getIncrFormulaName());
  }

  @Override
  public Formula<BigDecimal> getIncrFormula(StrategyActor sa) {
    if ((formulaIncr == null)||formulaIncr.actorMismatch(sa)) {
      formulaIncr = new UpdateIncrFormula(sa, this) {
        @Override
        public BigDecimal computeValue() {
          PriceParam myParam = (PriceParam)getParam();
          sa.getFormulaValue(myParam.getExchSymFormulaName()); // only to get sd
          // Gives the invalid sentinel when no definition could be found for the symbol.
          if (PriceParam.this.sd==null) { return Defs.INVALID_BIG_DECIMAL; }
          return PriceParam.this.sd.getMinPriceIncrement();
    }};} return formulaIncr;
  }

  public static class UpdateSymbolFormula extends SPFormula<Sym, PriceParam> {
    UpdateSymbolFormula(StrategyActor sa, PriceParam param) { super(sa, param); }
    UpdateSymbolFormula(StrategyActor sa, PriceParam param, String sym) { super(sa, param, new Sym(sym)); }
    /**
     * Stores the computed symbol through setExchSymComputed, so the formula text and its cache are
     * kept.
     */
    @Override public void updatedValue(Sym v) { getParam().setExchSymComputed(v.toString()); }
  }
  /**
   * The suffix is added to the local name, so each price parameter gets its own formula key.
   */
  public String getExchSymFormulaName() { return getLocalName()+fn_PriceExchSym; }
  public Formula<Sym> getExchSymFormula(StrategyActor sa) {
    // A cached formula for the same actor is reused, but it is reseeded with the current exchSym
    // before it is returned.
    if ((formulaExchSym==null)||formulaExchSym.actorMismatch(sa)) {
      // With no formula text, a fixed-symbol formula is seeded from exchSym and the definition is
      // looked up at once.
      if (exchSymFormula.equals("")) {
        formulaExchSym = new UpdateSymbolFormula(sa, this, exchSym);
        initSecurityDefinition(sa.getSynevioClient()); return formulaExchSym;
      }
      return formulaExchSym = new SPFormulaFromText<Sym, PriceParam>(sa, this, exchSymFormula, Sym.Invalid) {
        @Override
        public void updatedValue(Sym v) {
          // Null results are ignored; a non-null result is written to exchSym directly, then the
          // definition is looked up again.
          if (v != null) {
            PriceParam.this.exchSym = v.toString();
            PriceParam.this.initSecurityDefinition(sa.getSynevioClient());
          }
    }};} formulaExchSym.reinitValue(new Sym(exchSym));
    return formulaExchSym;
  }
  @Override
  public StrategyParam setFields(
      StrategyParam p, boolean copyFormulaOutputs) {
    // Copies the symbol and its formula but not sd or the cached formula, so those are resolved
    // again later.
    super.setFields(p, copyFormulaOutputs);
    if (p instanceof PriceParam) {
      PriceParam fp = (PriceParam) p;
      this.exchSym = fp.exchSym;
      this.exchSymFormula = fp.exchSymFormula;
    } return this;
  }

  @Override
  public void setValuesFromString(String values) {
    super.setValuesFromString(values);
    // Positions 5 and 6 match the order that getValuesToString writes.
    exchSym = StrategyEvent2.getSubVal(5, values);
    exchSymFormula = StrategyEvent2.getSubVal(6, values);
  }

  @Override
  public String getValuesToString() {
    return StrategyEvent2.combineSubVals(encodeBD(getValue()), getValueFormula(), encodeBD(min), encodeBD(max), encodeBD(incr), exchSym, exchSymFormula, getParamId(), getSettings());
  }

  @Override public String getValuesToString(Object v, String formula) { assert(false); return null; }
  @Override public Object getValueFromString(String sub) { return super.getValueFromString(sub); }
  @Override public String getValueFormulaFromString(String sub) { return super.getValueFormulaFromString(sub); }

  @Override public boolean valueMightEqualNull () { return true; }

  @Override
  public String toString(Object value) {
    // Null, a non-BigDecimal value, or the invalid sentinel all give ""; otherwise the definition
    // formats the price, or, without one, plain notation is used (1E+2 gives "100").
    if (value==null) { return ""; }
    BigDecimal p = null;
    if (value instanceof BigDecimal) { p = (BigDecimal)value; }
    if ((p==null)||(p.compareTo(Defs.INVALID_BIG_DECIMAL)==0)) { return ""; }
    SecurityDefinition sdLocal = getSecurityDefinition();
    if (sdLocal != null) { return sdLocal.formatPrice(p); }
    return p.toPlainString();
  }

  public PriceParam addCustomizerConstraint(final boolean isPrice) {
    // Removes any earlier customizer constraint first, so only one stays active.
    removeConstraint(CustomizerConstraint.class);
    addConstraint(new CustomizerConstraint() {
      @Override
      public boolean run(SynevioClient client, StrategyParam param, ParamValues paramsList, StrategyCustomizer customizer) {
        // When the customizer overrides the price, the parameter is locked and its value forced;
        // the method returns the earlier editable state, so it reports a change only on the first
        // lock.
        if (isPrice&&customizer.priceOver) {
          boolean x = param.getEditable(); param.setEditable(false);
          param.setValue(customizer.price);
          return x;
        } else if (!isPrice&&customizer.auxPriceOver) {
          boolean x = param.getEditable(); param.setEditable(false);
          param.setValue(customizer.auxPrice);
          return x;
        } return false;
      }
    }); return this;
  }
}
