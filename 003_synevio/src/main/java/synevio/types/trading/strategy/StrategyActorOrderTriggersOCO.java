/*
 * Configures a one-triggers-cancels-others strategy actor made of two numbered sub-actors: a
 * caller-supplied first actor and a generated cancels-others group as the second. build wires the
 * pair, getInputParams and getOutputParams relabel and lock the numbered sub-parameters, and
 * getOutputSchema labels the matching schema nodes. Sub-actor numbers 1 and 2 must stay consistent
 * across build, parameters and schema, because each method looks sub-entries up by that index.
 */
package synevio.types.trading.strategy;

import synevio.json.JSONUtils;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;
import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class StrategyActorOrderTriggersOCO extends StrategyActorOrderTriggersNext {
	private static final long serialVersionUID = 1L;
	public StrategyActorOrderTriggersOCO() {
		super();
	}
	public StrategyActorOrderTriggersOCO(Strategy strat, String stringIn, String optimizerableIn) {
		super(strat, stringIn, optimizerableIn);
	}
	/**
	 * Prefixes the first actor's parameters with sub-strategy name 1 and builds the cancels-others
	 * group under name 2 from all actors. It then hands both to the inherited list-based build.
	 */
	public void build(StrategyActor actor1, List<StrategyActor> allActorsIn) {
		actor1.setParamPrefixes(this, getSubStrategyParamName(1));
		StrategyActorOrderCancelsOthers order2 = new StrategyActorOrderCancelsOthers(strat(), this, getSubStrategyParamName(2));
		order2.build(allActorsIn);
		// List order has to follow the numbering, first actor then group, so index-based lookups
		// such as getSubOrderParam(1, ...) land on the right child.
		List<StrategyActor> actors = new ArrayList<StrategyActor>();
		actors.add(actor1);
		actors.add(order2);
		build(actors);
	}
	private static final String[] strings;
	// Decodes the XOR-obfuscated string table.
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		char[] key = { 5, 50, 39, 34, 88 };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % 5]);
			}
			strings[index] = new String(chars).intern();
		}
	}
	@Override
	protected void initTypeType() {
		actorTypeTypes = actorType + strings[9];
	}
	@Override
	public void onUpdateFromClient(StrategyUpdateInfo info, boolean inputOrUpdate) {
		super.onUpdateFromClient(info, inputOrUpdate);
	}
	@Override
	public StrategyActorOrderTriggersOCO instantiate(Strategy strategy, PotentialState applyStrategyIter, List<StrategyParam> typeInfos, String name, String userVisibleName, StrategyActor instance) {
		StrategyActorOrderTriggersOCO ret = null;
		if (instance == null)
			ret = new StrategyActorOrderTriggersOCO(strategy, name, userVisibleName);
		else
			ret = (StrategyActorOrderTriggersOCO) instance;
		super.instantiate(strategy, applyStrategyIter, typeInfos, name, userVisibleName, ret);
		return ret;
	}
	@Override
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> result = super.getInputParams();
		// setLOP is applied with 2 to the top-level list before sub-orders are looked up by index.
		setLOP(2, result);
		hideParams(result, strings[3], strings[5], strings[2]);
		SubStrategyParam order = getSubOrderParam(1, result);
		order.setValue(strings[6]);
		order.setVisibleName(strings[1]);
		order.getSubParams();
		order = getSubOrderParam(2, result);
		// The second sub-order gets a fixed type, its value is set to that same type, and it is
		// marked non-editable, so clients cannot switch what the second branch is.
		order.typeType = strings[4];
		order.setValue(order.typeType);
		order.setVisibleName(strings[0]);
		order.setEditable(false);
		List<StrategyParam> orderParams = order.getSubParams();
		setLOP(2, orderParams);
		// Fetches sub-parameters for each of the nine nested order slots inside the second branch.
		for (int i = 1; i <= 9; i++) {
			order = getSubOrderParam(i, orderParams);
			order.getSubParams();
		}
		return result;
	}
	@Override
	public JSONObject getOutputSchema(List<JSONObject> fixedSchemas, String jsonSchema, String name, List<StrategyParam> params) {
		JSONObject result = super.getOutputSchema(fixedSchemas, jsonSchema, name, params);
		JSONUtils.putString(getSubOutputSchema(fixedSchemas, result, 1), strings[7], strings[1]);
		JSONObject oca = getSubOutputSchema(fixedSchemas, result, 2);
		JSONUtils.putString(oca, strings[7], strings[0]);
		// Labels at most 20 nested schemas under the second branch, stopping at the first missing
		// one. For example, with three children, indices 1 to 3 get labels ending in 1, 2 and 3,
		// and the loop ends when i is 4.
		for (int i = 1; i <= 20; i++) {
			JSONObject schema = getSubOutputSchema(fixedSchemas, oca, i);
			if (schema == null)
				break;
			JSONUtils.putString(schema, strings[7], strings[8] + i);
		}
		return result;
	}
	@Override
	public List<StrategyParam> getOutputParams(List<StrategyParam> allOutputsIn) {
		List<StrategyParam> result = super.getOutputParams(allOutputsIn);
		getSubOutputParam(1, result).setVisibleName(strings[1]);
		getSubOutputParam(2, result).setVisibleName(strings[0]);
		return result;
	}
	@Override
	public boolean isSimpleParams() {
		// Returning false marks this actor's parameters as non-simple.
		return false;
	}
	@Override
	protected StrategyActor getTracedInstance() {
		return new StrategyActorOrderTriggersOCO();
	}
}
