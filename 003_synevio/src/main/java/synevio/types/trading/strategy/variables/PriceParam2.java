/*
 * Models a price strategy parameter: a BigDecimal value tied to the exchange symbol it is quoted
 * in, where the symbol is either a fixed string or the result of a text formula. Setting one form
 * of the symbol clears the other and the cached Formula, so the next getExchSymFormula call
 * rebuilds it. Once a symbol is known, initSecurityDefinition looks up a SecurityDefinition
 * through SynevioClient, replaces the symbol with the definition's own form and takes the price
 * increment from it. getFormulasInto registers the value formulas and a symbol formula with a
 * StrategyActor, and the symbol formula writes computed symbols back into this parameter. Nested
 * classes add an order-type-driven visibility rule and the symbol-writing formula.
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

public class PriceParam2 extends BigDecimalParam2 implements SpinnerSaavyParam
{
    /**
     * Set to null by initSecurityDefinition when a lookup fails; as a transient field it is
     * skipped by Java serialization, while getValuesToString keeps the symbol so the definition
     * can be looked up again.
     */
    public transient SecurityDefinition sd;
    /**
     * Empty means the fixed exchSym is used: getExchSymFormula tests for "" to choose between a
     * plain symbol formula and a parsed text formula.
     */
    public String exchSymFormula;
    /**
     * Holding strings[1] marks the symbol as unset: setExchSymFormula resets it to that value, and
     * initSecurityDefinition skips the lookup for it.
     */
    public String exchSym;
    /**
     * Cached formula for the symbol; it is rebuilt when null or bound to another StrategyActor,
     * and both symbol setters null it to force that rebuild.
     */
    public Formula<Sym> formulaExchSym;
    public static final String pn_Price;
    public boolean isOffset;
    public static final String fn_PriceExchSym;
    /**
     * DefaultMin and DefaultMax are filled by the static initializer with the bounds of the int
     * range.
     */
    public static final BigDecimal DefaultMin;
    public static final BigDecimal DefaultMax;
    public static final BigDecimal DefaultIncr;
    public static final String ParamId;
    private static final String[] strings;
    
    @Override
    public Object getValueDefault() {
        return BigDecimal.TEN;
    }
    
    @Override
    public Object getValueInvalid() {
        return Defs.INVALID_BIG_DECIMAL;
    }
    
    public String[] getSubArgs() {
        // Splits valueFormula from offset 0 with Parsing.getFormArgs, passing one fallback per
        // expected argument: the invalid-decimal text, strings[1], then the invalid-decimal text
        // again.
        return Parsing.getFormArgs(this.valueFormula, new VarInt(0), Defs.INVALID_BIG_DECIMAL.toPlainString(), PriceParam2.strings[1], Defs.INVALID_BIG_DECIMAL.toPlainString());
    }
    
    public String getSubArg(final int n) {
        // Indexes 0 and 1 pass only as many fallbacks as needed to reach that argument; any other
        // index goes through the full getSubArgs call.
        if (n == 0) {
            return Parsing.getFormArgs(this.valueFormula, new VarInt(0), Defs.INVALID_BIG_DECIMAL.toPlainString())[0];
        }
        if (n == 1) {
            return Parsing.getFormArgs(this.valueFormula, new VarInt(0), Defs.INVALID_BIG_DECIMAL.toPlainString(), PriceParam2.strings[1])[1];
        }
        return this.getSubArgs()[n];
    }
    
    public PriceParam2() {
        this(PriceParam2.pn_Price);
    }
    
    public PriceParam2(final String s) {
        super(s);
        // Both symbol fields get non-null values before setExchSymFormula runs, because that
        // method calls equals on exchSymFormula and would throw on null.
        this.exchSym = PriceParam2.strings[1];
        this.exchSymFormula = "";
        this.setValue(Defs.INVALID_BIG_DECIMAL);
        // Installs strings[2] as the initial symbol formula, which also resets exchSym to the
        // unset marker.
        this.setExchSymFormula(PriceParam2.strings[2]);
        // By default the value follows the customizer's main price, not its aux price.
        this.addCustomizerConstraint(true);
    }
    
    public PriceParam2(final PriceParam2 priceParam2) {
        // Copies the symbol state but not formulaExchSym, so the copy builds its own formula on
        // first use; sd is shared by reference.
        super(priceParam2);
        this.exchSym = priceParam2.exchSym;
        this.exchSymFormula = priceParam2.exchSymFormula;
        this.isOffset = priceParam2.isOffset;
        this.sd = priceParam2.sd;
    }
    
    @Override
    public PriceParam2 copy() {
        return new PriceParam2(this);
    }
    
    public BigDecimal getPrice() {
        return this.getValue();
    }
    
    public StrategyParam setPrice(final BigDecimal bigDecimal) {
        return this.setValue(bigDecimal);
    }
    
    public void setPriceFormula(final String valueFormula) {
        this.setValueFormula(valueFormula);
    }
    
    public String getExchSym() {
        return this.exchSym;
    }
    
    public String getExchSymFormula() {
        return this.exchSymFormula;
    }
    
    public void setExchSymComputed(final String exchSym) {
        // Unlike setExchSym, this keeps the formula and its cache; UpdateSymbolFormula uses it to
        // store computed results.
        this.exchSym = exchSym;
    }
    
    public void setExchSym(final String exchSym) {
        // Returning early on an equal symbol keeps the cached formula alive.
        if (this.exchSym.equals(exchSym)) {
            return;
        }
        this.exchSym = exchSym;
        // A fixed symbol replaces any formula, and nulling the cache makes getExchSymFormula build
        // a plain symbol formula next time.
        this.exchSymFormula = "";
        this.formulaExchSym = null;
    }
    
    public void setExchSymFormula(final String s) {
        if (this.exchSymFormula.equals(s)) {
            return;
        }
        this.exchSymFormula = s;
        // A new formula puts exchSym back to the unset marker until the formula yields a symbol.
        this.exchSym = PriceParam2.strings[1];
        this.formulaExchSym = null;
    }
    
    public PriceParam2 setSecurityDefinition(final SecurityDefinition sd) {
        this.sd = sd;
        // Passing null only clears sd; exchSym and the increment keep their previous values.
        if (this.sd != null) {
            this.exchSym = this.sd.getExchSym();
            this.setIncrement(this.sd.getMinPriceIncrement());
        }
        return this;
    }
    
    public void initSecurityDefinition(final SynevioClient synevioClient) {
        // No lookup happens while the symbol is still the unset marker.
        if (this.exchSym.equals(PriceParam2.strings[1])) {
            return;
        }
        // Skips the lookup when sd already describes the current symbol, so repeated formula
        // updates with the same symbol do not query the client again.
        if (this.sd != null && this.exchSym.equals(this.sd.getExchSym())) {
            return;
        }
        final String decodeExchange = Utils.decodeExchange(this.exchSym);
        final String decodeSymbol = Utils.decodeSymbol(this.exchSym);
        // An empty exchange part means the symbol is looked up on its own; otherwise the exchange
        // and the symbol are both passed to the client.
        final SecurityDefinition securityDefinition = (decodeExchange.length() <= 0) ? synevioClient.getSecurityDefinition(decodeSymbol) : synevioClient.getSecurityDefinition(decodeExchange, decodeSymbol);
        if (securityDefinition != null) {
            this.exchSym = securityDefinition.getExchSym();
            // Writes the incr field directly, whereas setSecurityDefinition goes through
            // setIncrement.
            this.incr = securityDefinition.getMinPriceIncrement();
            this.sd = securityDefinition;
            // When StrategyParam.z is zero, a successful lookup returns here and keeps sd;
            // reaching the next line after a failed lookup clears sd.
            if (StrategyParam.z == 0) {
                return;
            }
        }
        this.sd = null;
    }
    
    @Override
    public SecurityDefinition getSecurityDefinition() {
        return this.sd;
    }
    
    public boolean getIsOffset() {
        return this.isOffset;
    }
    
    public void setIsOffset(final boolean isOffset) {
        this.isOffset = isOffset;
    }
    
    public PriceParam2 addSymbolFormula() {
        return this.addSymbolFormula(PriceParam2.strings[0]);
    }
    
    public PriceParam2 addSymbolFormula(String asParamRef) {
        // Null falls back to the default reference in strings[0].
        if (asParamRef == null) {
            asParamRef = PriceParam2.strings[0];
        }
        this.setExchSymFormula(this.asParamRef(asParamRef));
        return this;
    }
    
    public String asParamRef(final String s) {
        // The result is just the trimmed text, which becomes the symbol formula as is.
        return "" + s.trim();
    }
    
    public String asParamName(String substring) {
        if (substring.length() == 0) {
            return "";
        }
        if (Character.isWhitespace(substring.charAt(0)) || Character.isWhitespace(substring.charAt(substring.length() - 1))) {
            substring = substring.trim();
        }
        if (substring.length() >= 2 && substring.charAt(0) == '@') {
            return substring.substring(1, FormulaFromText.findMatchingAtSign(substring, 0)).trim();
        }
        return "";
    }
    
    public PriceParam2 addPriceVizConstraint(final boolean b, final String s) {
        // A null order-type parameter name falls back to strings[3].
        this.addConstraint(new PriceVizConstraint(b, (s != null) ? s : PriceParam2.strings[3]));
        return this;
    }
    
    public PriceParam2 addRoundToPriceFormula() {
        // Adds a pipe that rounds the value to the increment held by the formula named
        // getIncrFormulaName.
        this.addPipes(new StrategyParam.RoundVariableToPriceFormula(this.getIncrFormulaName()));
        return this;
    }
    
    @Override
    public JPopupMenu getPopupMenu() {
        if (this.sd == null) {
            return null;
        }
        return null;
    }
    
    @Override
    public String getParamId() {
        return PriceParam2.ParamId;
    }
    
    public static Formula<BigDecimal> getPriceFormula(final StrategyActor strategyActor, final String s, final String s2, final String s3) {
        // Before each price computation, the formula looks up the actor's output parameter named s
        // and points it at symbol s3, read first as a symbol and then as a formula value string.
        // Using setExchSym means that parameter's own symbol formula is dropped in favor of the
        // fixed symbol.
        return new FormulaFromFormVar<BigDecimal>(strategyActor, s2) {
            public BigDecimal computeValue() {
                final PriceParam2 priceParam2 = (PriceParam2)this.sa.getOutputParam(s);
                if (priceParam2 != null) {
                    String asSymbol = this.getAsSymbol(s3);
                    if (asSymbol == null) {
                        asSymbol = this.sa.getFormulaValueStr(s3);
                    }
                    if (asSymbol != null) {
                        priceParam2.setExchSym(asSymbol);
                    }
                }
                return super.computeValue();
            }
        };
    }
    
    @Override
    public Formula<BigDecimal> getFormula(final StrategyActor strategyActor) {
        return (Formula<BigDecimal>)super.getFormula(strategyActor);
    }
    
    @Override
    public Formula<BigDecimal> getXtimeFormula(final StrategyActor strategyActor) {
        return (Formula<BigDecimal>)super.getXtimeFormula(strategyActor);
    }
    
    @Override
    public void getFormulasInto(final StrategyActor strategyActor) {
        super.getFormulasInto(strategyActor);
        // The symbol formula is registered under a name derived from this parameter, next to the
        // value formulas that super registers.
        strategyActor.setFormula(this.getExchSymFormulaName(), this.getExchSymFormula(strategyActor));
    }
    
    @Override
    public void getDummyFormulasInto(final StrategyActor strategyActor) {
        super.getDummyFormulasInto(strategyActor);
        strategyActor.setFormula(this.getExchSymFormulaName(), dummyformula);
    }
    
    @Override
    public void getFormulasOut(final StrategyActor strategyActor) {
        super.getFormulasOut(strategyActor);
        // Reads the symbol formula and then the increment formula, in that order.
        strategyActor.getFormulaValue(this.getExchSymFormulaName());
        strategyActor.getFormulaValue(this.getIncrFormulaName());
    }
    
    @Override
    public Formula<Sym> getIncrSymFormula(final StrategyActor strategyActor) {
        // The increment symbol formula is cached per actor, in the same way as formulaExchSym.
        if (this.formulaIncrSym == null || this.formulaIncrSym.actorMismatch(strategyActor)) {
            this.formulaIncrSym = new UpdateIncrSymFormula(strategyActor, this) {
                @Override
                public Sym computeValue() {
                    final PriceParam2 priceParam2 = (PriceParam2)this.getParam();
                    // Evaluating the symbol formula first lets its update hooks refresh sd before
                    // sd is read below.
                    this.sa.getFormulaValue(priceParam2.getExchSymFormulaName());
                    if (PriceParam2.this.sd == null) {
                        // With no resolved definition, the increment symbol is Sym.Invalid.
                        return Sym.Invalid;
                    }
                    return new Sym(PriceParam2.this.sd.getExchSym());
                }
            };
        }
        return this.formulaIncrSym;
    }
    
    public String getExchSymFormulaName() {
        // Appending fn_PriceExchSym to the local name gives each price parameter its own symbol
        // slot in the actor.
        return this.getLocalName() + PriceParam2.fn_PriceExchSym;
    }
    
    public Formula<Sym> getExchSymFormula(final StrategyActor strategyActor) {
        final int flowFlag = StrategyParam.z;
        if (this.formulaExchSym == null || this.formulaExchSym.actorMismatch(strategyActor)) {
            // With no formula text, the formula simply carries the fixed symbol, and the
            // definition is resolved at once.
            if (this.exchSymFormula.equals("")) {
                this.formulaExchSym = new UpdateSymbolFormula(strategyActor, this, this.exchSym);
                this.initSecurityDefinition(strategyActor.getSynevioClient());
                // When StrategyParam.z is zero, a freshly built formula is returned without the
                // reseeding step at the end.
                if (flowFlag == 0) {
                    return this.formulaExchSym;
                }
            }
            // Parses the formula text, with Sym.Invalid as the starting value; each non-null
            // result is stored as the symbol and triggers a new definition lookup.
            this.formulaExchSym = new SPFormulaFromText<Sym, PriceParam2>(strategyActor, this, this.exchSymFormula, Sym.Invalid) {
                @Override
                public void updatedValue(final Sym sym) {
                    if (sym != null) {
                        PriceParam2.this.exchSym = sym.toString();
                        PriceParam2.this.initSecurityDefinition(this.sa.getSynevioClient());
                    }
                }
            };
            if (flowFlag == 0) {
                return this.formulaExchSym;
            }
        }
        // A reused cached formula is reseeded with the current exchSym, so a symbol set since the
        // last call takes effect.
        this.formulaExchSym.reinitValue(new Sym(this.exchSym));
        return this.formulaExchSym;
    }
    
    @Override
    public void setValuesFromString(final String s) {
        super.setValuesFromString(s);
        // Sub-values 5 and 6 match the positions written by getValuesToString.
        this.exchSym = StrategyEvent2.getSubVal(5, s);
        this.exchSymFormula = StrategyEvent2.getSubVal(6, s);
    }
    
    @Override
    public String getValuesToString() {
        // Fields are written in this order: 0 value, 1 value formula, 2 min, 3 max, 4 increment, 5
        // symbol, 6 symbol formula, 7 parameter id, 8 settings.
        return StrategyEvent2.combineSubVals(this.encodeBD(this.getValue()), this.getValueFormula(), this.encodeBD(this.min), this.encodeBD(this.max), this.encodeBD(this.incr), this.exchSym, this.exchSymFormula, this.getParamId(), this.getSettings());
    }
    
    @Override
    public String getValuesToString(final Object o, final String s) {
        assert false;
        return null;
    }
    
    @Override
    public Object getValueFromString(final String s) {
        return super.getValueFromString(s);
    }
    
    @Override
    public String getValueFormulaFromString(final String s) {
        return super.getValueFormulaFromString(s);
    }
    
    @Override
    public boolean valueMightEqualNull() {
        return true;
    }
    
    @Override
    public String toString(final Object o) {
        if (o == null) {
            return "";
        }
        BigDecimal bigDecimal = null;
        if (o instanceof BigDecimal) {
            bigDecimal = (BigDecimal)o;
        }
        // compareTo ignores scale, so the invalid marker gives "" however it is scaled.
        if (bigDecimal == null || bigDecimal.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) {
            return "";
        }
        final SecurityDefinition securityDefinition = this.getSecurityDefinition();
        if (securityDefinition != null) {
            // The definition formats the price; without one, toPlainString avoids exponent
            // notation, so 1.2E+2 prints as "120".
            return securityDefinition.formatPrice(bigDecimal);
        }
        return bigDecimal.toPlainString();
    }
    
    public PriceParam2 addCustomizerConstraint(final boolean priceOver) {
        // Removing the old constraint first keeps at most one customizer constraint on the
        // parameter.
        this.removeConstraint(StrategyParam.CustomizerConstraint.class);
        this.addConstraint(new StrategyParam.CustomizerConstraint() {
            @Override
            public boolean run(final SynevioClient synevioClient, final StrategyParam strategyParam, final ParamValues paramValues, final StrategyCustomizer strategyCustomizer) {
                // When the chosen override flag is set, the parameter is locked and given the
                // customizer's price. The result is the editable state from before the lock; with
                // no override the constraint returns false and changes nothing.
                if (priceOver && strategyCustomizer.priceOver) {
                    final boolean editable = strategyParam.getEditable();
                    strategyParam.setEditable(false);
                    strategyParam.setValue(strategyCustomizer.price);
                    return editable;
                }
                if (!priceOver && strategyCustomizer.auxPriceOver) {
                    final boolean editable2 = strategyParam.getEditable();
                    strategyParam.setEditable(false);
                    strategyParam.setValue(strategyCustomizer.auxPrice);
                    return editable2;
                }
                return false;
            }
        });
        return this;
    }
    
    /**
     * Shows, hides and relabels a price parameter according to the value of a named order-type
     * parameter.
     */
    public static class PriceVizConstraint extends StrategyParam.Constraint
    {
        boolean isForPrice;
        String orderTypeParamName;
        private static final String[] strings;
        
        public PriceVizConstraint() {
            // By default the constraint targets the main price and reads the order type from the
            // parameter named by strings[0].
            this(true, PriceVizConstraint.strings[0]);
        }
        
        public PriceVizConstraint(final boolean isForPrice, final String orderTypeParamName) {
            this.isForPrice = isForPrice;
            this.orderTypeParamName = orderTypeParamName;
        }
        
        @Override
        public boolean run(final SynevioClient synevioClient, final StrategyParam strategyParam, final ParamValues paramValues) {
            final int flowFlag = StrategyParam.z;
            final PriceParam2 priceParam2 = (PriceParam2)strategyParam;
            OrderType orderType = null;
            // A sibling parameter with that name wins; the top-level parameter is only the
            // fallback.
            OrderTypeParam value = (OrderTypeParam)paramValues.getSiblingParam(strategyParam, this.orderTypeParamName);
            if (value == null) {
                value = (OrderTypeParam)paramValues.getParam(this.orderTypeParamName);
            }
            // A missing or hidden order-type parameter leaves the price parameter unchanged and
            // reports no change.
            if (value == null || !value.getVisible()) {
                return false;
            }
            if (value == null) {
                orderType = null;
            }
            else {
                orderType = value.getValue();
            }
            String visibleName = "";
            boolean b = false;
            if (this.isForPrice) {
                // For the main price, only MARKET hides the field; a null order type counts as
                // visible because it is not MARKET.
                b = (orderType != OrderType.MARKET);
                if (b && orderType == OrderType.LIMIT) {
                    visibleName = PriceVizConstraint.strings[1];
                    if (flowFlag == 0) {
                        // XOR of the old and new visibility reports whether visibility changed: a
                        // visible field hidden for MARKET gives true ^ false = true.
                        final boolean b2 = priceParam2.getVisible() ^ b;
                        priceParam2.setVisible(b);
                        priceParam2.setVisibleName(visibleName);
                        return b2;
                    }
                }
                if (b && (orderType == OrderType.STOP || orderType == OrderType.STOP_LIMIT)) {
                    visibleName = PriceVizConstraint.strings[4];
                    if (flowFlag == 0) {
                        final boolean b3 = priceParam2.getVisible() ^ b;
                        priceParam2.setVisible(b);
                        priceParam2.setVisibleName(visibleName);
                        return b3;
                    }
                }
                // Any other visible order type is labeled with strings[3].
                visibleName = PriceVizConstraint.strings[3];
                if (flowFlag != 0) {
                    b = (orderType == OrderType.STOP_LIMIT);
                    visibleName = PriceVizConstraint.strings[2];
                }
            }
            else {
                // The aux price shows only for STOP_LIMIT, under the strings[2] label.
                b = (orderType == OrderType.STOP_LIMIT);
                visibleName = PriceVizConstraint.strings[2];
            }
            final boolean b4 = priceParam2.getVisible() ^ b;
            priceParam2.setVisible(b);
            priceParam2.setVisibleName(visibleName);
            return b4;
        }
        
        static {
            // string table, each entry XOR-decoded with a five-char key
            final String[] encoded = { "", "", "", "", "" };
            final String[] decoded = new String[encoded.length];
            for (int n = 0; n < encoded.length; n++) {
                final char[] charArray = encoded[n].toCharArray();
                for (int j = 0; j < charArray.length; j++) {
                    char c2;
                    switch (j % 5) {
                        case 0: {
                            c2 = ')';
                            break;
                        }
                        case 1: {
                            c2 = 'M';
                            break;
                        }
                        case 2: {
                            c2 = '_';
                            break;
                        }
                        case 3: {
                            c2 = 'X';
                            break;
                        }
                        default: {
                            c2 = '\u0014';
                            break;
                        }
                    }
                    charArray[j] = (char)(charArray[j] ^ c2);
                }
                decoded[n] = new String(charArray).intern();
            }
            strings = decoded;
        }
    }
    
    /**
     * Formula that carries a fixed symbol and stores each computed symbol back into its
     * PriceParam2.
     */
    public static class UpdateSymbolFormula extends SPFormula<Sym, PriceParam2>
    {
        UpdateSymbolFormula(final StrategyActor strategyActor, final PriceParam2 priceParam2) {
            super(strategyActor, priceParam2);
        }
        
        UpdateSymbolFormula(final StrategyActor strategyActor, final PriceParam2 priceParam2, final String s) {
            // Seeds the formula with the parameter's current fixed symbol.
            super(strategyActor, priceParam2, new Sym(s));
        }
        
        @Override
        public void updatedValue(final Sym sym) {
            // Goes through setExchSymComputed so that storing a result does not clear any formula
            // state.
            this.getParam().setExchSymComputed(sym.toString());
        }
    }
    
    static {
        // string table, each entry XOR-decoded with a five-char key
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] charArray = encoded[n].toCharArray();
            for (int j = 0; j < charArray.length; j++) {
                char c2;
                switch (j % 5) {
                    case 0: {
                        c2 = '8';
                        break;
                    }
                    case 1: {
                        c2 = '\u0015';
                        break;
                    }
                    case 2: {
                        c2 = '>';
                        break;
                    }
                    case 3: {
                        c2 = 'b';
                        break;
                    }
                    default: {
                        c2 = '\u0011';
                        break;
                    }
                }
                charArray[j] = (char)(charArray[j] ^ c2);
            }
            decoded[n] = new String(charArray).intern();
        }
        // Entries 0 to 2 become public constants, and entries 3 to 7 form the private table at
        // indexes 0 to 4, so strings[4] is decoded[7].
        pn_Price = decoded[0];
        fn_PriceExchSym = decoded[1];
        ParamId = decoded[2];
        strings = new String[] { decoded[3], decoded[4], decoded[5], decoded[6], decoded[7] };
        // DefaultIncr is null when that entry is empty and is otherwise parsed; text that is not a
        // number makes new BigDecimal throw NumberFormatException during class initialization.
        DefaultIncr = PriceParam2.strings[4].isEmpty() ? null : new BigDecimal(PriceParam2.strings[4]);
        DefaultMin = BigDecimal.valueOf(-2147483648L);
        DefaultMax = BigDecimal.valueOf(2147483647L);
    }
}
