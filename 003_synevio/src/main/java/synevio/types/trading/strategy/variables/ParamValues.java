/*
 * Answers lookups over one parameter tree held by reference: by name anywhere, relative to a given
 * parameter through its parent sub-strategy, or from a side map of special values. Parents are
 * found by searching the tree from the root on each call, so every answer reflects the lists as
 * they are now. The customizer search climbs parents the same way.
 */
package synevio.types.trading.strategy.variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A tree of parameters seen from one of them: its siblings, its parent sub-strategy, names anywhere. */
public class ParamValues {
	protected List<StrategyParam> params;
	protected Map<String, Object> specialValues = new HashMap<String, Object>();

	public ParamValues(List<StrategyParam> params) { this.params = params; }

	public List<StrategyParam> getParams() { return params; }

	public StrategyParam getParam(String paramHashName) {
		// An exact full-name match over the flattened tree comes first. Only when that fails is
		// the case-insensitive, local-name match tried, which also descends into sub-strategies.
		StrategyParam p = StrategyParam.getExactParam(paramHashName, StrategyParam.linearizeList(params, null));
		return p != null ? p : StrategyParam.getMatchingParam2(paramHashName, params);
	}
	@SuppressWarnings("unchecked")
	public <T> T getValue(String paramHashName) {
		StrategyParam p = getParam(paramHashName);
		return p == null ? null : (T)p.getValue();
	}
	@SuppressWarnings("unchecked")
	public <T> T getExactValue(String paramHashName) {
		// Unlike getValue, there is no fallback: a name that differs only in case or prefix yields
		// null.
		StrategyParam p = StrategyParam.getExactParam(paramHashName, StrategyParam.linearizeList(params, null));
		return p == null ? null : (T)p.getValue();
	}

	/** The sub-strategy whose sub-parameters hold baseParam, or null for a top-level parameter. */
	public SubStrategyParam getParentParam(StrategyParam baseParam) { return findParent(params, baseParam, null); }
	private static SubStrategyParam findParent(List<StrategyParam> list, StrategyParam p, SubStrategyParam parent) {
		if (list == null) return null;
		for (StrategyParam q : list) {
			// Compares by identity, not equals, so an equal copy elsewhere in the tree is not
			// taken for p. A top-level hit returns the null parent the search started with.
			if (q == p) return parent;
			if (q instanceof SubStrategyParam) {
				SubStrategyParam found = findParent(((SubStrategyParam)q).subParams, p, (SubStrategyParam)q);
				if (found != null) return found;
			}
		}
		return null;
	}
	/** The list that holds baseParam. */
	public List<StrategyParam> getSiblingParams(StrategyParam baseParam) {
		SubStrategyParam parent = getParentParam(baseParam);
		List<StrategyParam> list = parent == null ? params : parent.getSubParams();
		List<StrategyParam> res = new ArrayList<StrategyParam>(list);
		// Removing from a copy leaves the tree's own list untouched.
		res.remove(baseParam);
		return res;
	}
	public StrategyParam getSiblingParam(StrategyParam baseParam, String paramName) {
		SubStrategyParam parent = getParentParam(baseParam);
		return StrategyParam.getMatchingParam(paramName, parent == null ? params : parent.getSubParams());
	}
	@SuppressWarnings("unchecked")
	public <T> T getSiblingValue(StrategyParam baseParam, String paramName) {
		StrategyParam p = getSiblingParam(baseParam, paramName);
		return p == null ? null : (T)p.getValue();
	}
	public StrategyParam getSubParam(SubStrategyParam baseParam, String paramName) {
		return StrategyParam.getMatchingParam(paramName, baseParam == null ? params : baseParam.getSubParams());
	}
	@SuppressWarnings("unchecked")
	public <T> T getSubValue(SubStrategyParam baseParam, String paramName) {
		StrategyParam p = getSubParam(baseParam, paramName);
		return p == null ? null : (T)p.getValue();
	}
	/** The customizer that applies to a parameter: that of the nearest sub-strategy holding it. */
	public StrategyCustomizer getCustomizer(StrategyParam param) {
		// Each step searches the tree again from the root for the parent's parent, ending once a
		// top-level sub-strategy yields null.
		for (SubStrategyParam parent = getParentParam(param); parent != null; parent = getParentParam(parent))
			if (parent.getCustomizer() != null) return parent.getCustomizer();
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> T getSpecialValue(String specialParamHashName) { return (T)specialValues.get(specialParamHashName); }
	/**
	 * Returns this so several special values can be chained.
	 */
	public ParamValues putSpecialValue(String specialParamHashName, Object value) { specialValues.put(specialParamHashName, value); return this; }
	@Override public String toString() { return String.valueOf(params); }
}
