/*
 * Adapts a StrategyActor into a Strategy. The strategy's type, typeTypes string, name, formulas
 * and parameters come from the wrapped actor, and its visible name does too once an actor is
 * bound. setActor sets the type and runs si.initValues before binding. instantiate instead builds
 * a fresh LIVE actor from the input parameters and binds it through setActor2. Subclasses override
 * newStrategyFromActor so that instantiate creates their own class when no strategy is supplied.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.types.trading.strategy.variables.ParamValues;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyModifyInfo;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;
import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.util.ArrayList;
import java.util.List;

public class StrategyFromActor extends Strategy {

	/**
	 * Null until setActor or setActor2 runs; getVisibleName and getInputParams check for null.
	 */
	public StrategyActor actor;
	
	/**
	 * Read by index throughout the class, so reordering entries changes which token each method
	 * uses.
	 */
	private static final String names[] = new String[] {
		"".intern(),  "".intern(),  "".intern(), "".intern(),      		
		"".intern(), "".intern(), "".intern()
	};

	public StrategyFromActor() { super(); }
	public StrategyFromActor(final SynevioClient client) {
		super(client);
	}
	
	/**
	 * Sets the strategy type from the actor and runs si.initValues before setActor2 binds, so si
	 * sees the new type.
	 */
	public void setActor(final StrategyActor actor) {
		this.actor = actor;
		this.setType();
		setActor2(actor);
	}
	
	/**
	 * Binds without touching the strategy type. It computes typeTypes, lets the actor record this
	 * strategy, names the strategy from its type and getId, then adds the actor. The name is built
	 * after setStrategyAndId.
	 */
	public void setActor2(final StrategyActor actor) {
		this.actor = actor;
		this.setTypeTypes();
		actor.setStrategyAndId(this);
		setName(getStratType() + "" + this.getId());
		this.addActor(actor);
	}
	
	/**
	 * typeTypes is the strategy type followed by each converted actor token, each with a
	 * separator. Tokens that convert to null are skipped, as are tokens already contained in the
	 * result text.
	 */
	protected void setTypeTypes() {
		String typeTypesSplit[] = this.actor.getTypeType().split("");
		StringBuffer result = new StringBuffer(80);
		result.append(this.getStratType());
		result.append("");
		for(String action : typeTypesSplit) {
			String tradingAction = convertActorTypeTypeToStrategyTypeType(action);
			if (tradingAction == null || result.toString().contains(tradingAction+"")) continue;
			result.append(tradingAction);
			result.append("");
		}
		// drop the trailing separator
		result.setLength(result.length()-1);
		this.typeTypes = result.toString();
	}
	
	@Override
	public String getVisibleName() {
		if (actor == null) return super.getVisibleName();
		return this.actor.getVisibleName();
	}

	/**
	 * Positional mapping: a token equal to names[1] becomes names[3], names[2] and names[0] map to
	 * themselves, and anything else yields null, which setTypeTypes skips.
	 */
	private String convertActorTypeTypeToStrategyTypeType(final String action) {
		if (action.equals(names[1])) return names[3];
		if (action.equals(names[2])) return names[2];
		if (action.equals(names[0])) return names[0];
		return null;
	}

	/**
	 * Identity: the actor's type is used unchanged as the strategy type.
	 */
	private String convertActorTypeToStrategyType(final String orderType) {
		return orderType;
	}

	protected void setType() {
		this.setStratType(convertActorTypeToStrategyType(this.actor.getType()));
		
		si.initValues(this);
	}
	
	public static final String pn_FromActor = "".intern();
	
	public static final String pn_FromActorOut = "".intern();
	
	StrategyFromActor newStrategyFromActor() { return new StrategyFromActor(); }
	
	@Override
	public StrategyFromActor instantiate(final SynevioClient client, final StrategyInfo info, Strategy strategy) {
		List<StrategyParam> inputParams = info.getInputParams();
		// The actor type is the value of the pn_FromActor input parameter.
		return instantiate(client, info, inputParams, strategy, (String) StrategyParam.getMatchingValue2(pn_FromActor, inputParams));
	}
	
	/**
	 * Reuses the given strategy if one is passed, otherwise creates one through
	 * newStrategyFromActor; the cast fails for a Strategy of another class. The base instantiate
	 * fills res first. A LIVE actor is then built from the pn_FromActor sub-parameters, its label
	 * being actorType with a leading names[5] removed when present.
	 */
	public StrategyFromActor instantiate(final SynevioClient client, final StrategyInfo info, final List<StrategyParam> inputParams, final Strategy strategy, final String actorType) {
		StrategyFromActor res = (StrategyFromActor) strategy;
		if (res == null) res = newStrategyFromActor();
		
		super.instantiate(client, info, res);
		
		List<StrategyParam> inputSubParams = StrategyParam.getSubParams2(pn_FromActor, inputParams);
		
		final StrategyActor newActor = Actors.instantiateActor(
				res,
				PotentialState.LIVE,
				actorType,
				inputSubParams,
				"",
				"" + (actorType.startsWith(names[5]) ?
					actorType.substring(names[5].length()) :
					actorType) + "");
		
		// setActor2 is used, so the type is not reset from the actor and si.initValues is not
		// called here.
		res.setActor2(newActor);
		return res;	
	}

	@Override
	public List<String> getFormulas() {
		List<String> res = new ArrayList<String>();
		// A single formula: names[4] followed by the actor's formula function. It needs actor to
		// be set.
		res.add(names[4] + actor.getFormulaFunction());
		return res;
	}

	@Override
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> res = super.getInputParams();
		// Actor selector parameter; it falls back to names[1] when no actor is bound.
		res.add(new SubStrategyParam(
			pn_FromActor,
			actor != null ? actor.actorType : names[1],
			"",
			""));
		return res;
	}

	@Override
	public List<StrategyParam> getOutputParams(final List<StrategyParam> inputParams) {
		List<StrategyParam> res = super.getOutputParams(inputParams);
		// Expects a pn_FromActor SubStrategyParam among the inputs and copies its value and
		// sub-parameters into the pn_FromActorOut output.
		final SubStrategyParam fromActor = (SubStrategyParam) StrategyParam.getMatchingParam2(pn_FromActor, inputParams);
		
		final SubStrategyParam fromActorOut = new SubStrategyParam(
				pn_FromActorOut,
				names[1],
				fromActor.getValue(),
				"",
				"",
				null,
				fromActor.getSubParams());
		res.add(fromActorOut);
		// hide this sub-parameter of the output
		final StrategyParam hiddenParam = StrategyParam.getMatchingParam2(names[6], fromActorOut.getSubParams());
		if (hiddenParam != null) { hiddenParam.setVisible(false); }
		return res;
	}

	@Override
	public void customizeInputParams(
			final List<StrategyParam> inputParams,
			final StrategyCustomizer customizer) {
		super.customizeInputParams(inputParams, customizer);
		// The actor registered for the selected type customizes the nested sub-parameters with a
		// new StrategyCustomizer, not the one passed in.
		final SubStrategyParam actorTypeParam = (SubStrategyParam) StrategyParam.getMatchingParam2(pn_FromActor, inputParams);
		final StrategyActor actor = Actors.getActorByType(actorTypeParam.getValue());
		actor.customizeInputParamsForNewOrder(actorTypeParam.getSubParams(), new StrategyCustomizer());
	}
	
	@Override
	public void modifyRunningStrategy(
			final ParamValues modifiedParams,
			final StrategyModifyInfo info,
			final StrategyUpdateInfo def) {
		final String type = (String) modifiedParams.getValue(pn_FromActor);
		// Delegates to the actor registered for the modified type, passing pn_FromActor as the
		// parameter name.
		Actors.getActorByType(type).modifyRunningStrategy(modifiedParams, info, pn_FromActor, def);
	}

	@Override
	public boolean reincarnate() {
		if (!super.reincarnate()) return false;
		return true;
	}
}
