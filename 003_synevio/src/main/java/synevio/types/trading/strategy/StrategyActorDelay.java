/*
 * A strategy actor that, once activated in a live state, schedules one event after a configurable
 * delay and stops itself when that event fires. Activation goes from onChangeActive to startDelay,
 * which queues a runnable that calls stop on this actor. After a restart, reincarnateActiveState
 * rebuilds the remaining wait from the event history. instantiate and getInputParams carry the
 * delay through the strategy's parameter list, and the static block fills the parameter names and
 * texts through decode before any instance exists.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.trading.strategy.variables.BigDecimalParam;
import synevio.types.trading.strategy.variables.StrategyParam;

import java.math.BigDecimal;
import java.util.List;

public class StrategyActorDelay extends StrategyActor {
    private static final long serialVersionUID = 1L;
    public static final String pn_Delay;
    public static final String pn_DelayVis;
    /**
     * Wait in milliseconds before the actor stops; the 30000 default matches the 30 second floor
     * used on resume.
     */
    public long delay;
    
    private static final String[] TEXTS;
    
    static {
        pn_DelayVis = decode("");
        pn_Delay = decode("");
        String[] strs = new String[2];
        strs[0] = decode("");
        strs[1] = decode("");
        TEXTS = strs;
    }
    
    // xors each char with a repeating five-value key; the loop body runs once per character
    private static String decode(String str0) {
        char[] origCh = str0.toCharArray();
        int j = 0;
        while (j < origCh.length) {
            int key;
            switch (j % 5) {
            case 0:
                key = 106;
                break;
            case 1:
                key = 47;
                break;
            case 2:
                key = 80;
                break;
            case 3:
                key = 47;
                break;
            default:
                key = 31;
                break;
            }
            origCh[j] = (char) (origCh[j] ^ key);
            j++;
        }
        // The output has the same length as the input, and interning makes equal decoded names
        // share one String instance.
        return new String(origCh).intern();
    }
    
    public StrategyActorDelay() {
    }
    
    public StrategyActorDelay(Strategy strategy, String actorName, String desc) {
        // Defaults the delay to 30000 ms when none is given.
        this(strategy, actorName, desc, 30000);
    }
    
    public StrategyActorDelay(Strategy strategy, String actorName, String desc, long delay) {
        super(strategy, actorName, desc);
        this.delay = delay;
    }
    
    @Override
    protected void initTypeType() {
        this.actorTypeTypes = this.actorType + TEXTS[1];
    }
    
    @Override
    public void onChangeActive(PotentialState state, boolean beingActivated) {
        // Only a live state that is being activated starts the timer; deactivation and non-live
        // states schedule nothing here.
        if (state.isLive()) {
            if (beingActivated)
                startDelay(delay);
        }
    }
    
    private void startDelay(long delay) {
        // The value -876542310 is replaced by a 10000 ms wait before scheduling.
        if (delay == -876542310L)
            delay = 10000L;
        // Queued with the delay as the first timing argument and zero as the second; the runnable
        // stops this actor under stopName.
        queueScheduledEvent(delay, 0, new Runnable() {
            private final static String stopName;
            static {
                char[] origCh = "".toCharArray();
                int j = 0;
                // same repeating-key xor as the outer class, with its own key
                while (j < origCh.length) {
                    int key;
                    switch (j % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 91;
                        break;
                    }
                    origCh[j] = (char) (origCh[j] ^ key);
                    j++;
                }
                
                String tmp = new String(origCh).intern();
                stopName = tmp;
            }
            
            public void run() {
                // getId resolves to the enclosing actor, because the anonymous Runnable declares
                // none of its own.
                StrategyActorDelay.this.stop(getId(), stopName);
            }
        });
    }
    
    @Override
    public StrategyActorDelay instantiate(Strategy strategy, PotentialState ps,
            List<StrategyParam> load, String actorName, String desc, StrategyActor sa) {
        StrategyActorDelay saNew =
                sa == null ? new StrategyActorDelay(strategy, actorName, desc) : (StrategyActorDelay) sa;
        super.instantiate(strategy, ps, load, actorName, desc, saNew);
        
        // longValue truncates the loaded BigDecimal to whole milliseconds.
        saNew.delay = getBDParamValue(pn_Delay, load).longValue();
        
        return saNew;
    }
    
    @Override
    public List<StrategyParam> getInputParams() {
        List<StrategyParam> inputParams = super.getInputParams();
        BigDecimalParam pDelay =
                new BigDecimalParam(pn_Delay, BigDecimal.ZERO, BigDecimal.valueOf(1000000000),
                        new BigDecimal(""), BigDecimal.valueOf(30000));
        pDelay.setVisibleName(pn_DelayVis);
        // Appends the single delay param to the inherited list, under the same name that
        // instantiate reads back.
        inputParams.add(pDelay);
        
        return inputParams;
    }
    
    @Override
    public List<StrategyParam> getOutputParams(List<StrategyParam> load) {
        return super.getOutputParams(load);
    }
    
    @Override
    public boolean isSimpleParams() {
        return true;
    }
    
    @Override
    protected void reincarnateActiveState(PotentialState ps) {
        super.reincarnateActiveState(ps);
        
        if (ps == PotentialState.LIVE) {
            // take the time of the last delay event in the history and resume
            // the remaining delay, waiting at least 30 seconds
            
            String eventType = this.getParamPrefix() + TEXTS[0];
            
            // Stays 0 if no event matches, which drives the sum far below zero so the 30000 floor
            // applies.
            long latestEventTime = 0;
            for (StrategyEvent2 event : strat().si.getEventsInternal()) {
                if (event.getName().equals(eventType)) {
                    // Keeps the last matching event in iteration order, which is not necessarily
                    // the largest time.
                    latestEventTime = event.eventTime;
                }
            }
            
            // Example: with delay 60000 and the last event at T, a current time of T+20000 gives
            // 40000; at T+50000 the result of 10000 is raised to 30000.
            startDelay(Math.max(30000L, latestEventTime
                    + (delay == -876542310 ? 10000 : delay) - Utils.now()));
        }
    }
    
    @Override
    protected StrategyActor getTracedInstance() {
        // Returns an unconfigured instance built with the no-arg constructor.
        return new StrategyActorDelay();
    }
}
