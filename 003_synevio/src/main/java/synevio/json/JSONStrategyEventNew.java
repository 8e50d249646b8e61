/*
 * Converts strategy events between StrategyEvent2, whose value is one delimited string of
 * sub-values, and json-simple objects. createObject reads a type tag from the event value and
 * splits out the sub-values. For each tag it builds a machine value and a display message, using
 * decodeEnumClass for enum-valued fields and getJsonParamId to turn the event name into a two-part
 * identifier. One tag holds a nested event and recurses into createObject. strategyEventFromJSON
 * goes the other way: it joins a JSON array back into a delimited value and checks element types
 * against jsonTypeMap.
 */
package synevio.json;

import synevio.clients.SynevioClient;
import synevio.types.Defs;
import synevio.types.Parsing;
import synevio.types.Utils;
import synevio.types.VarInt;
import synevio.types.account.AverageMethod;
import synevio.types.alerts.Throolean;
import synevio.types.serialization.EnumToChar;
import synevio.types.serialization.EnumToInt;
import synevio.types.serialization.EnumToString;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.OrderType;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.PotentialState;
import synevio.types.trading.strategy.StopWhat;
import synevio.types.trading.strategy.StrategyEvent2;
import synevio.types.trading.strategy.StrategyExecuteHow;
import synevio.types.trading.strategy.StrategyStatus;

import java.math.BigDecimal;
import java.util.HashMap;

import org.apache.logging.log4j.Logger;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Represents a Strategy Event object in JSON
 */
public class JSONStrategyEventNew {

	// Sentinel values returned by the Parsing readers for unparseable input
	private static final long INVALID_LONG = -876542310L;
	/**
	 * Double readers are compared against this with ==, so the same constant must be passed as the
	 * default on every read whose result is tested.
	 */
	private static final double INVALID_DOUBLE = -8.7654231E08;

	/**
	 * Table of strings used as JSON keys, type tags and markers, each built once at class load by
	 * decodeChars then decodeString. It is declared before jsonTypeMap and the static block
	 * because static initializers run in textual order, and the block reads STRINGS by index.
	 */
	private static final String[] STRINGS = {
		/* 0 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 5 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 10 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 15 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 20 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 25 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 30 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 35 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 40 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 45 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 50 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 55 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 60 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 65 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 70 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 75 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 80 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 85 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 90 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 95 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 100 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
		/* 105 */ decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
	};

	/**
	 * Maps a type tag to a per-position spec string of letters S, L, D and B.
	 * strategyEventFromJSON looks up the second-to-last array element here. It is public, static
	 * and mutable, so any change affects every later conversion.
	 */
	public static HashMap<String, String> jsonTypeMap = new HashMap<>();

	/**
	 * Searched with indexOf in getJsonParamId, so a name matching any substring of it counts as a
	 * strategy field.
	 */
	public static String strategyFields;

	static {

		// Most keys here are the same STRINGS entries that createObject tests as type tags, which
		// keeps the two directions in step.
		jsonTypeMap.put(STRINGS[62], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[29], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[99], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[71], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[18], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[49], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[7], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[23], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[9], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[13], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[19], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[35], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[25], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[66], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[27], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[91], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[85], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[95], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[43], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[24], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[48], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[55], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[39], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[84], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[41], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[38], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[76], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[31], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[79], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[75], decodeString(decodeChars("")));
		// This key is built inline rather than taken from STRINGS, so no createObject branch
		// compares against it.
		jsonTypeMap.put(decodeString(decodeChars("")), decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[69], decodeString(decodeChars("")));
		jsonTypeMap.put(STRINGS[63], decodeString(decodeChars("")));

		// Set last in the block, after every map entry, and read only by getJsonParamId.
		strategyFields = decodeString(decodeChars(""));
	}

	/**
	 * Builds the JSON form of one event. It puts the ids, the time and the two-element name
	 * identifier, then fills obj (machine value) and msgStr (display text) according to the type
	 * tag. A tag that matches no branch leaves both null, giving a null value and no message key.
	 * Sub-values are addressed by fixed position, so a short params array throws
	 * ArrayIndexOutOfBoundsException, and nothing here catches it.
	 */
	public static JSONObject createObject(SynevioClient client, StrategyEvent2 msg) {
		JSONObject retVal = new JSONObject();
		
		JSONUtils.putLong(retVal, STRINGS[26], msg.eventId);
		JSONUtils.putLong(retVal, STRINGS[57], msg.stratId);
		JSONUtils.putLong(retVal, STRINGS[46], msg.eventTime);
		JSONUtils.putJSONArray(retVal, STRINGS[28], getJsonParamId(msg.eventName));

		// The tag decides which branch below interprets params; the comparisons are plain string
		// equality, so case and spelling must match exactly.
		String type = StrategyEvent2.getSubValRawRev(1, msg.eventValue);
		String[] params = StrategyEvent2.splitSubValues(msg.eventValue);

		Object obj = null;
		String msgStr = null;

		// Numeric tags: params[0] is parsed as a double, and a parse that yields the sentinel is
		// shown as the STRINGS[92] message with a null value.
		if (type.equals(STRINGS[55]) || type.equals(STRINGS[39]) || type.equals(STRINGS[84])
				|| type.equals(STRINGS[41]) || type.equals(STRINGS[38]) || type.equals(STRINGS[76])) {
			// readDbl advances this position as it reads, so each parse starts from a fresh VarInt
			// at index 0.
			VarInt pos = new VarInt(0);
			Double val = Parsing.readDbl(params[0], pos, INVALID_DOUBLE);
			if (val == INVALID_DOUBLE) {
				msgStr = STRINGS[92];
				obj = null;
			} else {
				msgStr = Parsing.formatPriceDecimal(val, 0, 15, false, 0);
				obj = val;
			}
		} else if (type.equals(STRINGS[27]) || type.equals(STRINGS[43]) || type.equals(STRINGS[85])
				|| type.equals(STRINGS[91]) || type.equals(STRINGS[66]) || type.equals(STRINGS[24])
				|| type.equals(STRINGS[48])) {
			// String-valued tags. The STRINGS[101] marker, which strategyEventFromJSON writes for
			// null elements, is turned into the STRINGS[54] value with the STRINGS[92] message.
			obj = Utils.unicodeUnescape(params[0]);
			if (obj.equals(STRINGS[101])) {
				obj = STRINGS[54];
				msgStr = STRINGS[92];

			} else {
				// Only the STRINGS[24] tag runs the text through Utils.decodeSymbol for display;
				// the stored value stays as unescaped.
				if (type.equals(STRINGS[24]))
					msgStr = Utils.decodeSymbol((String) obj);
				else
					msgStr = (String) obj;
			}
		} else if (type.equals(STRINGS[35]) || type.equals(STRINGS[25])) {
			// Decimal tags: the marker is checked before the BigDecimal is built, because new
			// BigDecimal throws NumberFormatException on non-numeric text.
			if (params[0].equals(STRINGS[101])) {
				msgStr = STRINGS[92];
				obj = null;
			} else {
				BigDecimal bd = new BigDecimal(params[0]);
				// compareTo ignores scale, so 1.0 and 1.00 both compare equal to the same value,
				// unlike equals.
				if (bd.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) {
					msgStr = STRINGS[92];
					obj = null;
				} else {
					obj = bd.doubleValue();
					if (type.equals(STRINGS[35]))
						msgStr = bd.toPlainString();
					else {
						// For STRINGS[25] the price is formatted by the security found under
						// unescaped params[5]. If no definition is found it falls back to the
						// plain decimal text.
						SecurityDefinition def = client
							.getSecurityDefinition(Utils.unicodeUnescape(params[5]));
						if (def != null)
							msgStr = def.formatPrice(bd);
						else
							msgStr = bd.toPlainString();
					}
				}
			}
		} else if (type.equals(STRINGS[18]) || type.equals(STRINGS[49]) || type.equals(STRINGS[7])
				|| type.equals(STRINGS[23]) || type.equals(STRINGS[9]) || type.equals(STRINGS[13])
				|| type.equals(STRINGS[14]) || type.equals(STRINGS[19]) || type.equals(STRINGS[11])
				|| type.equals(STRINGS[6]) || type.equals(STRINGS[12])) {
			// Enum tags: params[0] holds the constant name and params[3] names the enum class.
			String str = params[0];
			if (str.equals(STRINGS[101])) {
				msgStr = STRINGS[92];
				obj = null;
			} else {
				String classType = params[3];
				// decodeEnumClass returns null for an unknown name. Enum.valueOf then throws, and
				// so does a constant name that is not in the class; neither exception is caught in
				// this method.
				Class<? extends Enum<?>> eClass = decodeEnumClass(classType);
				@SuppressWarnings({ "unchecked", "rawtypes" })
				Enum<?> value = Enum.valueOf((Class) eClass, str);

				msgStr = str;
				// An optional sixth sub-value is appended to the message after the STRINGS[68]
				// separator when it is present and non-empty.
				if (params.length > 5 && params[5].length() > 0)
					msgStr += STRINGS[68] + params[5];
				// The value form is picked by the first interface the enum implements, in this
				// order: char code, string code, then int code widened to double. Otherwise the
				// constant name is used.
				if (EnumToChar.class.isAssignableFrom(eClass))
					obj = ((EnumToChar) value).stringValue();
				else if (EnumToString.class.isAssignableFrom(eClass))
					obj = ((EnumToString) value).stringValue();
				else if (EnumToInt.class.isAssignableFrom(eClass))
					obj = (double) ((EnumToInt) value).intValue();
				else
					obj = str;
			}
		} else if (type.equals(STRINGS[29]) || type.equals(STRINGS[99]) || type.equals(STRINGS[71])
				|| type.equals(STRINGS[62])) {
			// For these tags params[2] chooses the representation. If none of the three tests
			// matches, obj and msgStr both stay null.
			if (params[2].equals(STRINGS[96])) {
				obj = Utils.unicodeUnescape(params[0]);
				if (obj.equals(STRINGS[101])) {
					obj = STRINGS[54];
					msgStr = STRINGS[92];
				} else
					msgStr = (String) obj;
			} else if (params[2].equals(STRINGS[30])) {
				// Three-state parse: the marker gives null, STRINGS[81] gives true, and anything
				// else gives false. This matches how strategyEventFromJSON writes Booleans.
				Boolean bResult = params[0].equals(STRINGS[101]) ? null
						: (params[0].equals(STRINGS[81])) ? Boolean.TRUE : Boolean.FALSE;
				obj = Throolean.of(bResult).name();
				msgStr = (bResult) == null ? STRINGS[92]
						: (String) obj;
			} else if (params[2].equals(STRINGS[42]) || params[3].equals(STRINGS[44])
					|| params[3].equals(STRINGS[80])) {
				VarInt pos = new VarInt(0);
				Double val = Parsing.readDbl(params[0], pos, INVALID_DOUBLE);
				if (val == INVALID_DOUBLE) {
					msgStr = STRINGS[92];
					obj = null;
				} else {
					msgStr = Parsing.formatPriceDecimal(val, 0,
							15, false, 0);
					obj = val;
				}
			}
		} else if (type.equals(STRINGS[31])) {
			// Details object of four strings; only params[1] is unescaped, and the message reads
			// it back from the details object.
			JSONObject details = new JSONObject();
			obj = details;
			JSONUtils.putString(details, STRINGS[77], params[0]);
			JSONUtils.putString(details, STRINGS[73], Utils.unicodeUnescape(params[1]));
			JSONUtils.putString(details, STRINGS[50], params[2]);
			JSONUtils.putString(details, STRINGS[40], params[3]);
			msgStr = params[0] + "" + JSONUtils.getString(details, STRINGS[73]) + "" + params[2] + ""
					+ params[3];
		} else if (type.equals(STRINGS[63])) {
			// Order-submission tag. It reads params[0] through params[15] and params[17], so at
			// least eighteen sub-values must be present. The message comes from
			// msg.getSubmitRequest() rather than from params.
			VarInt pos = new VarInt(0);
			JSONObject details = new JSONObject();
			obj = details;
			// The flag is true only when params[0] equals the same key string it is stored under.
			JSONUtils.putBoolean(details, STRINGS[93], params[0].equals(STRINGS[93]));
			JSONUtils.putString(details, STRINGS[50], params[1]);
			JSONUtils.putString(details, STRINGS[78], params[2]);
			JSONUtils.putString(details, STRINGS[73], Utils.unicodeUnescape(params[3]));
			JSONUtils.putString(details, STRINGS[67], params[4].equals(STRINGS[101]) ? STRINGS[54] : params[4]);
			JSONUtils.putString(details, STRINGS[24], Utils.encodeExchangeAndSymbol(params[5], params[6]));
			JSONUtils.putString(details, STRINGS[74], params[7]);
			JSONUtils.putString(details, STRINGS[53], params[8]);
			JSONUtils.putString(details, STRINGS[86], params[9]);
			JSONUtils.putString(details, STRINGS[60], params[10]);
			// The position is reset before each readLong so every parse starts at index 0 of its
			// own sub-value.
			pos.setValue(0);
			JSONUtils.putLong(details, STRINGS[61], Parsing.readLong(params[11], pos, INVALID_LONG));
			// Both the marker and STRINGS[54] map to a null entry here, while params[4] and
			// params[14] map only the marker to STRINGS[54].
			JSONUtils.putString(details, STRINGS[51],
					!params[12].equals(STRINGS[101]) && !params[12].equals(STRINGS[54]) ? params[12] : null);
			JSONUtils.putString(details, STRINGS[32],
					!params[13].equals(STRINGS[101]) && !params[13].equals(STRINGS[54]) ? params[13] : null);
			JSONUtils.putString(details, STRINGS[33], params[14].equals(STRINGS[101]) ? STRINGS[54] : params[14]);
			JSONUtils.putString(details, STRINGS[100], Utils.unicodeUnescape(params[15]));
			pos.setValue(0);
			JSONUtils.putLong(details, STRINGS[98], Parsing.readLong(params[17], pos, INVALID_LONG));
			msgStr = msg.getSubmitRequest().toStringSmall();
		} else if (type.equals(STRINGS[75])) {
			// Position-style tag: three quantity and price pairs sit at params 0/2, 6/7 and 8/9.
			// Each price is null when its quantity is zero.
			VarInt pos = new VarInt(0);
			JSONObject details = new JSONObject();
			obj = details;
			JSONUtils.putString(details, STRINGS[73], Utils.unicodeUnescape(params[3]));
			JSONUtils.putString(details, STRINGS[24], params[1]);
			pos.setValue(0);
			long qty = Parsing.readLong(params[0], pos, INVALID_LONG);
			JSONUtils.putLong(details, STRINGS[61], qty);
			pos.setValue(0);
			Double price = Parsing.readDbl(params[2], pos, INVALID_DOUBLE);
			// With qty 0 the price stored is null even though it was parsed, so a zero quantity
			// never shows a price.
			JSONUtils.putDouble(details, STRINGS[51], qty == 0L ? null : price);
			JSONUtils.putString(details, STRINGS[34], params[5]);
			pos.setValue(0);
			long qty1 = Parsing.readLong(params[6], pos, INVALID_LONG);
			JSONUtils.putLong(details, STRINGS[65], qty1);
			pos.setValue(0);
			JSONUtils.putDouble(details, STRINGS[59],
					qty1 == 0L ? null : Double.valueOf(Parsing.readDbl(params[7], pos, INVALID_DOUBLE)));
			pos.setValue(0);
			long qty2 = Parsing.readLong(params[8], pos, INVALID_LONG);
			JSONUtils.putLong(details, STRINGS[70], qty2);
			pos.setValue(0);
			JSONUtils.putDouble(details, STRINGS[45],
					qty2 == 0L ? null : Double.valueOf(Parsing.readDbl(params[9], pos, INVALID_DOUBLE)));
			// The message is the quantity, a space and params[1]. A price suffix after STRINGS[47]
			// is added only for a non-zero quantity, so a quantity of 0 ends the message at the
			// symbol.
			msgStr = (qty >= 0L ? "" : "") + qty + " " + params[1]
					+ (qty != 0L
							? STRINGS[47] + Parsing.formatPriceDecimal(price.doubleValue(), 0, 15, false, 0)
							: "");
		} else if (type.equals(STRINGS[79])) {
			JSONObject details = new JSONObject();
			obj = details;
			// Nested-event tag: params[0] is the inner event name and params[1] its escaped value.
			JSONArray paramId = getJsonParamId(Utils.unicodeUnescape(params[0]));
			JSONUtils.putJSONArray(details, STRINGS[28], paramId);
			// Render the embedded event through this same method
			StrategyEvent2 inner = new StrategyEvent2();
			inner.eventName = params[0];
			inner.eventValue = Utils.unicodeUnescape(params[1]);
			// The inner event takes this event's id as its strategy id; its time keeps whatever
			// default StrategyEvent2 gives.
			inner.stratId = msg.eventId;
			JSONObject innerObj = createObject(client, inner);
			// The inner value and message are copied out under the same keys this method writes at
			// the end, STRINGS[94] and STRINGS[37]. Renaming either key breaks this branch.
			JSONUtils.putObject(details, STRINGS[90], JSONUtils.getObject(innerObj, STRINGS[94]));
			JSONUtils.putObject(details, STRINGS[58], JSONUtils.getObject(innerObj, STRINGS[37]));
			// getJsonParamId adds exactly two elements on every path, so get(0) and get(1) always
			// exist.
			msgStr = "" + paramId.get(0) + STRINGS[82] + paramId.get(1) + STRINGS[72]
					+ JSONUtils.getString(details, STRINGS[58]);
		} else if (type.equals(STRINGS[69])) {
			// Strategy-description tag. The strategy id comes from the event itself rather than
			// params, and the STRINGS[83] list always starts empty.
			VarInt pos = new VarInt(0);
			JSONObject details = new JSONObject();
			obj = details;
			JSONUtils.putLong(details, STRINGS[57], msg.stratId);
			JSONUtils.putString(details, STRINGS[100], Utils.unicodeUnescape(params[1]));
			JSONUtils.putString(details, STRINGS[87], Utils.unicodeUnescape(params[2]));
			JSONUtils.putString(details, STRINGS[52], params[3]);
			JSONUtils.putString(details, STRINGS[36], Utils.unicodeUnescape(params[4]));
			pos.setValue(0);
			JSONUtils.putLong(details, STRINGS[88], Parsing.readLong(params[5], pos, INVALID_LONG));
			JSONUtils.putString(details, STRINGS[89], params[6]);
			pos.setValue(0);
			JSONUtils.putLong(details, STRINGS[64], Parsing.readLong(params[7], pos, INVALID_LONG));
			JSONUtils.putString(details, STRINGS[34], params[8]);
			JSONUtils.putString(details, STRINGS[56], params[9]);
			JSONUtils.putJSONArray(details, STRINGS[83], new JSONArray());
			msgStr = JSONUtils.getString(details, STRINGS[87]);
		} else if (type.equals(STRINGS[95])) {
			// params[0] must be a StrategyStatus constant name, or Enum.valueOf throws.
			StrategyStatus status = Enum.valueOf(StrategyStatus.class, params[0]);
			obj = (double) status.intValue();
			// Every status that reports isStopped shows the single STRINGS[97] label instead of
			// its own name.
			String statusName = status.isStopped() ? STRINGS[97] : status.name();
			msgStr = statusName + STRINGS[68] + Utils.unicodeUnescape(params[1]);
		}

		// json-simple's JSONObject is a HashMap, so a null value is stored as a present key with
		// null.
		retVal.put(STRINGS[94], obj);
		if (msgStr != null)
			retVal.put(STRINGS[37], msgStr);
		return retVal;
	}

	/**
	 * Maps an enum name to its class. Each class accepts two STRINGS names (StopWhat accepts
	 * four), and some of them are the tags createObject's enum branch tests. Any other name
	 * returns null.
	 */
	public static Class<? extends Enum<?>> decodeEnumClass(String enumName) {
		Class<? extends Enum<?>> enumClass = null;
		if (enumName.equals(STRINGS[23]) || enumName.equals(STRINGS[6]) || enumName.equals(STRINGS[12])
				|| enumName.equals(STRINGS[15])) {
			enumClass = StopWhat.class;
		} else if (enumName.equals(STRINGS[13]) || enumName.equals(STRINGS[22])) {
			enumClass = OrderSide.class;
		} else if (enumName.equals(STRINGS[9]) || enumName.equals(STRINGS[16])) {
			enumClass = OrderDuration.class;
		} else if (enumName.equals(STRINGS[18]) || enumName.equals(STRINGS[21])) {
			enumClass = AverageMethod.class;
		} else if (enumName.equals(STRINGS[7]) || enumName.equals(STRINGS[8])) {
			enumClass = StrategyExecuteHow.class;
		} else if (enumName.equals(STRINGS[20]) || enumName.equals(STRINGS[14])) {
			enumClass = OrderStatus.class;
		} else if (enumName.equals(STRINGS[19]) || enumName.equals(STRINGS[10])) {
			enumClass = OrderType.class;
		} else if (enumName.equals(STRINGS[17]) || enumName.equals(STRINGS[11])) {
			enumClass = PotentialState.class;
		} else {
			enumClass = null;
		}
		return enumClass;
	}

	/**
	 * Splits an event name at its last colon into a two-element JSON array [group, field]. There
	 * are four cases, chosen by whether the name ends with StrategyEvent2.OS, has a colon, and
	 * appears in strategyFields.
	 */
	private static JSONArray getJsonParamId(String prefix) {
		int ndxColon = prefix.lastIndexOf(':');

		JSONArray arr = new JSONArray();
		// Names not ending in OS: the group skips the first character. For example "xab:cd" gives
		// STRINGS[1] + "ab" and field "cd", and a name with no colon gives an empty group.
		if (!prefix.endsWith(StrategyEvent2.OS)) {
			if (ndxColon == -1) {
				JSONUtils.arrayAdd(arr, "");
			} else {
				JSONUtils.arrayAdd(arr, STRINGS[1] + prefix.substring(1, ndxColon));
			}

			JSONUtils.arrayAdd(arr, (prefix.equals("")) ? STRINGS[1] : prefix.substring(ndxColon + 1));
			return arr;
		}
		/* Names ending in StrategyEvent2.OS */
		if (ndxColon == -1 && strategyFields.indexOf(prefix) != -1) {
			String prefix1 = STRINGS[2];
			String suffix = prefix.startsWith(STRINGS[0]) ? STRINGS[5] : prefix.substring(ndxColon + 1);
			JSONUtils.arrayAdd(arr, prefix1);
			JSONUtils.arrayAdd(arr, suffix);
			return arr;

		}

		// Remaining OS names with no colon: group STRINGS[3] and the whole name as field.
		if (ndxColon == -1) {
			String prefix1 = STRINGS[3];
			String suffix = prefix.substring(ndxColon + 1);
			JSONUtils.arrayAdd(arr, prefix1);
			JSONUtils.arrayAdd(arr, suffix);
			return arr;
		}

		// An OS name with a colon keeps everything before the colon in the group, behind the
		// STRINGS[4] prefix.
		String prefix1 = STRINGS[4] + prefix.substring(0, ndxColon == -1 ? 0 : ndxColon);
		String suffix = prefix.substring(ndxColon + 1);
		JSONUtils.arrayAdd(arr, prefix1);
		JSONUtils.arrayAdd(arr, suffix);
		return arr;
	}

	/**
	 * Rebuilds a StrategyEvent2 from its JSON form. Every element of the STRINGS[104] array is
	 * joined into one delimited event value. A missing field, a wrong cast or an unsupported
	 * element type is logged and gives null instead of an exception.
	 */
	public static StrategyEvent2 strategyEventFromJSON(JSONObject jobj, Logger log) {
		try {

			// Unboxing a missing key throws NullPointerException, which the catch below logs
			// before returning null.
			long eventId = (Long) jobj.get(STRINGS[106]);
			long stratId = (Long) jobj.get(STRINGS[103]);
			long eventTime = (Long) jobj.get(STRINGS[108]);
			String hierarchy = (String) jobj.get(STRINGS[105]);
			JSONArray oclist = (JSONArray) jobj.get(STRINGS[104]);

			StringBuilder buf = new StringBuilder();
			// The second-to-last element is a three-character type tag; jsonTypeMap turns it into
			// the spec letters checked below. The tag element itself is still joined into the
			// value.
			String paramSpec = (String) oclist.get(oclist.size() - 2);
			// These asserts run only when assertions are enabled. With them on, a tag absent from
			// jsonTypeMap leaves paramSpec null, and the first non-null element then throws inside
			// the try.
			assert paramSpec.length() == 3;
			paramSpec = jsonTypeMap.get(paramSpec); // Get actual param spec from our
			// mapping
			int i = -1;
			for (Object o : oclist) {
				i++;

				// Delimiters go between elements only, so n elements give n-1 separators.
				if (buf.length() > 0) {
					buf.append(StrategyEvent2.DELIMS);
				}
				// Null becomes the STRINGS[101] marker, which createObject reads back as a missing
				// value.
				if (o == null)
					buf.append(STRINGS[101]);
				else if (o instanceof String) {
					// Escaping DELIM keeps a string containing it from splitting into extra
					// sub-values; createObject reverses this with unicodeUnescape.
					buf.append(Utils.unicodeEscape((String) o,
							StrategyEvent2.DELIM));
					assert paramSpec.charAt(i) == 'S';
				} else if (o instanceof Long || o instanceof Integer) {
					buf.append(((Number) o).toString());
					assert paramSpec.charAt(i) == 'L';
				} else if (o instanceof Double) {
					Parsing.formatPriceDecimal((Double) o, 0, 15, false,
							0, buf);
					assert paramSpec.charAt(i) == 'D';
				} else if (o instanceof Boolean) {
					Boolean b = (Boolean) o;
					// True is written as STRINGS[81], the exact text createObject's boolean branch
					// tests.
					buf.append(b ? STRINGS[81] : STRINGS[102]);
					assert paramSpec.charAt(i) == 'B';
				} else {
					log.error(STRINGS[109]
						+ o.getClass().getSimpleName() + STRINGS[107]
						+ o);
					return null;
				}
			}

			// The value is set after construction from the joined buffer, so the empty string
			// passed here is replaced.
			StrategyEvent2 res = new StrategyEvent2(stratId, eventId,
					eventTime, hierarchy, "");
			res.eventValue = buf.toString();
			return res;

		} catch (Exception ex) {
			log.error(ex, ex);
		}
		return null;
	}

	/**
	 * Returns arrays of length 0 or 2 and over unchanged. Only a one-character array has its low
	 * bit flipped, and it is changed in place.
	 */
	private static char[] decodeChars(String chars) {
		char[] revChar = chars.toCharArray();
		if (revChar.length >= 2) {
			return revChar;
		}
		if (revChar.length == 0) {
			return revChar;
		}
		revChar[0] ^= (char) 0x1;
		return revChar;
	}

	/**
	 * XORs each character in place with a key chosen by its index modulo 5, so index 7 uses 0x7a
	 * and index 9 uses 0x01. The result is interned so equal table entries share one instance.
	 */
	private static String decodeString(char[] str) {
		int i = 0;
		if (str.length > 0) do {
			switch (i % 5) {
			case 0:
				str[i] ^= (char) 0x22;
				break;
			case 1:
				str[i] ^= (char) 0x42;
				break;
			case 2:
				str[i] ^= (char) 0x7a;
				break;
			case 3:
				str[i] ^= (char) 0x43;
				break;
			default:
				str[i] ^= (char) 0x1;
			}
			i++;
		} while (i < str.length);
		return new String(str).intern();
	}

}
