/*
 * Collects pending changes to a strategy's parameters as formula-and-value pairs, keyed by
 * parameter name and kept in the order they were added. Lookups for an actor try the
 * actor-prefixed key first and then the bare name, so an actor-specific change wins over a shared
 * one. getValueBD turns any number into a BigDecimal. getFormulaBD prefers a non-empty formula
 * text over the stored value.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.trading.strategy.StrategyActor;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.FormAndValue;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Changes of parameters of a running strategy, by full parameter name, sent to the server. */
public class StrategyUpdateInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	public long strategyId;
	public String stratType;
	public Map<String, FormAndValue> updates = new LinkedHashMap<String, FormAndValue>();

	public StrategyUpdateInfo(StrategyInfo info) { this(info.getId(), info.getStratType()); }
	public StrategyUpdateInfo(long strategyId, String stratType) { this.strategyId = strategyId; this.stratType = stratType; }
	public StrategyUpdateInfo(long strategyId, String stratType, List<StrategyParam> params) {
		this(strategyId, stratType);
		// Each parameter's current formula and value is stored under its name; a later parameter
		// with the same name replaces the earlier entry.
		for (StrategyParam p : params) updates.put(p.getName(), new FormAndValue(p.getValueFormula(), p.getValue()));
	}

	/** Records a new value (or formula) of the named parameter of the strategy. */
	public void updateParam(StrategyInfo info, String name, Object value, String formula) {
		// A null formula is stored as the empty string, so getFormulaBD treats the entry as
		// value-only instead of building a formula from text.
		updates.put(name, new FormAndValue(formula == null ? "" : formula, value));
	}
	private FormAndValue find(StrategyActor actor, String name) {
		// With prefix P and name N, the key P+N is tried first; only when it is absent does the
		// bare N apply.
		FormAndValue fv = updates.get(actor.getParamPrefix() + name);
		return fv != null ? fv : updates.get(name);
	}
	public Object getValue(StrategyActor actor, String name) {
		FormAndValue fv = find(actor, name);
		return fv == null ? null : fv.value;
	}
	public BigDecimal getValueBD(StrategyActor actor, String name) {
		Object v = getValue(actor, name);
		// Other Number types go through their string form, e.g. Integer 5 becomes "5" and then
		// BigDecimal 5; non-numbers and missing entries give null.
		return v instanceof BigDecimal ? (BigDecimal)v : v instanceof Number ? new BigDecimal(v.toString()) : null;
	}
	/** The update as a formula of the actor: its text if it has one, else its value. */
	public Formula<BigDecimal> getFormulaBD(StrategyActor actor, String name) {
		FormAndValue fv = find(actor, name);
		if (fv == null) return null;
		if (fv.formula != null && fv.formula.length() > 0)
			return new FormulaFromText<BigDecimal>(actor, fv.formula, null);
		BigDecimal bd = getValueBD(actor, name);
		return bd == null ? null : new Formula<BigDecimal>(bd);
	}
	public void removeUpdate(StrategyActor actor, String name) {
		// The bare name is removed only when no prefixed entry existed, which mirrors the lookup
		// order in find.
		if (updates.remove(actor.getParamPrefix() + name) == null) updates.remove(name);
	}
}
