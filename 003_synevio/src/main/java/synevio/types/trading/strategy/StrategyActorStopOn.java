/*
 * Stops whatever stopWhat selects once every configured condition holds together: an optional
 * delay has elapsed, the absolute position in one symbol is within optional bounds, that position
 * has reached or crossed zero if required, and a listed set of actors are all done. Lifecycle
 * callbacks update the transient state (delayHasFired, goneFlat, curPositionSize) and then call or
 * queue checkForStop, which returns at the first unmet condition. instantiate configures an actor
 * from the parameters that getInputParams declares. reincarnate rebuilds the transient state by
 * replaying stored strategy events.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.trading.strategy.variables.EnumParam;
import synevio.types.trading.strategy.variables.LongParam;
import synevio.types.trading.strategy.variables.PickFromList;
import synevio.types.trading.strategy.variables.QuantityParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class StrategyActorStopOn extends StrategyActor {
    private static final long serialVersionUID = 1L;
    public static final String pn_Stop_What;
    public static final String pn_Stop_WhatVis;
    public static final String pn_Delay;
    public static final String pn_DelayVis;
    public static final String pn_Symbol;
    public static final String pn_SymbolVis;
    public static final String pn_MaxPosition;
    public static final String pn_MaxPositionVis;
    public static final String pn_MinPosition;
    public static final String pn_MinPositionVis;
    public static final String pn_ThruFlat;
    public static final String pn_ThruFlatVis;

    /**
     * Ids of actors that must all be done first; null means no such condition, and an empty
     * collection is stored as null.
     */
    private ArrayList<Long> actorIds;
    /**
     * Delay in milliseconds before the stop may fire; null means no delay condition.
     */
    private Long delay;
    private boolean needsFlat;
    /**
     * Upper bound on the absolute position; checkForStop passes only while curPositionSize <= this
     * value, and null disables the bound.
     */
    private Integer maxPositionSize;
    /**
     * Lower bound on the absolute position; checkForStop passes only while curPositionSize >= this
     * value, and null disables the bound.
     */
    private Integer minPositionSize;
    private StopWhat stopWhat;

    // transient stateful fields
    transient boolean delayHasFired;
    /**
     * Set once the watched position has reached zero or changed sign since the actor went live. It
     * is reset whenever the actor leaves the live state.
     */
    transient boolean goneFlat;
    /**
     * Last known absolute quantity of the watched symbol, compared against both bounds.
     */
    transient int curPositionSize;

    /**
     * Label table read by fixed index in initTypeType, checkForStop, getInputParams and
     * reincarnate, so its order must not change.
     */
    private static final String[] strings;

    static {
        // The pn_ names are the keys that instantiate looks up in the parameter list, and the
        // matching Vis names are their display names.
        pn_MaxPositionVis = decode("");
        pn_Stop_WhatVis = decode("");
        pn_Delay = decode("");
        pn_MinPositionVis = decode("");
        pn_MinPosition = decode("");
        pn_Stop_What = decode("");
        pn_MaxPosition = decode("");
        pn_Symbol = decode("");
        pn_DelayVis = decode("");
        pn_SymbolVis = decode("");
        pn_ThruFlat = decode("");
        pn_ThruFlatVis = decode("");
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("") };
    }

    // decodes the obfuscated string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            // The key repeats every five characters, so characters i and i+5 are XORed with the
            // same value. Because XOR is its own inverse, decoding a decoded string returns the
            // original.
            switch (i % 5) {
                case 0:
                    k = 40;
                    break;
                case 1:
                    k = 91;
                    break;
                case 2:
                    k = 63;
                    break;
                case 3:
                    k = 62;
                    break;
                default:
                    k = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        // Interning makes equal constants share one String instance.
        return new String(chars).intern();
    }

    public StrategyActorStopOn() {
        super();
        basicInit();
    }

    public StrategyActorStopOn(Strategy strat, String actorType,
            String paramPrefix) {
        super(strat, actorType, paramPrefix);
        basicInit();
    }
    
    @Override
    protected void initTypeType() {
        // Builds the type string by appending a fixed suffix to actorType.
        actorTypeTypes = actorType + strings[12];
    }

    public void setStopOnAllActorIdsStopped(
            Collection<Long> actorIds) {
        // A null or empty collection removes the actor condition. The notify flag below is set
        // only when there are ids to watch.
        if (actorIds == null || actorIds.size() == 0) {
            this.actorIds = null;
            return;
        }
        this.actorIds = new ArrayList<Long>(actorIds);
        stratContext.notifyAnyChangeActiveEnabled = true;
    }

    public void setStopOnAllActorsStopped(
            StrategyActor ... a) {
        // Calling with no actors gives an empty list, which clears the condition.
        ArrayList<Long> actorIds = new ArrayList<Long>(a.length);
        for (StrategyActor aa : a) {
            actorIds.add(aa.getId());
        }
        setStopOnAllActorIdsStopped(actorIds);
    }

    public void setStopOnAllActorsStopped(
            Collection<StrategyActor> actors) {
        if (actors == null) {
            setStopOnAllActorIdsStopped(null);
            return;
        }
        ArrayList<Long> actorIds = new ArrayList<Long>(actors.size());
        for (StrategyActor aa : actors) {
            actorIds.add(aa.getId());
        }
        setStopOnAllActorIdsStopped(actorIds);
    }

    public void setStopOnDelay(Long delay) {
        this.delay = delay;
    }

    public void setStopOnFlat(String exch, String sym,
            boolean stopOnFlat) {
        // Every symbol-based setter also calls setSpecificSymbol, so the last call decides the one
        // symbol that all position conditions share.
        this.needsFlat = stopOnFlat;
        setSpecificSymbol(exch, sym);
    }

    public void setStopOnPositionSizeGreaterThan(
            String exch, String sym, Integer minPositionSize) {
        this.minPositionSize = minPositionSize;
        setSpecificSymbol(exch, sym);
    }

    public void setStopOnPositionSizeLessThan(
            String exch, String sym, Integer maxPositionSize) {
        this.maxPositionSize = maxPositionSize;
        setSpecificSymbol(exch, sym);
    }

    private void basicInit() {
    }

    /**
     * Runs from the delay timer, from position updates and from watched actors changing state.
     * Example: with max 10 and min 2, a size of 5 passes both bounds, while 11 or 1 returns early.
     */
    public void checkForStop() {
        if (!delayHasFired)
            return;
        if (this.maxPositionSize != null &&
                this.curPositionSize > this.maxPositionSize.intValue())
            return;
        if (this.minPositionSize != null &&
                this.curPositionSize < this.minPositionSize.intValue())
            return;
        if (this.needsFlat && !this.goneFlat)
            return;
        if (actorIds != null && !allActorsStopped())
            return;
        
        // Summary text that names stopWhat and only the conditions that are set, e.g. a null delay
        // adds nothing.
        String what = stopWhat.name() + strings[2]
                + (delay == null ? "" : strings[3] + delay + "")
                + (maxPositionSize == null ? "" : strings[1] + maxPositionSize + "")
                + (minPositionSize == null ? "" : strings[5] + minPositionSize + "")
                + (!needsFlat ? "" : strings[4])
                + (actorIds == null ? "" : " " + actorIds.size() + strings[0]);
        this.onStopWhat(stopWhat, StrategyStatus.COMPLETE_SUCCESS, what);
    }

    /**
     * An id that getActiveActor does not resolve counts as stopped, so only a found actor that is
     * not done blocks the stop.
     */
    private boolean allActorsStopped() {
        if (actorIds == null)
            return true;
        for (Long id : actorIds) {
            StrategyActor actor = strat().getActiveActor(id);
            if (actor != null && !actor.getIsDone())
                return false;
        }
        return true;
    }

    @Override
    public void onChangeActive(PotentialState oldActive,
            boolean isLive) {
        // This branch runs when oldActive is LIVE and isLive is true. With a null delay the delay
        // condition is met immediately; otherwise a timer is queued.
        if (oldActive == PotentialState.LIVE && isLive) {
            delayHasFired = (this.delay == null);
            if (!delayHasFired) {
                queueDelayEvent(this.delay);
            }
            String sym = this.getSpecificExchSym();
            if (sym != null) {
                // Takes a snapshot of the current position so the bounds apply even before the
                // first position update arrives. goneFlat is reset, so a crossing has to be seen
                // again.
                curPositionSize = Math.abs(
                        strat().getPosition(sym, true).quantity);
                goneFlat = false;
            } else {
                assert(!needsFlat);
                assert(this.maxPositionSize == null);
            }
        } else if (oldActive.isWaitOrDoneOrStopping()) {
            delayHasFired = false;
            goneFlat = false;
        }
    }

    private void queueDelayEvent(long ms) {
        // When the timer fires it marks the delay as met and checks directly instead of queueing
        // another event.
        this.queueScheduledEvent(ms, 0, new Runnable() {
            public void run() {
                delayHasFired = true;
                checkForStop();
            }
        });
    }

    @Override
    public void onAnyChangeActive(StrategyActor changed,
            boolean isLive) {
        // Only changes to watched actors trigger a check, and the check is queued rather than run
        // inline.
        if (actorIds != null && actorIds.contains(changed.getId()))
            queueCheckForStop();
    }

    private void queueCheckForStop() {
        this.queueEvent(new Runnable() {
            public void run() {
                checkForStop();
            }
        });
    }
    
    @Override
    public void onUpdatePosition(StrategyPosition oldPos,
            StrategyPosition newPos) {
        // Position changes are ignored while the actor is waiting or done.
        if (this.getActive().isWaitOrDone())
            return;
        String sym = this.getSpecificExchSym();
        if (sym == null)
            return;
        if (!sym.equals(newPos.getExchSym()))
            return;

        // Example: old 5 and new -3 give a product of -15 < 0, so the position counts as flat. A
        // move from old 0 never counts as flat.
        if (needsFlat && !goneFlat && oldPos.getQuantity() != 0 &&
                (newPos.getQuantity() == 0 ||
                        newPos.getQuantity() * oldPos.getQuantity() < 0))
            goneFlat = true;
        // The size is tracked on every matching update, even when no flat condition is set.
        curPositionSize = Math.abs(newPos.quantity);

        queueCheckForStop();
    }
    
    
    /*** Templated functions ***/

    @Override
    public StrategyActorStopOn instantiate(Strategy strat,
            PotentialState active, List<StrategyParam> params,
            String actorType, String paramPrefix, StrategyActor existingInstance) {
        // Reuses existingInstance when one is given; otherwise it creates a new actor.
        StrategyActorStopOn actor =
                existingInstance == null ? new StrategyActorStopOn(strat,
                        actorType, paramPrefix)
                        : (StrategyActorStopOn) existingInstance;
        super.instantiate(strat, active, params, actorType, paramPrefix, actor);

        // Falls back to StopStrategy when the parameter is missing.
        actor.stopWhat = this.getEnumParamValue(pn_Stop_What, params, StopWhat.StopStrategy);
        Long delay = this.getLongParamValue(pn_Delay, params);
        // The delay parameter defaults to -1, so only positive values arm a delay.
        if (delay > 0)
            actor.setStopOnDelay(delay);
        
        String symbol = this.getStringParamValue(pn_Symbol, params);
        // An empty symbol, or one with no security definition, becomes null, which disables every
        // position condition below.
        if (symbol != null && symbol.length() > 0) {
            // check that this symbol exists
            if (strat.getSynevioClient().getSecurityDefinition(Utils.decodeExchange(symbol), Utils.decodeSymbol(symbol)) == null)
                symbol = null;
        } else
            symbol = null;
        
        Integer maxPosition = this.getIntParamValue(pn_MaxPosition, params);
        Integer minPosition = this.getIntParamValue(pn_MinPosition, params);
        // A negative value, including the default -1, leaves the bound unset on the actor.
        if (maxPosition < 0 || symbol == null) {
            maxPositionSize = null;
        } else {
            actor.setStopOnPositionSizeLessThan(Utils.decodeExchange(symbol),
                    Utils.decodeSymbol(symbol), maxPosition);
        }
        if (minPosition < 0 || symbol == null) {
            minPositionSize = null;
        } else {
            actor.setStopOnPositionSizeGreaterThan(Utils.decodeExchange(symbol),
                    Utils.decodeSymbol(symbol), minPosition);
        }

        // The flat condition needs both the parameter set to true and a valid symbol.
        if (this.getBooleanParamValue(pn_ThruFlat, params) && symbol != null)
            actor.setStopOnFlat(Utils.decodeExchange(symbol), Utils.decodeSymbol(symbol), true);

        return actor;
    }

    @Override
    public List<StrategyParam> getInputParams() {
        List<StrategyParam> params = super.getInputParams();

        // Invalid is passed to the constructor and then removed, so the user chooses from the
        // three remaining values.
        EnumParam<StopWhat> stopActor =
                new EnumParam<StopWhat>(pn_Stop_What,
                        StopWhat.StopStrategy,
                        StopWhat.Invalid);
        stopActor.setVisibleName(pn_Stop_WhatVis);
        stopActor.updateChoiceString(StopWhat.StopStrategy, strings[7]);
        stopActor.updateChoiceString(StopWhat.StopSuperActor,
                strings[9]);
        stopActor.updateChoiceString(StopWhat.StopSelf, strings[10]);
        stopActor.removeValue(StopWhat.Invalid);
        params.add(stopActor);

        // A default and minimum of -1 mean "no delay" to instantiate.
        LongParam delay = new LongParam(pn_Delay, -1L, -1L, Long.MAX_VALUE);
        delay.setVisibleName(pn_DelayVis);
        params.add(delay);

        SymbolParam symbol = new SymbolParam(pn_Symbol);
        symbol.setVisibleName(pn_SymbolVis);
        params.add(symbol);

        // -1 marks the bound as unused, matching the negative check in instantiate.
        QuantityParam maxPosition = new QuantityParam(pn_MaxPosition, -1,
                -1, Integer.MAX_VALUE);
        maxPosition.setVisibleName(pn_MaxPositionVis);
        params.add(maxPosition);

        QuantityParam minPosition = new QuantityParam(pn_MinPosition, -1,
                -1, Integer.MAX_VALUE);
        minPosition.setVisibleName(pn_MinPositionVis);
        params.add(minPosition);

        // The two labels map by position to the values true and false below.
        List<Object> choiceLabels = new LinkedList<Object>();
        choiceLabels.add(strings[6]);
        choiceLabels.add(strings[8]);

        List<Object> choiceValues = new LinkedList<Object>();
        choiceValues.add(true);
        choiceValues.add(false);

        List<String> isAdvanced = new LinkedList<String>();

        PickFromList thruFlat = new PickFromList(pn_ThruFlat, choiceLabels,
                choiceValues, isAdvanced, false, null, null, false);
        thruFlat.setVisibleName(pn_ThruFlatVis);
        params.add(thruFlat);

        return params;
    }

    @Override
    public List<StrategyParam> getOutputParams(
            List<StrategyParam> input) {
        return super.getOutputParams(input);
    }

    @Override
    public boolean isSimpleParams() {
        return true;
    }
    

    /*** Reincarnate ***/
    
    @Override
    public boolean reincarnate() {
        boolean modified = super.reincarnate();

        String sym = this.getSpecificExchSym();
        if (sym != null) {
            PotentialState curActive = PotentialState.WAIT;
            // The activity events for this actor are named by its parameter prefix plus a fixed
            // suffix.
            String activeEvent = this.getParamPrefix() + strings[11];
            StrategyPosition prevPos = null;
            
            // replay past events to restore the live time and position state
            long lastLiveTime = 0;
            // Replays events in stored order. The last non-waiting activity event sets
            // lastLiveTime, and any waiting, done or stopping event clears the flat and delay
            // flags.
            for (StrategyEvent2 event : strat().si.getEventsInternal()) {
                if (event.getName().equals(activeEvent)) {
                    curActive = event.getEnum(PotentialState.class);
                    if (curActive.isWaitOrDoneOrStopping()) {
                        this.delayHasFired = false;
                        this.goneFlat = false;
                    } else {
                        lastLiveTime = event.eventTime;
                    }
                }
                if (event.isPositionEvent()) {
                    StrategyPosition p = event.getPos();
                    // Only positions seen while live update the state. prevPos is tracked in every
                    // state, so the first live update is compared with the last earlier position.
                    if (curActive.isLive() && sym.equals(p.getExchSym())) {
                        if (needsFlat) {
                            // gone flat once the position reaches zero or changes sign
                            if (!goneFlat && prevPos != null && prevPos.getQuantity() != 0 &&
                                    (p.getQuantity() == 0 ||
                                            p.getQuantity() * prevPos.getQuantity() < 0))
                                goneFlat = true;
                        }
                        curPositionSize = Math.abs(p.getQuantity());
                    }
                    if (sym.equals(p.getExchSym()))
                        prevPos = p;
                }
            }

            // Example: a delay of 300000 ms with the actor live since 120000 ms ago leaves 180000
            // ms, which is queued. If only 10000 ms remain, the 30000 ms floor is used instead.
            if (active == PotentialState.LIVE) {
                // check delay register
                long remainingMs = (delay == null) ? 0 : (lastLiveTime + delay - Utils.now());
                delayHasFired = (remainingMs <= 0);
                if (!delayHasFired) {
                    queueDelayEvent(Math.max(30 * 1000, remainingMs));
                }
            }
        }

        return modified;
    }
    
    /*** Final methods ***/
    
    @Override
    protected StrategyActor getTracedInstance() {
        return new StrategyActorStopOn();
    }
}
