package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.types.Utils;
import synevio.types.VarBool;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.strategy.variables.AvgMethodParam;
import synevio.types.trading.strategy.variables.ExecuteHowParam;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.ParamUpdateParam;
import synevio.types.trading.strategy.variables.ParamValues;
import synevio.types.trading.strategy.variables.RestartParam;
import synevio.types.trading.strategy.variables.StatusInfo;
import synevio.types.trading.strategy.variables.StatusParam;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyModifyInfo;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;
import synevio.types.trading.strategy.variables.StringParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A strategy type (the prototypes in Strategies) or a working strategy: its info (inputs,
 * outputs, events), its actors by id, the formulas they share, and the queue their events run on.
 */
public class Strategy {
	protected static final Logger logger = LogManager.getLogger(Strategy.class.getName());

	public static final String pn_Name = "Name", pn_AvgMethod = "AvgMethod", pn_ExecuteHow = "ExecuteHow", pn_Restart = "Restart", pn_ParamUpdate = "ParamUpdate";

	/** Does something for each actor of a tree. */
	public interface StrategyActorVisitor {
		void run(StrategyActor actor);
	}

	protected long id;
	protected String stratType;
	protected String typeTypes = "";
	protected String name = "";
	public StrategyInfo si = new StrategyInfo();
	protected transient SynevioClient client;
	protected final Map<Long, StrategyActor> actors = new LinkedHashMap<Long, StrategyActor>();
	protected final List<StrategyActor> topActors = new ArrayList<StrategyActor>();
	private long nextActorId = 1;
	final TreeMap<String, Formula<?>> formVars = new TreeMap<String, Formula<?>>();
	final AtomicLong formulaCounter = new AtomicLong();
	/** When set, every actor hears of every change of state (onAnyChangeActive). */
	public boolean notifyAnyChangeActiveEnabled;
	private transient ScheduledExecutorService executor;
	protected final Map<String, StrategyPosition> positions = new HashMap<String, StrategyPosition>();

	public Strategy() { }
	public Strategy(SynevioClient client) { this.client = client; }

	// ---- identity

	public long getId() { return id; }
	public String getStratType() { return stratType; }
	public void setStratType(String stratType) { this.stratType = stratType; si.stratType = stratType; }
	public String getStrategyName() { return name; }
	public void setName(String name) { this.name = name; si.setName(name); }
	public String getVisibleName() { return stratType; }
	public boolean hasTypeType(String typeType) { return typeTypes != null && typeTypes.contains(typeType); }
	public SynevioClient getSynevioClient() { return client; }
	public StrategyInfo getSI() { return si; }
	public TimeZone getTimezone() { return si.getPreferredTz() != null ? si.getPreferredTz() : TimeZone.getDefault(); }
	public List<String> getFormulas() { return new ArrayList<String>(); }

	// ---- parameters

	/** The inputs every strategy has. */
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> res = new ArrayList<StrategyParam>();
		res.add(new StringParam(pn_Name, ""));
		res.add(new AvgMethodParam(pn_AvgMethod));
		res.add(new ExecuteHowParam(pn_ExecuteHow));
		res.add(new RestartParam(pn_Restart));
		return res;
	}
	/** The outputs every strategy has. */
	public List<StrategyParam> getOutputParams(List<StrategyParam> inputParams) {
		List<StrategyParam> res = new ArrayList<StrategyParam>();
		res.add(new StatusParam());
		res.add(new ParamUpdateParam(pn_ParamUpdate));
		return res;
	}
	public void customizeInputParams(List<StrategyParam> inputParams, StrategyCustomizer customizer) { }
	public void modifyRunningStrategy(ParamValues modifiedParams, StrategyModifyInfo info, StrategyUpdateInfo def) { }
	/** Sets the outputs from the inputs (the inputs of the type where the info has none yet). */
	public void initOutputValues() {
		if (si.getInputParams().isEmpty()) si.copyInputs(getInputParams());
		List<StrategyParam> outs = getOutputParams(si.getInputParams());
		if (outs != null) si.outputParams = outs;
	}

	/** Makes a working strategy from the info; into strategy, or a new one. */
	public Strategy instantiate(SynevioClient client, StrategyInfo info, Strategy strategy) {
		Strategy res = strategy == null ? new Strategy() : strategy;
		res.client = client;
		res.id = info.getId();
		res.si = info;
		res.stratType = info.getStratType();
		res.name = info.getName();
		res.typeTypes = typeTypes;
		return res;
	}

	// ---- actors

	/** Takes the actor in and gives it its id; an actor without a parent actor is a top actor. */
	long addActor(StrategyActor actor) {
		for (Map.Entry<Long, StrategyActor> e : actors.entrySet())
			if (e.getValue() == actor) return e.getKey();
		long aid = nextActorId++;
		actors.put(aid, actor);
		if (actor.parentActor == null) topActors.add(actor);
		return aid;
	}
	public StrategyActor getActor(Long actorId) { return actorId == null ? null : actors.get(actorId); }
	/** The actor of that id, if it is not done. */
	public StrategyActor getActiveActor(Long actorId) {
		StrategyActor a = getActor(actorId);
		return a == null || a.getIsDone() ? null : a;
	}
	public List<StrategyActor> getActors() { return new ArrayList<StrategyActor>(actors.values()); }
	/** Visits each actor of the tree under each top actor, parents before their sub-actors. */
	public void visitActors(StrategyActorVisitor visitor) {
		for (StrategyActor a : new ArrayList<StrategyActor>(topActors)) visitActors(a, visitor);
	}
	public static void visitActors(StrategyActor actor, StrategyActorVisitor visitor) {
		visitor.run(actor);
		for (StrategyActor sub : new ArrayList<StrategyActor>(actor.getSubActors())) visitActors(sub, visitor);
	}
	void onActorChangeActive(StrategyActor actor, PotentialState old, PotentialState state) {
		if (old != state)
			addEvent(actor.getParamPrefix() + StrategyActor.fn_Active, StrategyEvent2.combineSubVals(state.name()));
	}

	/** Brings back all actors of a strategy that was running; false if one cannot be. */
	public boolean reincarnate() {
		VarBool all = new VarBool(true);
		visitActors(new ReincarnateVisitor(this, all));
		return all.getValue();
	}
	public boolean reincarnateOnFormulasUpdated() {
		VarBool all = new VarBool(true);
		visitActors(new ReincarnateOnFormulasVisitor(this, all));
		return all.getValue();
	}
	/** An order request of an actor changed: the actors trading that symbol hear of it. */
	public void onUpdateOrderRecord(String specificSym, StrategyActor sa, OrderRecord or, OrderRequest orq) {
		visitActors(new StrategyOrderRecordVisitor(this, specificSym, sa, or, orq));
	}
	/** An order of an actor was updated: the position follows the fill, and the actors trading that symbol hear of it. */
	public void onUpdateOrderRecord(String specificSym, StrategyActor sa, OrderRecord or, OrderUpdate oupd) {
		StrategyPosition before = getPosition(specificSym, true).copy();
		StrategyPosition after = before;
		if (oupd.getFillQuantity() != null && oupd.getFillQuantity() != 0 && oupd.getFillPrice() != null) {
			int signed = sa.getOrderSide() == synevio.types.trading.OrderSide.SELL ? -oupd.getFillQuantity() : oupd.getFillQuantity();
			after = getPosition(specificSym, true).updateForFill(specificSym, signed, oupd.getFillPrice().doubleValue());
		}
		visitActors(new StrategyOrderUpdateVisitor(this, specificSym, sa, or, oupd, before, after, StrategyPosition.positionChanged(before, after)));
	}
	/** The position of the strategy in the symbol; a flat one is made if create. */
	public StrategyPosition getPosition(String exchSym, boolean create) {
		StrategyPosition p = positions.get(exchSym);
		if (p == null && create) {
			p = new StrategyPosition(id, null, exchSym, 0, 0);
			positions.put(exchSym, p);
		}
		return p;
	}

	// ---- events and running

	public void addEvent(String name, String value) {
		StrategyEvent2 e = new StrategyEvent2(id, 0, Utils.now(), name, value);
		e.eventId = si.eventId + 1;
		si.addEvent(e);
	}
	public void setStatus(String message) {
		StatusInfo cur = si.getStatus();
		setStatus(cur == null ? StrategyStatus.ACTIVE : cur.status, message);
	}
	public void setStatus(StrategyStatus status, String message) {
		StrategyParam p = null;
		for (StrategyParam q : si.getOutputParams()) if (q instanceof StatusParam) p = q;
		if (p == null) { p = new StatusParam(); si.getOutputParams().add(p); }
		p.setValue(new StatusInfo(status, message));
		addEvent(p.getName() + StrategyEvent2.OS, p.getValuesToString());
	}
	/** Stops the strategy: every actor is done, and the status tells how it ended. */
	public void stop(StrategyStatus status, String reason) {
		for (StrategyActor a : getActors())
			if (!a.getIsDone()) a.setActive(PotentialState.DONE, a.getId());
		setStatus(status, reason);
		if (executor != null) executor.shutdown();
	}
	public void submitOrderRequest(OrderRequest request) {
		if (client != null) client.submitOrderRequest(request);
	}
	private synchronized ScheduledExecutorService executor() {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "strategy-" + id);
				t.setDaemon(true);
				return t;
			});
		}
		return executor;
	}
	/** Runs r on the strategy's own thread, after the events queued before it. */
	public void queueEvent(Runnable r) {
		executor().execute(r);
	}
	public void queueScheduledEvent(long delayMs, long periodMs, Runnable r) {
		if (periodMs > 0) executor().scheduleAtFixedRate(r, delayMs, periodMs, TimeUnit.MILLISECONDS);
		else executor().schedule(r, delayMs, TimeUnit.MILLISECONDS);
	}

	// ---- values as indicator formulas

	/** A value as an indicator takes it: numbers as Double, anything else as its text. */
	public static Object convertToIndValue(Object val) {
		if (val == null) return null;
		if (val instanceof Number) return ((Number)val).doubleValue();
		if (val instanceof Boolean) return ((Boolean)val) ? 1.0 : 0.0;
		return val.toString();
	}
	/** A formula text that gives the value. */
	public static String valueToFormula(Object val) {
		if (val == null) return "";
		if (val instanceof Double) return BigDecimal.valueOf((Double)val).toPlainString();
		if (val instanceof Number) return new BigDecimal(val.toString()).toPlainString();
		return "'" + val + "'";
	}
}
