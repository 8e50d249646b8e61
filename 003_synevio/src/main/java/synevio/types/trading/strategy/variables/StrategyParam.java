package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;
import synevio.types.trading.strategy.FormAndValue;
import synevio.types.trading.strategy.StrategyActor;
import synevio.types.trading.strategy.StrategyEvent2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One parameter of a strategy or actor: a value, or a formula giving it, plus the
 * constraints that adjust it and the validators that check it.
 */
public class StrategyParam implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	protected static final Logger logger = LogManager.getLogger(StrategyParam.class.getName());

	/** Passed to setValues to leave the value as it is. */
	public static final Object KeepValueCode = new Object();
	/** Obfuscator flag, always 0. */
	public static int z;
	/** Formula standing in for a parameter while only the shape of the formulas matters. */
	public static final Formula<Object> dummyformula = new Formula<Object>((Object)null);

	protected String name;
	protected String visibleName;
	protected Class<?> valueClass;
	protected Object value;
	protected String valueFormula = "";
	protected boolean visible = true;
	protected boolean editable = true;
	protected boolean allowFormulaDesign = true;
	protected StrategyParamType paramType = StrategyParamType.INPUT;
	protected String errMsg;
	protected List<Constraint> constraints = new ArrayList<Constraint>();
	protected List<Validator> validators = new ArrayList<Validator>();
	protected transient FormulaPipe<Object> pipes;
	protected transient Formula<?> formula;

	public StrategyParam() { this("", Object.class); }
	public StrategyParam(String name, Class<?> valueClass) { this(name, name, valueClass); }
	public StrategyParam(String name, String visibleName, Class<?> valueClass) {
		this.name = name;
		this.visibleName = visibleName;
		this.valueClass = valueClass;
	}
	public StrategyParam(StrategyParam p) {
		setFields(p, false);
		constraints = new ArrayList<Constraint>(p.constraints);
		validators = new ArrayList<Validator>(p.validators);
		pipes = p.pipes;
	}

	public StrategyParam copy() { return new StrategyParam(this); }

	/** Copies the describing fields and the value from p. */
	public StrategyParam setFields(StrategyParam p, boolean setDummyFuncs) {
		name = p.name;
		visibleName = p.visibleName;
		valueClass = p.valueClass;
		value = p.value;
		valueFormula = p.valueFormula;
		visible = p.visible;
		editable = p.editable;
		allowFormulaDesign = p.allowFormulaDesign;
		paramType = p.paramType;
		errMsg = p.errMsg;
		return this;
	}

	// ---- names

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLocalName() { return getLocalName(name); }
	public static String getLocalName(String name) {
		int i = name.lastIndexOf(':');
		return i < 0 ? name : name.substring(i + 1);
	}
	/** The full name of the parameter with the given local name beside this one. */
	public String getSiblingName(String localName) {
		int i = name.lastIndexOf(':');
		return i < 0 ? localName : name.substring(0, i + 1) + localName;
	}
	public static String pn(String prefix, String name) { return prefix + name; }
	public String getVisibleName() { return visibleName == null || visibleName.length() == 0 ? name : visibleName; }
	public StrategyParam setVisibleName(String visibleName) { this.visibleName = visibleName; return this; }
	public String getParamId() { return ""; }
	public Class<?> getValueClass() { return valueClass; }
	public void setParamType(StrategyParamType t) { paramType = t; }
	public boolean isTopLevelParam() { return name.indexOf(':') < 0; }
	public int getAlignment() { return javax.swing.JLabel.LEFT; }
	public boolean getIsResizeable() { return false; }

	// ---- flags

	public boolean getVisible() { return visible; }
	public StrategyParam setVisible(boolean b) { visible = b; return this; }
	public boolean getEditable() { return editable; }
	public StrategyParam setEditable(boolean b) { editable = b; return this; }
	public boolean getAllowFormulaDesign() { return allowFormulaDesign; }
	public StrategyParam setAllowFormulaDesign(boolean b) { allowFormulaDesign = b; return this; }
	/** Design mode shows formulas where they are allowed, test mode values only. */
	public void configureParamsDesignOrTest(boolean design) {
		if (!design && valueFormula.length() > 0 && !allowFormulaDesign)
			valueFormula = "";
	}
	public String getErrMsg() { return errMsg; }
	public void setErrMsg(String s) { errMsg = s; }

	/** Flags carried as the last sub-value of the string form. */
	public String getSettings() {
		return (visible ? "V" : "v") + (editable ? "E" : "e") + (allowFormulaDesign ? "F" : "f");
	}
	public void setSettings(String s) {
		if (s == null || s.length() != 3) return;
		visible = s.charAt(0) == 'V';
		editable = s.charAt(1) == 'E';
		allowFormulaDesign = s.charAt(2) == 'F';
	}

	// ---- value

	public Object getValue() { return value; }
	public Object getValueCopy() { return value; }
	public Object getValueDefault() { return null; }
	public Object getValueInvalid() { return null; }
	public boolean valueMightEqualNull() { return false; }
	public StrategyParam setValue(Object v) { return setValues(valueFormula, v); }
	public String getValueFormula() { return valueFormula; }
	public StrategyParam setValueFormula(String f) { valueFormula = f == null ? "" : f; formula = null; return this; }
	/** Sets formula and value; KeepValueCode as value leaves the value unchanged. */
	public StrategyParam setValues(String formula, Object v) {
		setValueFormula(formula);
		if (v != KeepValueCode)
			value = v;
		return this;
	}
	public String getValueOrFormula() {
		if (valueFormula.length() > 0) return valueFormula;
		return toString(value);
	}
	public FormAndValue getValues() { return new FormAndValue(valueFormula, value); }
	public FormAndValue getValues2() { return getValues(); }
	/** Fills the mapping from this parameter. */
	public void getValues(FormAndValue fv) { fv.formula = valueFormula; fv.value = value; }
	public void setValues(FormAndValue fv) { setValues(fv.formula, fv.value == null ? KeepValueCode : fv.value); }
	public String toString(Object v) { return v == null ? "" : v.toString(); }

	public boolean equalsAfterSerialization(StrategyParam p) {
		return p != null && getClass() == p.getClass() && name.equals(p.name)
				&& valueFormula.equals(p.valueFormula) && toString(value).equals(p.toString(p.value));
	}

	// ---- string form (event values)

	public static String encodeBD(BigDecimal bd) { return bd == null ? "" : bd.toPlainString(); }

	public String getValuesToString() { return getValuesToString(value, valueFormula); }
	public String getValuesToString(Object v, String formula) {
		return StrategyEvent2.combineSubVals(encodeValue(v), formula, getParamId(), getSettings());
	}
	public void setValuesFromString(String values) {
		Object v = getValueFromString(values);
		setValues(getValueFormulaFromString(values), v == null && !valueMightEqualNull() ? KeepValueCode : v);
		setSettings(StrategyEvent2.getSubValRawRev(0, values));
	}
	public Object getValueFromString(String sub) { return decodeValue(StrategyEvent2.getSubVal(0, sub)); }
	public String getValueFormulaFromString(String sub) { String f = StrategyEvent2.getSubVal(1, sub); return f == null ? "" : f; }

	protected String encodeValue(Object v) {
		if (v == null) return "";
		if (v instanceof BigDecimal) return ((BigDecimal)v).toPlainString();
		if (v instanceof Enum) return ((Enum<?>)v).name();
		return v.toString();
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Object decodeValue(String s) {
		if (s == null || (s.length() == 0 && valueClass != String.class)) return null;
		if (valueClass == String.class || valueClass == Object.class) return s;
		if (valueClass == BigDecimal.class) return new BigDecimal(s);
		if (valueClass == Integer.class) return Integer.valueOf(s);
		if (valueClass == Long.class) return Long.valueOf(s);
		if (valueClass == Double.class) return Double.valueOf(s);
		if (valueClass == Boolean.class) return Boolean.valueOf(s);
		if (valueClass.isEnum()) return Enum.valueOf((Class)valueClass, s);
		return s;
	}

	// ---- formulas

	/** The formula giving this parameter's value in the actor; it writes the value back. */
	@SuppressWarnings("unchecked")
	public Formula<?> getFormula(StrategyActor sa) {
		if (formula == null || formula.actorMismatch(sa)) {
			if (valueFormula.length() == 0) {
				formula = new SPFormula<Object, StrategyParam>(sa, this, value) {
					@Override public void updatedValue(Object v) { getParam().value = v; }
				};
			} else {
				formula = new SPFormulaFromText<Object, StrategyParam>(sa, this, valueFormula, getValueInvalid()) {
					@Override public void updatedValue(Object v) { getParam().value = getParam().convertComputed(v); }
				};
			}
			if (pipes != null) ((Formula<Object>)formula).setPipes(pipes);
		} else if (valueFormula.length() == 0) {
			((Formula<Object>)formula).reinitValue(value);
		}
		return formula;
	}
	/** The formula of the time the value holds for; same as the value formula here. */
	public Formula<?> getXtimeFormula(StrategyActor sa) { return getFormula(sa); }
	/** Converts a computed value (numbers come out of formulas as BigDecimal) to the class of this parameter. */
	public Object convertComputed(Object v) {
		if (!(v instanceof Number) || valueClass.isInstance(v)) return v;
		Number n = (Number)v;
		if (valueClass == Integer.class) return n.intValue();
		if (valueClass == Long.class) return n.longValue();
		if (valueClass == Double.class) return n.doubleValue();
		if (valueClass == BigDecimal.class) return new BigDecimal(n.toString());
		return v;
	}
	public void getFormulasInto(StrategyActor owner) { owner.setFormula(getLocalName(), getFormula(owner)); }
	public void getDummyFormulasInto(StrategyActor owner) { owner.setFormula(getLocalName(), dummyformula); }
	/** Pulls the computed value out of the actor's formulas. */
	public void getFormulasOut(StrategyActor owner) { owner.getFormulaValue(getLocalName()); }
	@SuppressWarnings("unchecked")
	public void addPipes(FormulaPipe<?> pipe) {
		if (pipes == null) pipes = (FormulaPipe<Object>)pipe;
		else pipes.append((FormulaPipe<Object>)pipe);
		formula = null;
	}

	// ---- constraints and validators

	public StrategyParam addConstraint(Constraint c) { constraints.add(c); return this; }
	public void removeConstraint(Class<?> cls) {
		for (int i = constraints.size() - 1; i >= 0; i--)
			if (cls.isInstance(constraints.get(i))) constraints.remove(i);
	}
	public StrategyParam addValidator(Validator v) { validators.add(v); return this; }

	/** Runs the constraints; returns whether any changed this or another parameter. */
	public boolean constraintRun(SynevioClient client, ParamValues values) {
		boolean changed = false;
		for (Constraint c : new ArrayList<Constraint>(constraints))
			changed |= c.run(client, this, values);
		return changed;
	}
	/** Runs the validators; the first error is kept as the error message and returned (null when valid). */
	public String validatorRun(SynevioClient client, ParamValues values) {
		String err = null;
		for (Validator v : validators) {
			err = v.run(client, this, values);
			if (err != null) break;
		}
		setErrMsg(err);
		return err;
	}

	/** Adjusts a parameter from the others; returns whether anything changed. */
	public static abstract class Constraint implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		public abstract boolean run(SynevioClient client, StrategyParam param, ParamValues paramsList);
	}

	/** A constraint driven by the customizer of the enclosing sub-strategy (or of the strategy). */
	public static abstract class CustomizerConstraint extends Constraint {
		private static final long serialVersionUID = 1L;
		public abstract boolean run(SynevioClient client, StrategyParam param, ParamValues paramsList, StrategyCustomizer customizer);
		public boolean runIfMissingCustomizer(SynevioClient client, StrategyParam param, ParamValues paramsList) { return false; }
		@Override
		public boolean run(SynevioClient client, StrategyParam param, ParamValues paramsList) {
			StrategyCustomizer customizer = paramsList.getCustomizer(param);
			return customizer != null ? run(client, param, paramsList, customizer) : runIfMissingCustomizer(client, param, paramsList);
		}
	}

	/** Checks a value; returns an error message, or null when the value is good. */
	public static abstract class Validator implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		public abstract String run(SynevioClient client, StrategyParam param, ParamValues paramsList);
	}

	/** Rounds a price coming out of a formula to the increment that another formula gives. */
	public static class RoundVariableToPriceFormula extends FormulaPipe<BigDecimal> {
		final String incrFormulaName;
		public RoundVariableToPriceFormula(String incrFormulaName) { this.incrFormulaName = incrFormulaName; }
		@Override
		public BigDecimal computeNextValue(BigDecimal newValue, Formula<BigDecimal> forFormula) {
			if (newValue == null || forFormula.sa == null) return newValue;
			Object incr = forFormula.sa.getFormulaValue(incrFormulaName);
			return RoundToPriceFormula.round(newValue, incr instanceof BigDecimal ? (BigDecimal)incr : null);
		}
	}

	// ---- lists of parameters

	public static StrategyParam getExactParam(String name, List<? extends StrategyParam> params) {
		if (params == null) return null;
		for (StrategyParam p : params)
			if (p.getName().equals(name)) return p;
		return null;
	}
	/** The parameter of that name (or local name), ignoring case, in this list. */
	public static StrategyParam getMatchingParam(String name, List<? extends StrategyParam> params) {
		StrategyParam p = getExactParam(name, params);
		if (p != null || params == null) return p;
		String local = getLocalName(name);
		for (StrategyParam q : params)
			if (q.getName().equalsIgnoreCase(name) || q.getLocalName().equalsIgnoreCase(local)) return q;
		return null;
	}
	/** As getMatchingParam, then searching the sub-strategies too. */
	public static StrategyParam getMatchingParam2(String name, List<? extends StrategyParam> params) {
		StrategyParam p = getMatchingParam(name, params);
		if (p != null || params == null) return p;
		for (StrategyParam q : params) {
			if (q instanceof SubStrategyParam && ((SubStrategyParam)q).subParams != null) {
				p = getMatchingParam2(name, ((SubStrategyParam)q).subParams);
				if (p != null) return p;
			}
		}
		return null;
	}
	public static Object getMatchingValue(String name, List<? extends StrategyParam> params) {
		StrategyParam p = getMatchingParam(name, params);
		return p == null ? null : p.getValue();
	}
	public static Object getMatchingValue2(String name, List<? extends StrategyParam> params) {
		StrategyParam p = getMatchingParam2(name, params);
		return p == null ? null : p.getValue();
	}
	public static List<StrategyParam> getSubParams(String name, List<? extends StrategyParam> params) {
		StrategyParam p = getMatchingParam(name, params);
		return p instanceof SubStrategyParam ? ((SubStrategyParam)p).getSubParams() : null;
	}
	public static List<StrategyParam> getSubParams2(String name, List<? extends StrategyParam> params) {
		StrategyParam p = getMatchingParam2(name, params);
		return p instanceof SubStrategyParam ? ((SubStrategyParam)p).getSubParams() : null;
	}
	public static void hide(String name, List<? extends StrategyParam> params, boolean hide) {
		StrategyParam p = getMatchingParam(name, params);
		if (p != null) p.setVisible(!hide);
	}
	/** All parameters, sub-strategy parameters after their parent, into out (a new list if null). */
	public static List<StrategyParam> linearizeList(List<? extends StrategyParam> params, List<StrategyParam> out) {
		if (out == null) out = new ArrayList<StrategyParam>();
		for (StrategyParam p : params) {
			out.add(p);
			if (p instanceof SubStrategyParam) linearizeList(((SubStrategyParam)p).getSubParams(), out);
		}
		return out;
	}
	/** The number of visible parameters, counting into visible sub-strategies. */
	public static int countParams(List<? extends StrategyParam> params) {
		int n = 0;
		for (StrategyParam p : params) {
			if (!p.getVisible()) continue;
			n++;
			if (p instanceof SubStrategyParam) n += countParams(((SubStrategyParam)p).getSubParams());
		}
		return n;
	}
	/** Runs all constraints until nothing changes any more (at most 10 rounds); returns whether anything changed. */
	public static boolean paramsConstraintsRun(SynevioClient client, SavedStrategy saved) {
		ParamValues values = new ParamValues(saved.params);
		boolean any = false;
		for (int round = 0; round < 10; round++) {
			boolean changed = false;
			for (StrategyParam p : linearizeList(saved.params, null))
				changed |= p.constraintRun(client, values);
			if (!changed) break;
			any = true;
		}
		return any;
	}
	/** Runs all validators; returns the first error, or null when every parameter is valid. */
	public static String paramsValidatorsRun(SynevioClient client, SavedStrategy saved) {
		ParamValues values = new ParamValues(saved.params);
		String first = null;
		for (StrategyParam p : linearizeList(saved.params, null)) {
			String err = p.validatorRun(client, values);
			if (first == null) first = err;
		}
		return first;
	}
}
