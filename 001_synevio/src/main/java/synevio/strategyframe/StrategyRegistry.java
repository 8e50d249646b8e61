/*
 * Keeps a map of StrategyInfo entries keyed by strategy id. It fills the map by subscribing to the
 * current trader's strategies through Lorritix.client as soon as it is constructed. updateStrategy
 * walks the incoming info's events from startIdx. A strategy-info event stores the result of
 * info.copy() and ends the walk. Any other event is appended to the stored info for its strategy
 * id, or logged as an error when no info is stored for that id. A flag records that the
 * prior-events notice has arrived, and the static initializer prepares the log prefix, three
 * localized texts and the logger.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.trading.strategy.StrategyEvent2;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StrategyRegistry implements StrategyListener {
    public static final String TITLE;
    public static final String HEADER;
    public static final String FOOTER;
    public static Logger log;
    LinkedHashMap<Long, StrategyPlaceholder> eventsByStrategy;
    private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
    /**
     * Keeps insertion order; the put in updateStrategy synchronizes on this map.
     */
    LinkedHashMap<Long, StrategyInfo> strategyInfos;
    private boolean priorEventsSent = false;
    private static final String LOG_PREFIX;

    public StrategyRegistry() {
        this.eventsByStrategy = new LinkedHashMap<Long, StrategyPlaceholder>();
        this.strategyInfos = new LinkedHashMap<Long, StrategyInfo>();
        Lorritix.client.subscribeToStrategies(this, Lorritix.client.getTrader(), true, true);
    }

    public void updateStrategy(StrategyInfo info, int startIdx) {
        while (true) {
            // startIdx advances once per event, and the return below is the loop's only exit, so
            // the walk relies on a strategy-info event at or after startIdx.
            final StrategyEvent2 event = info.getEvent(startIdx++);
            StrategyInfo strategyInfo;
            if (event.isEventType(StrategyEvent2.STRATEGY_INFO)) {
                // An earlier entry with the same id is replaced.
                strategyInfo = info.copy();
                synchronized (this.strategyInfos) {
                    this.strategyInfos.put(strategyInfo.getId(), strategyInfo);
                }
                return;
            }
            // An event whose strategy has no stored info is not kept; only an error line made of
            // the prefix and the strategy id is logged.
            strategyInfo = this.strategyInfos.get(event.stratId);
            if (strategyInfo != null) {
                strategyInfo.addEvent(event);
                continue;
            }
            StrategyRegistry.log.error(String.valueOf(StrategyRegistry.LOG_PREFIX) + event.stratId);
        }
    }

    public void sendPriorStrategyEventsComplete(final boolean complete) {
        // The complete argument is ignored; only the arrival of the notice is recorded.
        this.priorEventsSent = true;
    }

    // Decodes the obfuscated texts and sets up logging
    static {
        // The key state machine runs five passes, and each pass first XORs every character with a
        // mask that cycles through five values by position. The first pass sets the log prefix.
        // The next three look up the title, header and footer through SynevioLocales.getText and
        // trim them. The last pass initializes logging with its text and creates the logger, then
        // leaves the loop, so log is set before any instance can use it.
        String logPrefix = null;
        String title = null;
        String header = null;
        String footer = null;
        String text = "";
        int key = -1;
        decode: for (;;) {
            char[] chars = text.toCharArray();
            int i = 0;
            for (int cnt = chars.length; cnt > i; i++) {
                int mask;
                switch (i % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 23;
                }
                chars[i] = ((char) (chars[i] ^ mask));
            }
            text = new String(chars).intern();
            switch (key) {
            case 0:
                title = SynevioLocales.getText(text).trim();
                text = "";
                key = 1;
                break;
            case 1:
                header = SynevioLocales.getText(text).trim();
                text = "";
                key = 2;
                break;
            case 2:
                footer = SynevioLocales.getText(text).trim();
                text = "";
                key = 3;
                break;
            case 3:
                Utils.initLogging(text);
                StrategyRegistry.log = LogManager.getLogger(StrategyRegistry.class.getName());
                break decode;
            default:
                logPrefix = text;
                text = "";
                key = 0;
            }
        }
        LOG_PREFIX = logPrefix;
        TITLE = title;
        HEADER = header;
        FOOTER = footer;
    }
}
