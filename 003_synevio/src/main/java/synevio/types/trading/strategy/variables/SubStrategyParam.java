/*
 * A parameter whose string value names an actor type, and which holds the list of that actor's
 * input parameters. The list is built through Actors from the current value and cached while
 * subParamsValid is true. setValues clears that flag when the value really changes, and the copy
 * constructor copies each sub-parameter. equalsAfterSerialization also compares the two
 * sub-parameter lists pair by pair.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.Actors;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter whose value is an actor type, and whose sub-parameters are that actor's inputs.
 * The sub-parameters are made from the actor type when first asked for, and anew when the type changes.
 */
public class SubStrategyParam extends StrategyParam {
	private static final long serialVersionUID = 1L;

	/** The kind of actor that may be picked here. */
	public String typeType;
	public boolean restrictToSimpleTypes;
	/**
	 * False makes the next getSubParams() rebuild the list from the current actor type.
	 */
	public boolean subParamsValid;
	protected List<StrategyParam> subParams;
	protected String description;
	protected StrategyCustomizer customizer;

	public SubStrategyParam() { super("", String.class); }
	public SubStrategyParam(String name, String actorType, String visibleName, String description) {
		// typeType and actorType both take actorType here, and the parameter gets no customizer
		// and no preset sub-parameters.
		this(name, actorType, actorType, visibleName, description, null, null);
	}
	public SubStrategyParam(String name, String typeType, String actorType, String visibleName, String description,
			StrategyCustomizer customizer, List<StrategyParam> subParams) {
		super(name, String.class);
		this.typeType = typeType;
		this.description = description;
		this.customizer = customizer;
		// A null or empty visible name leaves the name set by the superclass unchanged.
		if (visibleName != null && visibleName.length() > 0) setVisibleName(visibleName);
		// This calls the superclass directly, skipping this class's override; the flag is still
		// false at this point, so nothing is lost.
		super.setValues("", actorType);
		// This runs after the value is set, so preset sub-parameters count as valid for that actor
		// type and are not rebuilt on first use.
		if (subParams != null) getSubParams(subParams);
	}
	public SubStrategyParam(SubStrategyParam p) {
		super(p);
		typeType = p.typeType;
		restrictToSimpleTypes = p.restrictToSimpleTypes;
		description = p.description;
		// The customizer is duplicated through its own copy() when present.
		customizer = p.customizer == null ? null : p.customizer.copy();
		// If the source never built its list, the copy keeps a null list and a false flag, so its
		// first getSubParams() builds one.
		if (p.subParams != null) {
			subParams = new ArrayList<StrategyParam>(p.subParams.size());
			for (StrategyParam sp : p.subParams) subParams.add(sp.copy());
			subParamsValid = p.subParamsValid;
		}
	}
	@Override public SubStrategyParam copy() { return new SubStrategyParam(this); }
	@Override public String getValue() { return (String)super.getValue(); }

	/** A new actor type throws the old sub-parameters away. */
	@Override
	public StrategyParam setValues(String formula, Object v) {
		// KeepValueCode, null, or the same type keeps the cached list; a switch from one actor
		// type to another clears the flag.
		if (v != KeepValueCode && v != null && !v.equals(value)) subParamsValid = false;
		return super.setValues(formula, v);
	}
	public List<StrategyParam> getSubParams() {
		if (!subParamsValid || subParams == null) {
			// A null type, or a null list from Actors, gives an empty list, so callers never
			// receive null.
			List<StrategyParam> made = getValue() == null ? null : Actors.getActorTypeInputParams(getValue(), true);
			subParams = made == null ? new ArrayList<StrategyParam>() : made;
			subParamsValid = true;
		}
		return subParams;
	}
	/** Takes the given list as the sub-parameters. */
	public List<StrategyParam> getSubParams(List<StrategyParam> params) {
		subParams = params;
		subParamsValid = true;
		return subParams;
	}
	public void setEditableSubs(boolean editable, String... names) {
		// Names with no matching sub-parameter are skipped; the call may first build the list.
		for (String n : names) { StrategyParam p = getMatchingParam(n, getSubParams()); if (p != null) p.setEditable(editable); }
	}
	public void setVisibleSubs(boolean visible, String... names) {
		for (String n : names) { StrategyParam p = getMatchingParam(n, getSubParams()); if (p != null) p.setVisible(visible); }
	}
	public StrategyParam getSubParam(String name) { return getMatchingParam(name, getSubParams()); }
	public StrategyCustomizer getCustomizer() { return customizer; }
	public void setCustomizer(StrategyCustomizer c) { customizer = c; }

	@Override
	public boolean equalsAfterSerialization(StrategyParam p) {
		if (!super.equalsAfterSerialization(p)) return false;
		// This assumes p is a SubStrategyParam. Both lists may be built here, and they must match
		// in size and, pair by pair, in order.
		List<StrategyParam> a = getSubParams(), b = ((SubStrategyParam)p).getSubParams();
		if (a.size() != b.size()) return false;
		for (int i = 0; i < a.size(); i++)
			if (!a.get(i).equalsAfterSerialization(b.get(i))) return false;
		return true;
	}
}
