/*
 * Holds a strategy's identity, settings, input and output parameter lists and its event log, and
 * converts between parameters and events in both directions. setOutputParam, getStrategyInfoEvent
 * and paramMapToListEvents produce events, and each one pre-increments eventId.
 * updateValuesAndEvents consumes events: it appends them and writes their values back into the
 * parameters they name. addEvent raises eventId to the largest id seen, so new ids follow the
 * received ones. Externalization writes the scalar fields, then both parameter trees recursively,
 * then the events, and readExternal reads them in exactly that order.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.types.Utils;
import synevio.types.account.AverageMethod;
import synevio.types.trading.strategy.variables.EnumParam;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StatusInfo;
import synevio.types.trading.strategy.variables.StatusParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyParamType;
import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * What a strategy is and has done: its type, settings, input parameters, output parameters and events.
 * On the wire (Externalizable) each parameter travels as its class, name and string form.
 */
public class StrategyInfo implements Externalizable {
	private static final long serialVersionUID = 1L;
	public static final int version = 1;
	/**
	 * Used only by logValidationErrors.
	 */
	private static final Logger logger = LogManager.getLogger(StrategyInfo.class.getName());

	long id;
	String stratType;
	/**
	 * setName, setAccountsToTrade and updateCurrentAccounts map null to "", but setTrader stores
	 * null as given.
	 */
	String name = "";
	String category = "";
	String accountsToTrade = "";
	String currentAccounts = "";
	String trader = "";
	int heartbeatInterval;
	AverageMethod avgMethod;
	/**
	 * Defaults to INVALID, which is also the fallback readExternal passes when reading this enum.
	 */
	StrategyExecuteHow executeHow = StrategyExecuteHow.INVALID;
	TimeZone preferredTz;
	long startDate;
	/**
	 * The highest event id produced here or received through addEvent.
	 */
	long eventId;
	List<StrategyParam> inputParams = new ArrayList<StrategyParam>();
	List<StrategyParam> outputParams = new ArrayList<StrategyParam>();
	/**
	 * Kept in arrival order; addExtraEvents depends on that order when it merges.
	 */
	List<StrategyEvent2> events = new ArrayList<StrategyEvent2>();

	public StrategyInfo() { }
	public StrategyInfo(long id, String stratType) { this.id = id; this.stratType = stratType; }

	/**
	 * Deep-copies the parameters through StrategyParam.copy and makes a new events list, but the
	 * event objects themselves are shared with this info.
	 */
	public StrategyInfo copy() {
		StrategyInfo c = new StrategyInfo(id, stratType);
		c.name = name; c.category = category; c.accountsToTrade = accountsToTrade; c.currentAccounts = currentAccounts;
		c.trader = trader; c.heartbeatInterval = heartbeatInterval; c.avgMethod = avgMethod; c.executeHow = executeHow;
		c.preferredTz = preferredTz; c.startDate = startDate; c.eventId = eventId;
		c.copyInputs(inputParams);
		for (StrategyParam p : outputParams) c.outputParams.add(p.copy());
		c.events.addAll(events);
		return c;
	}

	public long getId() { return id; }
	public String getStratType() { return stratType; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name == null ? "" : name; }
	public String getCategory() { return category; }
	public String getTrader() { return trader; }
	public void setTrader(String trader) { this.trader = trader; }
	public String getAccountsToTrade() { return accountsToTrade; }
	public void setAccountsToTrade(String accounts) { accountsToTrade = accounts == null ? "" : accounts; }
	/** The accounts to trade; the current account where the list names none. */
	public List<String> getAccountsToTradeList() {
		// A blank accountsToTrade falls back to currentAccounts.
		String s = accountsToTrade.trim().length() > 0 ? accountsToTrade : currentAccounts;
		List<String> res = new ArrayList<String>();
		// Splits on runs of commas, semicolons and spaces, so "A1, A2;;A3" gives A1, A2 and A3;
		// the empty first token from a leading separator is dropped.
		for (String a : s.split("[,; ]+")) if (a.length() > 0) res.add(a);
		return res;
	}
	public void updateCurrentAccounts(String current) { currentAccounts = current == null ? "" : current; }
	public void setHeartbeatInterval(int seconds) { heartbeatInterval = seconds; }
	public void setAvgMethod(AverageMethod m) { avgMethod = m; }
	public void setExecuteHow(StrategyExecuteHow how) { executeHow = how; }
	public void setPreferredTz(TimeZone tz) { preferredTz = tz; }
	public TimeZone getPreferredTz() { return preferredTz; }
	public void setStartDate(long start) { startDate = start; }
	public void setEventId(long id) { eventId = id; }

	// ---- parameters

	/** Takes deep copies of the given inputs. */
	public void copyInputs(List<StrategyParam> params) {
		// Replaces the list, so a list obtained earlier from getInputParams no longer belongs to
		// this info.
		inputParams = new ArrayList<StrategyParam>(params.size());
		for (StrategyParam p : params) inputParams.add(p.copy());
	}
	/**
	 * The live list: changes to it are what runConstraints, runValidators and writeExternal see.
	 */
	public List<StrategyParam> getInputParams() { return inputParams; }
	/** Copies of the inputs. */
	public List<StrategyParam> getInputParams3() {
		List<StrategyParam> res = new ArrayList<StrategyParam>(inputParams.size());
		for (StrategyParam p : inputParams) res.add(p.copy());
		return res;
	}
	public List<StrategyParam> getOutputParams() { return outputParams; }
	public StrategyParam getOutputParam(String name) { return StrategyParam.getExactParam(name, StrategyParam.linearizeList(outputParams, null)); }
	public List<StrategyParam> getTopLevelOutputParams() {
		List<StrategyParam> res = new ArrayList<StrategyParam>();
		for (StrategyParam p : outputParams) if (p.isTopLevelParam()) res.add(p);
		return res;
	}
	/** Takes the type and id of the strategy. */
	public void initValues(Strategy strategy) {
		stratType = strategy.getStratType();
		id = strategy.getId();
	}
	/** Sets (adding if needed) the value of an output; with publish an event records it. */
	public void setOutputParam(String name, Object value, boolean publish, SynevioClient client) {
		StrategyParam p = StrategyParam.getExactParam(name, outputParams);
		if (p == null) {
			// A new output takes its type from the value's class, or Object.class for a null
			// value.
			p = new StrategyParam(name, value == null ? Object.class : value.getClass());
			p.setParamType(StrategyParamType.OUTPUT);
			outputParams.add(p);
		}
		p.setValue(value);
		// The "#" suffix makes updateValuesAndEvents route this event to the outputs; addEvent
		// leaves eventId as it is, because the id is already the highest.
		if (publish) addEvent(new StrategyEvent2(id, ++eventId, Utils.now(), name + StrategyEvent2.OS, p.getValuesToString()));
	}
	public StatusInfo getStatus() {
		// Returns the first StatusParam among the top-level outputs, or null when there is none.
		for (StrategyParam p : outputParams) if (p instanceof StatusParam) return ((StatusParam)p).getValue();
		return null;
	}
	public boolean isStopped() {
		StatusInfo s = getStatus();
		// Only the COMPLETE_ statuses count as stopped, so STOPPING gives false, as does a missing
		// status.
		return s != null && s.status != null && s.status.isStopped();
	}

	public boolean runConstraints(SynevioClient client) {
		return StrategyParam.paramsConstraintsRun(client, new SavedStrategy(id, name, stratType, inputParams));
	}
	/** True when every input is valid. */
	public boolean runValidators(SynevioClient client) {
		// paramsValidatorsRun returns null on success.
		return StrategyParam.paramsValidatorsRun(client, new SavedStrategy(id, name, stratType, inputParams)) == null;
	}
	public void logValidationErrors() {
		for (StrategyParam p : StrategyParam.linearizeList(inputParams, null))
			if (p.getErrMsg() != null) logger.warn(name + ": " + p.getName() + ": " + p.getErrMsg());
	}

	// ---- events

	public StrategyEvent2 getStrategyInfoEvent() {
		// The event is stamped with startDate, not the current time. The order of sub-values must
		// match updateValuesAndEvents, which reads slots 1 to 5 back; slot 0 (stratType) is not
		// read back.
		return new StrategyEvent2(id, ++eventId, startDate, StrategyEvent2.STRATEGY_INFO,
				StrategyEvent2.combineSubVals(stratType, name, accountsToTrade, trader, category, currentAccounts));
	}
	/** Adds an event for each parameter of the kind; a sub-strategy parameter is named by its path (parent:child). */
	public void paramMapToListEvents(StrategyParamType type, List<StrategyEvent2> out) {
		paramsToEvents(type == StrategyParamType.INPUT ? inputParams : outputParams, "", type == StrategyParamType.INPUT ? "" : StrategyEvent2.OS, out);
	}
	private void paramsToEvents(List<StrategyParam> params, String prefix, String suffix, List<StrategyEvent2> out) {
		for (StrategyParam p : params) {
			// Depth-first, with each parent before its children, all stamped with startDate. An
			// input sub-strategy "legs" with a child "qty" gives "legs" then "legs:qty"; as
			// outputs they are "legs#" and "legs:qty#".
			out.add(new StrategyEvent2(id, ++eventId, startDate, prefix + p.getName() + suffix, p.getValuesToString()));
			if (p instanceof SubStrategyParam) paramsToEvents(((SubStrategyParam)p).getSubParams(), prefix + p.getName() + ":", suffix, out);
		}
	}
	/** Takes the events, setting the parameters they name (a missing top-level one is made from the strategy type). */
	public void updateValuesAndEvents(List<StrategyEvent2> in) {
		for (StrategyEvent2 e : in) {
			// Every event is logged, including the info event, before its value is applied.
			addEvent(e);
			if (e.isEventType(StrategyEvent2.STRATEGY_INFO)) {
				name = StrategyEvent2.getSubVal(1, e.eventValue);
				accountsToTrade = StrategyEvent2.getSubVal(2, e.eventValue);
				trader = StrategyEvent2.getSubVal(3, e.eventValue);
				category = StrategyEvent2.getSubVal(4, e.eventValue);
				updateCurrentAccounts(StrategyEvent2.getSubVal(5, e.eventValue));
				continue;
			}
			boolean output = e.eventName.endsWith(StrategyEvent2.OS);
			// Example: "legs:qty#" is an output with path "legs:qty", which splits into legs and
			// qty.
			String path = output ? e.eventName.substring(0, e.eventName.length() - StrategyEvent2.OS.length()) : e.eventName;
			String[] names = path.split(":", -1);
			List<StrategyParam> list = output ? outputParams : inputParams;
			StrategyParam p = StrategyParam.getExactParam(names[0], list);
			// Only a missing top-level, non-"$" name is created from the strategy type's
			// definition; a nested path whose parent is missing finds nothing, and its value is
			// dropped.
			if (p == null && names.length == 1 && !path.startsWith("$")) {
				p = Strategies.getStrategyParam(stratType, path).copy();
				list.add(p);
			}
			for (int i = 1; i < names.length && p instanceof SubStrategyParam; i++)
				p = StrategyParam.getExactParam(names[i], ((SubStrategyParam)p).getSubParams());
			if (p != null) p.setValuesFromString(e.eventValue);
		}
	}
	public void addEvent(StrategyEvent2 e) {
		events.add(e);
		// Keeps eventId at the maximum seen, so the next ++eventId will not reuse a received id.
		if (e.eventId > eventId) eventId = e.eventId;
	}
	/** Adds the events of the other that this one does not have yet. */
	public void addExtraEvents(StrategyInfo other) {
		// Treats this list as a prefix of the other's: with 3 events here and 5 there, it adds the
		// other's entries at indices 3 and 4.
		for (int i = events.size(); i < other.events.size(); i++) addEvent(other.events.get(i));
	}
	public StrategyEvent2 getEvent(int i) { return events.get(i); }
	public int getEventsSize() { return events.size(); }
	/**
	 * The live list, not a copy.
	 */
	public List<StrategyEvent2> getEventsInternal() { return events; }

	/** Latest started first. */
	public static class RevStartTimeComparator implements Comparator<StrategyInfo> {
		/**
		 * The arguments are swapped for descending order, so a start of 200 sorts before 100.
		 */
		@Override public int compare(StrategyInfo a, StrategyInfo b) { return Long.compare(b.startDate, a.startDate); }
	}

	// ---- serialization

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(version);
		out.writeLong(id);
		Utils.externalizeWriteString(out, stratType);
		Utils.externalizeWriteString(out, name);
		Utils.externalizeWriteString(out, category);
		Utils.externalizeWriteString(out, accountsToTrade);
		Utils.externalizeWriteString(out, currentAccounts);
		Utils.externalizeWriteString(out, trader);
		out.writeInt(heartbeatInterval);
		Utils.externalizeWriteEnum(out, avgMethod);
		Utils.externalizeWriteEnum(out, executeHow);
		// The zone travels as its ID string, and a null zone as a null string.
		Utils.externalizeWriteString(out, preferredTz == null ? null : preferredTz.getID());
		out.writeLong(startDate);
		out.writeLong(eventId);
		writeParams(out, inputParams);
		writeParams(out, outputParams);
		out.writeInt(events.size());
		// Each event writes its own version header.
		for (StrategyEvent2 e : events) e.writeExternal(out);
	}
	private static void writeParams(ObjectOutput out, List<StrategyParam> params) throws IOException {
		out.writeInt(params.size());
		for (StrategyParam p : params) {
			// Each parameter writes, in order: class name, enum class name or "", name, values
			// string, a sub-parameter flag, then its sub-parameters recursively. writeUTF throws
			// UTFDataFormatException for strings longer than 65535 encoded bytes.
			out.writeUTF(p.getClass().getName());
			// The enum class is recorded so that readParams can rebuild an EnumParam, which needs
			// an enum constant to construct.
			Enum<?> init = p instanceof EnumParam ? ((EnumParam<?>)p).getInitialValue() : null;
			out.writeUTF(init == null ? "" : init.getDeclaringClass().getName());
			out.writeUTF(p.getName());
			out.writeUTF(p.getValuesToString());
			boolean sub = p instanceof SubStrategyParam;
			out.writeBoolean(sub);
			if (sub) writeParams(out, ((SubStrategyParam)p).getSubParams());
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The version is read and discarded.
		in.readInt();
		id = in.readLong();
		stratType = Utils.externalizeReadString(in);
		name = Utils.externalizeReadString(in);
		category = Utils.externalizeReadString(in);
		accountsToTrade = Utils.externalizeReadString(in);
		currentAccounts = Utils.externalizeReadString(in);
		trader = Utils.externalizeReadString(in);
		heartbeatInterval = in.readInt();
		avgMethod = Utils.externalizeReadEnum(in, AverageMethod.INVALID);
		executeHow = Utils.externalizeReadEnum(in, StrategyExecuteHow.INVALID);
		String tz = Utils.externalizeReadString(in);
		// TimeZone.getTimeZone gives GMT for an ID it does not recognise.
		preferredTz = tz == null ? null : TimeZone.getTimeZone(tz);
		startDate = in.readLong();
		eventId = in.readLong();
		inputParams = readParams(in);
		outputParams = readParams(in);
		int n = in.readInt();
		events = new ArrayList<StrategyEvent2>(n);
		// Each event is read into a fresh default-constructed object.
		for (int i = 0; i < n; i++) { StrategyEvent2 e = new StrategyEvent2(); e.readExternal(in); events.add(e); }
	}
	private static List<StrategyParam> readParams(ObjectInput in) throws IOException, ClassNotFoundException {
		int n = in.readInt();
		List<StrategyParam> res = new ArrayList<StrategyParam>(n);
		for (int i = 0; i < n; i++) {
			String cls = in.readUTF();
			String enumCls = in.readUTF();
			StrategyParam p;
			try {
				// An EnumParam with a recorded enum class is built from that enum's first
				// constant. Every other class needs a no-argument constructor, which is reached
				// through reflection.
				if (cls.equals(EnumParam.class.getName()) && enumCls.length() > 0) {
					// a plain EnumParam knows its enum only from a value
					Enum<?> first = (Enum<?>)Class.forName(enumCls).getEnumConstants()[0];
					p = newEnumParam(first);
				} else
					p = (StrategyParam)Class.forName(cls).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				// Reflection failures, including ClassNotFoundException, surface as IOException.
				throw new IOException(e);
			}
			// This replaces the empty name given by newEnumParam.
			p.setName(in.readUTF());
			String values = in.readUTF();
			// The sub-parameters come after the values string in the stream, so they must be read
			// before moving on to the next sibling.
			List<StrategyParam> subs = in.readBoolean() ? readParams(in) : null;
			p.setValuesFromString(values);
			if (subs != null) ((SubStrategyParam)p).getSubParams(subs);
			res.add(p);
		}
		return res;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static StrategyParam newEnumParam(Enum<?> value) { return new EnumParam("", (Enum)value, null); }

	public static StrategyInfo createRandom(int pctNull) {
		StrategyInfo si = new StrategyInfo(Utils.mRand.nextLong(), Utils.makeRandomString(10, 0));
		si.name = Utils.makeRandomString(10, 0);
		si.trader = Utils.makeRandomString(10, 0);
		si.startDate = Utils.mRand.nextLong();
		// Adds 0 to 4 events. createRandom(0) never returns null, because nextDouble() is never
		// below 0.
		for (int i = Utils.mRand.nextInt(5); i > 0; i--) si.addEvent(StrategyEvent2.createRandom(0));
		return si;
	}
	public boolean equalsAfterSerialization(StrategyInfo o) {
		// Compares only id, type, name, trader, startDate, events and inputs; category, the
		// account fields, the settings and the outputs are not checked.
		if (o == null || id != o.id || !Utils.equalObject(stratType, o.stratType) || !Utils.equalObject(name, o.name)
				|| !Utils.equalObject(trader, o.trader) || startDate != o.startDate || events.size() != o.events.size()
				|| inputParams.size() != o.inputParams.size())
			return false;
		for (int i = 0; i < events.size(); i++) if (!events.get(i).equalsAfterSerialization(o.events.get(i))) return false;
		for (int i = 0; i < inputParams.size(); i++) if (!inputParams.get(i).equalsAfterSerialization(o.inputParams.get(i))) return false;
		return true;
	}
}
