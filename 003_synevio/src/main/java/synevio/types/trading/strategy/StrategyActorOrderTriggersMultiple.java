/*
 * Builds an order-triggers actor from two sub-actors: slot one holds a caller-supplied actor, and
 * slot two holds a StrategyActorMultiple that wraps a list of actors. The parameter and schema
 * methods first take the parent's results, then set visible labels, values and editability on the
 * slot-one and slot-two sub-entries and on the numbered children under slot two. All labels and
 * type strings come from STRINGS, which the static block fills once when the class loads.
 */
package synevio.types.trading.strategy;

import synevio.json.JSONUtils;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;
import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class StrategyActorOrderTriggersMultiple extends StrategyActorOrderTriggersNext {

	private static final long serialVersionUID = 1L;

	public StrategyActorOrderTriggersMultiple() {
		super();
	}

	public StrategyActorOrderTriggersMultiple(Strategy strat,String name, String parentName) {
		super(strat,name, parentName);
	}

	/**
	 * The given actor gets the slot-one prefix, and the list is wrapped in a new slot-two
	 * StrategyActorMultiple. They are passed to the inherited build in that order, first then
	 * second, the same order as the sub-names 1 and 2 used here.
	 */
	public void build(StrategyActor multi, List<StrategyActor> acs) {
		multi.setParamPrefixes(this, getSubStrategyParamName(1));
		StrategyActorMultiple next = new StrategyActorMultiple(strat(), this, getSubStrategyParamName(2));
		next.build(acs);
		List<StrategyActor> ats = new ArrayList<StrategyActor>();
		ats.add(multi);
		ats.add(next);
		build(ats);
	}

	@Override
	protected void initTypeType() {
		// The type-type string is the inherited actorType with a fixed table entry appended.
		actorTypeTypes = actorType + STRINGS[8];
	}

	@Override
	public void onUpdateFromClient(StrategyUpdateInfo inf, boolean root) {
		super.onUpdateFromClient(inf, root);
	}

	@Override
	public StrategyActorOrderTriggersMultiple instantiate(Strategy strat, PotentialState state, List<StrategyParam> params, String name, String parentName, StrategyActor toInit) {
		// A non-null toInit is reused, and the cast fails if it is not this class. Otherwise a new
		// instance is created; either way the parent then fills it.
		StrategyActorOrderTriggersMultiple z = toInit == null ? new StrategyActorOrderTriggersMultiple(strat, name, parentName) : (StrategyActorOrderTriggersMultiple) toInit;
		super.instantiate(strat, state, params, name, parentName, z);
		return z;
	}
	
	@Override
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> ans = super.getInputParams();
		setLOP(2, ans);
		// Each sub-entry below is fetched by position from the parent's list and changed in place,
		// so the list that is returned already carries the changes.
		hideParams(ans, STRINGS[7], STRINGS[5]);

		SubStrategyParam inD = getSubOrderParam(1, ans);
		inD.setValue(STRINGS[4]);
		inD.setVisibleName(STRINGS[3]);
		inD.getSubParams();
		
		SubStrategyParam outs = getSubOrderParam(2, ans);
		// Slot two gets the same string as both its type-type and its value, and it is locked
		// against editing.
		outs.typeType = STRINGS[6];
		outs.setValue(STRINGS[6]);
		outs.setVisibleName(STRINGS[1]);
		outs.setEditable(false);
		List<StrategyParam> tds = outs.getSubParams();
		setLOP(2, tds);
		hideParams(ans,  STRINGS[0]);
		// Exactly nine child slots get labels, each a shared prefix plus its index; for example,
		// child 3 is labelled with the prefix followed by "3".
		for (int z=1; z <=9; z++) {
			inD = getSubOrderParam(z, tds);
			inD.setVisibleName(STRINGS[2] + z);
			inD.getSubParams();
		}
		return ans;
	}
	
	@Override
	public List<StrategyParam> getOutputParams(List<StrategyParam> inps) {
		List<StrategyParam> ans = super.getOutputParams(inps);
		SubStrategyParam inD = getSubOutputParam(1, ans);
		inD.setVisibleName(STRINGS[3]);
		SubStrategyParam outs = getSubOutputParam(2, ans);
		outs.setVisibleName(STRINGS[1]);
		// The number of labelled output children is not fixed. It comes from getLOP over the
		// slot-two input sub-params, so if that returns 3, only outputs 1 to 3 are labelled.
		SubStrategyParam inputs = getSubOrderParam(2, inps);
		int nb = getLOP(inputs.getSubParams());
		List<StrategyParam> tds = outs.getSubParams();
		for (int z=1; z <= nb; z++) {
			inD = getSubOutputParam(z, tds);
			inD.setVisibleName(STRINGS[2] + z);
		}
		return ans;
	}
	
	@Override
	public JSONObject getOutputSchema(List<JSONObject> inputSchemas, String paramKey, String saVar, List<StrategyParam> sap) {
		JSONObject ans = super.getOutputSchema(inputSchemas, paramKey, saVar, sap);
		JSONObject sub = getSubOutputSchema(inputSchemas, ans, 1);
		JSONUtils.putString(sub, STRINGS[9], STRINGS[3]);
		// sub is reassigned to the slot-two schema, so the loop below walks the children of slot
		// two, not the top-level schema.
		sub = getSubOutputSchema(inputSchemas, ans, 2);
		JSONUtils.putString(sub, STRINGS[9], STRINGS[1]);
		// Child schemas are labelled until the first null, with at most 20; if slot two has four
		// children, z = 5 ends the loop.
		for (int z=1; z <= 20; z++) {
			JSONObject s = getSubOutputSchema(inputSchemas, sub, z);
			if (s == null)
				break;
			JSONUtils.putString(s, STRINGS[9], STRINGS[2] + z);
		}
		return ans;
	}

	@Override
	public boolean isSimpleParams() {
		// Returning false marks this actor's parameters as nested sub-parameters rather than
		// simple ones.
		return false;
	}
	
	@Override
	protected StrategyActor getTracedInstance() {
		// Returns a blank instance from the no-argument constructor, with no strategy or names
		// set.
		return new StrategyActorOrderTriggersMultiple();
	}

	/**
	 * Holds ten entries read by fixed index throughout the class; it is assigned only once, after
	 * the last entry is filled.
	 */
	private static final String[] STRINGS;

	// Decodes the string table: each character is XOR-ed with a 5-byte rolling key
	static {
		String[] stringsArray = new String[10];
		String[] strings = stringsArray;
		int stringsIndex = 0;
		String string = "";
		// The value -1 selects the default branch first, which stores entry 0; cases 0 to 7 then
		// store entries 1 to 8, and case 8 stores entry 9 and publishes the array.
		int fieldSwitchVar = -1;
		outer: while (true) {
			int currentCase = fieldSwitchVar;
			char[] chars = string.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			// For strings longer than one character this starts true, so the end check runs once
			// before the first character is processed.
			boolean checkEnd = length > 1 || length == 0;
			while (true) {
				if (!checkEnd) {
					char[] target = buffer;
					int index = pos;
					while (true) {
						char c = target[index];
						int key;
						// The key depends only on pos % 5, so it repeats every five characters.
						switch (pos % 5) {
						case 0: {
							key = 27;
							break;
						}
						case 1: {
							key = 91;
							break;
						}
						case 2: {
							key = 84;
							break;
						}
						case 3: {
							key = 1;
							break;
						}
						default: {
							key = 107;
							break;
						}
						}
						target[index] = (char) (c ^ key);
						pos++;
						// A non-zero end exits after one character, so the middle loop alternates
						// between processing one character and checking whether all are done.
						if (end != 0) {
							break;
						}
						target = buffer;
						index = end;
					}
					checkEnd = true;
					continue;
				}
				if (end <= pos) {
					String decoded = new String(buffer).intern();
					switch (currentCase) {
					case 0: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 2;
						string = "";
						fieldSwitchVar = 1;
						continue outer;
					}
					case 1: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 3;
						string = "";
						fieldSwitchVar = 2;
						continue outer;
					}
					case 2: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 4;
						string = "";
						fieldSwitchVar = 3;
						continue outer;
					}
					case 3: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 5;
						string = "";
						fieldSwitchVar = 4;
						continue outer;
					}
					case 4: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 6;
						string = "";
						fieldSwitchVar = 5;
						continue outer;
					}
					case 5: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 7;
						string = "";
						fieldSwitchVar = 6;
						continue outer;
					}
					case 6: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 8;
						string = "";
						fieldSwitchVar = 7;
						continue outer;
					}
					case 7: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 9;
						string = "";
						fieldSwitchVar = 8;
						continue outer;
					}
					case 8: {
						strings[stringsIndex] = decoded;
						STRINGS = stringsArray;
						break outer;
					}
					default: {
						strings[stringsIndex] = decoded;
						strings = stringsArray;
						stringsIndex = 1;
						string = "";
						fieldSwitchVar = 0;
						continue outer;
					}
					}
				}
				checkEnd = false;
			}
		}
	}
}
