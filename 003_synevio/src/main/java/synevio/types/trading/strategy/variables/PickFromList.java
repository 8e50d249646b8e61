/*
 * Keeps a choice as parallel lists of display names and values matched by index, plus extra
 * formulas, the default's name and an invalid value with its own name. add, removeValue and
 * updateChoiceString keep the lists aligned. toString and decodeValue map values to names or
 * encoded forms, falling back to StrategyParam outside the list.
 */
package synevio.types.trading.strategy.variables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A value picked from a list of values, each shown under a name. */
public class PickFromList extends StrategyParam {
	private static final long serialVersionUID = 1L;

	public List<String> objectNames = new ArrayList<String>();
	public List<Object> objectValues = new ArrayList<Object>();
	public List<String> extraFormulas = new ArrayList<String>();
	public String defName;
	public String invName;
	public Object invValue;
	/** Whether a value outside the list may be typed in. */
	protected boolean editableValue;

	public PickFromList() { super("", Object.class); }

	public PickFromList(String name, List<?> names, List<?> values, List<?> extraFormulas,
			Object initValue, String invName, Object invValue, boolean editableValue) {
		super(name, initValue == null ? Object.class : initValue.getClass());
		// For an enum constant with its own body, getClass is a subclass whose isEnum is false.
		// getDeclaringClass gives the enum type, so the fallback in decodeValue can use
		// Enum.valueOf.
		if (initValue instanceof Enum) valueClass = ((Enum<?>)initValue).getDeclaringClass();
		for (Object n : names) objectNames.add(String.valueOf(n));
		objectValues.addAll(values);
		if (extraFormulas != null) for (Object f : extraFormulas) this.extraFormulas.add(String.valueOf(f));
		this.invName = invName;
		this.invValue = invValue;
		this.editableValue = editableValue;
		// defName is the name at the start value's index, or null when the value is not listed;
		// with values [A, B], names ["a", "b"] and start B it is "b".
		int i = objectValues.indexOf(initValue);
		defName = i < 0 ? null : objectNames.get(i);
		setValue(initValue);
	}
	public PickFromList(String name, String[] names, Object[] values, String[] extraFormulas,
			Object initValue, String invName, Object invValue, boolean editableValue) {
		this(name, Arrays.asList(names), Arrays.asList(values), Arrays.asList(extraFormulas), initValue, invName, invValue, editableValue);
	}
	/** Values named by themselves (enum constants). */
	public PickFromList(String name, Object[] values, Object initValue, Object invValue, boolean editableValue) {
		this(name, namesOf(values), Arrays.asList(values), new ArrayList<String>(), initValue, String.valueOf(invValue), invValue, editableValue);
	}
	/** An open list (filled in later), starting at one value. */
	public PickFromList(String name, Object initValue, String defName, String invName, Object invValue, boolean editableValue) {
		this(name, new ArrayList<String>(), new ArrayList<Object>(), new ArrayList<String>(), initValue, invName, invValue, editableValue);
		// Set after the delegated constructor, since that one found no name in the empty lists and
		// left defName null.
		this.defName = defName;
	}
	public PickFromList(PickFromList p) {
		super(p);
		// The lists are copied so choices added to the copy leave the original's alone; the value
		// objects themselves are shared.
		objectNames = new ArrayList<String>(p.objectNames);
		objectValues = new ArrayList<Object>(p.objectValues);
		extraFormulas = new ArrayList<String>(p.extraFormulas);
		defName = p.defName;
		invName = p.invName;
		invValue = p.invValue;
		editableValue = p.editableValue;
	}
	private static List<String> namesOf(Object[] values) {
		List<String> res = new ArrayList<String>(values.length);
		for (Object v : values) res.add(v instanceof Enum ? ((Enum<?>)v).name() : String.valueOf(v));
		return res;
	}

	@Override public PickFromList copy() { return new PickFromList(this); }
	@Override public Object getValueInvalid() { return invValue; }
	public boolean getEditableValue() { return editableValue; }

	public void add(String text, Object value) { objectNames.add(text); objectValues.add(value); }
	public void removeValue(Object value) {
		int i = objectValues.indexOf(value);
		// Both lists lose the same index, so names stay paired with values; only the first equal
		// value is removed.
		if (i >= 0) { objectValues.remove(i); objectNames.remove(i); }
	}
	public void updateChoiceString(Object value, String text) {
		int i = objectValues.indexOf(value);
		if (i >= 0) objectNames.set(i, text);
	}
	/** The name under which the value is shown. */
	@Override
	public String toString(Object v) {
		int i = objectValues.indexOf(v);
		if (i >= 0) return objectNames.get(i);
		// A value outside the list that equals invValue shows invName when one is set, otherwise
		// its own text.
		if (v != null && v.equals(invValue) && invName != null) return invName;
		return v == null ? "" : v.toString();
	}
	@Override
	protected Object decodeValue(String s) {
		if (s == null) return null;
		for (Object v : objectValues)
			if (encodeValue(v).equals(s)) return v;
		if (invValue != null && encodeValue(invValue).equals(s)) return invValue;
		return super.decodeValue(s);
	}
}
