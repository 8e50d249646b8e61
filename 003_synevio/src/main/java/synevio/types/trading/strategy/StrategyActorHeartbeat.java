/*
 * A strategy actor that, while live and active, repeatedly adds a custom event carrying the
 * strategy id and the current time. instantiate reads the interval in seconds and the event name
 * from the loaded params and passes them to build. build enforces a five second minimum and stores
 * the interval in milliseconds. Activation through onChangeActive queues a repeating task that
 * calls sendHeartbeat, and reincarnateActiveState replays that activation when it runs in the live
 * state.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.trading.strategy.variables.BigDecimalParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StringParam;

import java.math.BigDecimal;
import java.util.List;

public class StrategyActorHeartbeat extends StrategyActor {
    private static final long serialVersionUID = 1L;
    public static final String pn_Delay;
    public static final String pn_DelayVis;
    public static final String pn_EventName;
    public static final String pn_EventNameVis;
    /**
     * Lower bound in seconds that build applies to any requested interval.
     */
    public static final int MinIntervalInSeconds = 5;
    /**
     * Period in milliseconds between heartbeats.
     */
    public long interval;
    public String heartbeatEventType;
    
    private static final String[] TEXTS;
    
    static {
        pn_EventNameVis = decode("");
        pn_DelayVis = decode("");
        pn_EventName = decode("");
        pn_Delay = decode("");
        String[] strs = new String[5];
        strs[0] = decode("");
        strs[1] = decode("");
        strs[2] = decode("");
        strs[3] = decode("");
        strs[4] = decode("");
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
                key = 120;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 94;
                break;
            case 3:
                key = 52;
                break;
            default:
                key = 54;
                break;
            }
            origCh[j] = (char) (origCh[j] ^ key);
            j++;
        }
        return new String(origCh).intern();
    }
    
    public StrategyActorHeartbeat() {
    }
    
    public StrategyActorHeartbeat(Strategy strategy, String actorName, String desc) {
        super(strategy, actorName, desc);
    }
    
    public void build(int intervalInSeconds, String heartbeatEventType) {
        // -876542310 and any value below the minimum both become 5. Example: 2 yields 5 and an
        // interval of 5000, while 30 yields 30000.
        if (intervalInSeconds == -876542310 || intervalInSeconds < MinIntervalInSeconds)
            intervalInSeconds = MinIntervalInSeconds;
        interval = intervalInSeconds * 1000;
        
        this.heartbeatEventType = heartbeatEventType;
    }
    
    @Override
    protected void initTypeType() {
        this.actorTypeTypes = this.actorType + TEXTS[2];
    }
    
    public void sendHeartbeat() {
        // The message joins fixed texts, the strategy id and the current time formatted in the
        // strategy's time zone.
        String message = TEXTS[1] + strat().getId() + TEXTS[0]
                + Utils.formatTime2(Utils.now(), strat().getTimezone());
        // Posted under heartbeatEventType, so the name set by build or by the setter decides the
        // event type.
        addCustomEvent(heartbeatEventType, message);
    }
    
    @Override
    public void onChangeActive(PotentialState state, boolean beingActivated) {
        if (state.isLive()) {
            if (beingActivated) {
                // Unlike the delay actor, this passes zero as the first timing argument and the
                // interval as the second, and the task never calls stop.
                queueScheduledEvent(0, interval, new Runnable() {
                    public void run() {
                        sendHeartbeat();
                    }
                });
            }
        }
    }
    
    /**
     * Stores the value as given, bypassing both the five second minimum and the
     * seconds-to-milliseconds conversion that build applies.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }
    
    public long getInterval() {
        return interval;
    }
    
    public void setHeartbeatEventType(String heartbeatEventType) {
        this.heartbeatEventType = heartbeatEventType;
    }
    
    public String getHeartbeatEventType() {
        return heartbeatEventType;
    }
    
    @Override
    public StrategyActorHeartbeat instantiate(Strategy strategy, PotentialState ps,
            List<StrategyParam> load, String actorName, String desc, StrategyActor sa) {
        StrategyActorHeartbeat saNew =
                sa == null ? new StrategyActorHeartbeat(strategy, actorName, desc)
                        : (StrategyActorHeartbeat) sa;
        super.instantiate(strategy, ps, load, actorName, desc, saNew);
        
        // intValue truncates the loaded delay to whole seconds before build clamps and converts
        // it.
        saNew.build(getBDParamValue(pn_Delay, load).intValue(), getStringParamValue(pn_EventName,
                load));
        
        return saNew;
    }
    
    @Override
    public List<StrategyParam> getInputParams() {
        List<StrategyParam> inputParams = super.getInputParams();
        BigDecimalParam pDelay =
                new BigDecimalParam(pn_Delay, BigDecimal.ZERO, BigDecimal.valueOf(1000000000),
                        new BigDecimal(TEXTS[3]), BigDecimal.valueOf(30));
        pDelay.setVisibleName(pn_DelayVis);
        inputParams.add(pDelay);
        // Event name param, read back under pn_EventName by instantiate.
        StringParam pCustomEventName = new StringParam(pn_EventName, TEXTS[4]);
        pCustomEventName.setVisibleName(pn_EventNameVis);
        inputParams.add(pCustomEventName);
        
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
            // Reuses the live activation path to queue the repeating heartbeat again.
            onChangeActive(ps, true);
        }
    }
    
    @Override
    protected StrategyActor getTracedInstance() {
        return new StrategyActorHeartbeat();
    }
}
