/*
 * Tracks the account's position in the source instrument's exchange-and-symbol and turns it into
 * four outputs per bar: the main line, the net position line, the pnl line and two leg signals.
 * accept attaches an AccountPositions once a security definition is found, registers this object
 * as a listener and starts an AccountReinitTask thread. evaluate then processes fills up to each
 * bar's end and compares the consolidated long and short positions with the previous state's.
 * initialize must have set series for accept to attach. Account and status callbacks route to
 * shutdown, which invalidates the indicator.
 */
package zenvolio.indicator;

import synevio.AccountListener;
import synevio.AppConfig;
import synevio.Lorritix;
import synevio.types.TimeStuff;
import synevio.types.Utils;
import synevio.types.account.AccountPositions;
import synevio.types.account.AccountPositionsChangeEvent;
import synevio.types.account.AccountPositionsChangeListener;
import synevio.types.account.AccountPositionsPriceChangeEvent;
import synevio.types.account.Position;
import synevio.types.account.PositionSet;
import synevio.types.account.UserAndGroup;
import synevio.types.trading.SecurityDefinition;
import zenvolio.quotes.IndicatorCallback;
import zenvolio.quotes.Instrument;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

import java.math.BigDecimal;
import java.util.List;

/**
 * Follows the account's positions in the source's symbol and publishes the net position, the pnl and the
 * fills of both legs as signals.
 */
public class AccountPositionsIndicator extends Indicator implements AccountPositionsChangeListener, AccountListener {

    /**
     * Created only in accept and nulled in resetAccount; while non-null this object is registered
     * as its listener.
     */
    protected AccountPositions accountPositions;
    /**
     * Encoded exchange and symbol the positions are attached to; null means detached, and accept
     * only attaches while it is null.
     */
    protected String symbol;
    /**
     * Last encoded symbol that had no security definition; it is assigned only in accept, so
     * accept keeps returning false for that symbol.
     */
    protected String lastSymbol;
    /**
     * One buffer reused for every leg value: price and strength are overwritten before each
     * storeCode call.
     */
    protected SignalValue signal = new SignalValue();

    /**
     * Set by initialize from the registered plot parameter; while null, accept returns false and
     * collectQuotes does nothing.
     */
    public IndicatorSource series;
    /**
     * Receives the signed net quantity on each evaluated bar.
     */
    public ChainIndicator netPositionSignal = new ChainIndicator(this, this.getId() + STRINGS[17]);
    public ChainIndicator pnlSignal = new ChainIndicator(this, this.getId() + STRINGS[15]);
    /**
     * Strength is the bar's change in the first consolidated long/short position's quantity.
     */
    public SignalIndicator firstLegSignal = new SignalIndicator(this.getId() + STRINGS[16], STRINGS[16], STRINGS[16]);
    /**
     * Strength is the negated change in the second consolidated position's quantity.
     */
    public SignalIndicator secondLegSignal = new SignalIndicator(this.getId() + STRINGS[18], STRINGS[18], STRINGS[18]);

    private static final String[] STRINGS;

    static {
        String[] strings = new String[21];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        STRINGS = strings;
    }

    // XOR-decodes an entry of the string table
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern() makes equal decoded entries share one String instance.
        return new String(chars).intern();
    }

    public AccountPositionsIndicator(String s) {
        this(s, STRINGS[20], STRINGS[19]);
    }

    /**
     * Child lines are added first so the loop below links each of them back to this indicator,
     * then resetAccount leaves the indicator detached.
     */
    public AccountPositionsIndicator(String s, String c, String m) {
        super(s, c, m);
        lines.add(netPositionSignal);
        lines.add(pnlSignal);
        lines.add(firstLegSignal);
        lines.add(secondLegSignal);
        for (Indicator line : lines) line.link(this);
        symbol = null;
        resetAccount();
    }

    @Override
    public void finalize() throws Throwable {
        // Only an attached indicator is invalidated on collection.
        if (symbol != null) shutdown();
        super.finalize();
    }

    @Override
    public synchronized void registerPlots(ParameterSet overviewSettings) {
        String code=getId();
        LevelSeries source = new LevelSeries(null, code, STRINGS[12], STRINGS[11], 3, Indicator.class);
        overviewSettings.add(source);
        super.registerPlots(overviewSettings);
    }

    @Override
    public void initialize() {
        super.initialize();

        Indicator aSource = getIndicator(STRINGS[12]);
        // Any result that is not an IndicatorSource leaves series null and the account detached.
        series = aSource instanceof IndicatorSource ? (IndicatorSource) aSource : null;
        if (series == null) {
            resetAccount();
            return;
        } else {
            leftChildren.add(series);
        }

        Instrument model = series.instrument;
        String target = model == null
            ? STRINGS[14]
            : Utils.encodeExchangeAndSymbol(model.exchange, model.symbol);

        final String inputKey = STRINGS[13];
        // Both leg signals read from the same source series.
        firstLegSignal.setInput(inputKey, series);
        secondLegSignal.setInput(inputKey, series);
        // a changed symbol drops the account positions
        if (target == null || symbol == null || !target.equals(symbol)) {
            // Re-initialising with an unchanged symbol keeps the attached positions and their fill
            // state.
            resetAccount();
        }
    }

    @Override
    public IndicatorState createState() {
        return new PositionSnapshot();
    }

    @Override
    public boolean accept(IndicatorState previousIn, IndicatorState currentIn, double backfillTimestamp) {
        if (series != null && series.instrument != null) {
            if (currentIn.finished) return false;
        } else {
            return false;
        }

        String aSymbol = Utils.encodeExchangeAndSymbol(series.instrument.exchange, series.instrument.symbol);
        if (aSymbol != null && symbol != null && !aSymbol.equals(symbol)) {
            // ferret out parameter changes
            resetAccount();
        }

        // Lorritix.account is compared on every call, so switching accounts detaches here and the
        // next call re-attaches.
        if (accountPositions != null && !accountPositions.getAccount().equals(Lorritix.account)) {
            // the account changed
            resetAccount();
        }

        // a symbol without a security definition is looked up only once
        if (aSymbol != null && lastSymbol != null && aSymbol.equals(lastSymbol)) return false;

        // Attach branch: true is returned straight after the reinit thread starts, so evaluate
        // emits constant outputs until isInited turns true.
        if (aSymbol != null && symbol == null) {
            // attach to this securitydefinition
            String exchangeCode = Utils.decodeExchange(aSymbol);
            String symbolCode = Utils.decodeSymbol(aSymbol);
            SecurityDefinition icd = Lorritix.client.getSecurityDefinition(exchangeCode, symbolCode);
            if (icd != null) {
                Lorritix.getLogger().info(STRINGS[10] + aSymbol);
                // kill anything currently running
                resetAccount();
                symbol = aSymbol;
                Lorritix.getLogger().info(STRINGS[9] + symbol + STRINGS[8]);
                accountPositions = new AccountPositions(Lorritix.account, icd.getCurrencyCode(), symbol, Lorritix.client);
                // Incremental mode is what lets evaluate advance fills bar by bar with
                // processFillsIncremental.
                accountPositions.setIsIncremental();
                accountPositions.addListener(this);
                if (AppConfig.mainFrame != null) AppConfig.mainFrame.addListener(this);
                // The thread starts only after both listeners are registered.
                new Thread(new AccountReinitTask(this)).start();
                return true;
            } else {
                lastSymbol = aSymbol; // don't look it up again
            }
            return false;
        }

        // Reached with aSymbol null or with positions attached; true with no positions still lets
        // evaluate run its not-ready branch.
        if (accountPositions == null) {
            return true;
        }

        boolean initialized = accountPositions.isInited();
        if (initialized) {
            // Each accepted pass on an initialised account rewinds the incremental fills before
            // evaluate replays them bar by bar.
            accountPositions.rewindFillsIncremental();
        }

        return true;
    }

    @Override
    public boolean evaluate(IndicatorState previousIn, IndicatorState currentIn, double timingIndex) {
        // Reuses the inherited sample buffers; the source sample for this bar is read into input.
        ValueSnapshot input = oldSample;
        ValueSnapshot output = sample;
        series.readSample(currentIn.index, input);
        // Not-ready branch: every output gets the constant -8.7654231E08 and both legs get
        // strength 0.
        if (accountPositions == null || !accountPositions.isInited()) {
            output.copyFrom(input);
            output.value = -8.7654231E08;

            emit(output);
            netPositionSignal.emit(output);

            pnlSignal.emit(output);

            signal.price = output.value;
            signal.strength = 0;
            firstLegSignal.storeCode(currentIn.index, signal);
            secondLegSignal.storeCode(currentIn.index, signal);
            return true;
        }

        PositionSnapshot previous = (PositionSnapshot) previousIn;
        PositionSnapshot current = (PositionSnapshot) currentIn;
        output.copyFrom(input);
        Position oldP0 = null;
        Position oldP1 = null;
        // The first evaluated bar has no previous positions, so the current consolidated ones
        // become the baseline and that bar's deltas start from them.
        if (previous.entryPosition == null) {
            PositionSet fubar = accountPositions.getConsolidatedLongShortPositions();
            previous.entryPosition = (Position) fubar.get(0);
            previous.exitPosition = (Position) fubar.get(1);
            Lorritix.getLogger().info(STRINGS[1] + current.index + STRINGS[7] +
                TimeStuff.millisToDateTime((long) current.time) + STRINGS[3] + previous.entryPosition.toString() +
                STRINGS[2] + previous.exitPosition.toString());
        }
        oldP0 = previous.entryPosition;
        oldP1 = previous.exitPosition;

        // Processes fills up to the bar's end (bar time plus barPeriod); the returned flag only
        // decides the logging below.
        boolean processed = accountPositions.processFillsIncremental(output.time + series.barPeriod);
        PositionSet aPositions = accountPositions.getConsolidatedLongShortPositions();
        Position p0 = (Position) aPositions.get(0);
        Position p1 = (Position) aPositions.get(1);

        current.entryPosition = p0;
        current.exitPosition = p1;

        if (processed) {

            Lorritix.getLogger().info(STRINGS[1] + current.index + STRINGS[7] +
                TimeStuff.millisToDateTime((long) current.time) + STRINGS[6] + current.finished);
            Lorritix.getLogger().info(STRINGS[4] + oldP0.toString() + STRINGS[2] + oldP1.toString());
            Lorritix.getLogger().info(STRINGS[0] + p0.toString() + STRINGS[2] + p1.toString());
        }

        Position netPosition = (Position) accountPositions.getConsolidatedPositions().get(0);
        if (processed) {
            Lorritix.getLogger().info(STRINGS[5] + TimeStuff.millisToDateTime((long) output.time) + " " + netPosition.toString());
        }

        // Example: leg quantity 100 at 10.0 rising to 150 at 10.4 gives deltaQuantity 50 and
        // deltaPrice (1560 − 1000) / 50 = 11.2, the average price of the 50 added.
        int deltaQuantity = p0.getLongShortQuantity() - oldP0.getLongShortQuantity();
        int delta2 = p1.getLongShortQuantity() - oldP1.getLongShortQuantity();
        double deltaPrice = deltaQuantity == 0
            ? -8.7654231E08
            : (cost(p0) - cost(oldP0)) / deltaQuantity;
        double deltaPrice2 = delta2 == 0
            ? -8.7654231E08
            : (cost(p1) - cost(oldP1)) / delta2;

        // The main line carries the net position's price, or the constant when the account is
        // flat.
        int q = netQty();
        if (q == 0 || netPosition.getLongShortQuantity() == 0) {
            output.value = -8.7654231E08;
        } else {
            output.value = netPosition.getPrice().doubleValue();
        }

        emit(output);
        // The same output buffer carries each line's value in turn; only value changes between the
        // emits.
        output.value = netPosition.getSignedQuantity();
        netPositionSignal.emit(output);

        // Pnl is valued at the source sample's value and rounded to a whole number; a source
        // sample holding the constant, or a null result, yields the constant.
        if (input.value != -8.7654231E08) {
            BigDecimal libpnl = netPosition.getProfitLoss(BigDecimal.valueOf(input.value));
            output.value = (libpnl != null)
                ? Math.round(libpnl.doubleValue())
                : -8.7654231E08;
            pnlSignal.emit(output);
            signal.price = output.value;
        } else {
            output.value = -8.7654231E08;
            pnlSignal.emit(output);
            signal.price = output.value;
        }

        // A leg gets a price only when the account is not flat and that leg's quantity changed
        // this bar.
        if (netQty() == 0 || deltaQuantity == 0) {
            signal.price = -8.7654231E08;
        } else {
            signal.price = deltaPrice;
        }

        signal.strength = deltaQuantity;
        firstLegSignal.storeCode(currentIn.index, signal);

        if (netQty() == 0 || delta2 == 0) {
            signal.price = -8.7654231E08;
        } else {
            signal.price = deltaPrice2;
        }

        // Example: the second leg growing by 30 stores strength −30.
        signal.strength = -1 * delta2;
        secondLegSignal.storeCode(currentIn.index, signal);
        return true;
    }

    /**
     * Detaches, then rewinds to index 0 only if a previous state has a nonzero time.
     */
    public synchronized void resetSignals() {
        resetAccount();
        if (prevState.time != 0) {
            rewind(0);
        }
    }

    public synchronized void shutdown() {
        shutdownInternal();
    }

    /**
     * Unsynchronised body; shutdown wraps it in this object's lock.
     */
    public void shutdownInternal() {
        invalidate();
    }

    //! Reset our state but DON'T reset the signals
    public void resetAccount() {
        // Can be called repeatedly: once detached, each later call only removes the mainFrame
        // listener again.
        if (symbol != null) symbol = null;
        if (AppConfig.mainFrame != null) AppConfig.mainFrame.removeListener(this);
        if (accountPositions == null) return;
        accountPositions.removeListener(this);
        accountPositions.uninitializeAccount();
        accountPositions =null;
    }

    @Override
    public void collectQuotes(List<IndicatorCallback> ticks) {
        if (series == null) {
            return;
        }
        series.collectQuotes(ticks);
    }

    /** Price times quantity of a leg; a flat leg has no price. */
    private static double cost(Position p) {
        // Example: quantity −20 at price 5.0 gives cost −100.0; a flat leg gives 0 without reading
        // its price.
        return p.getLongShortQuantity() == 0 ? 0 : p.getPrice().doubleValue() * p.getLongShortQuantity();
    }

    /** The account's net quantity in the symbol. */
    private int netQty() {
        // Requires attached positions; it is only called from evaluate's attached branch.
        return ((Position) accountPositions.getConsolidatedPositions().get(0)).getSignedQuantity();
    }

    /**
     * Every change callback ends here, invalidating the indicator rather than only detaching the
     * account.
     */
    public void resetOnChange() {
        shutdown();
    }

    public void accountPositionsLoaded(AccountPositions positions, boolean mergeIntoLOAnyway) {
        resetOnChange();
    }

    public void accountPositionsChanged(AccountPositionsChangeEvent event) {
        // Only trade cancels and corrections invalidate; other position changes are ignored here.
        if (event.isTradeCancel() || event.isTradeCorrect()) {
            resetOnChange();
        }
    }

    /**
     * Price changes are ignored; pnl is recomputed each bar from the source value.
     */
    public void accountPositionsPriceChanged(AccountPositionsPriceChangeEvent event){}

    @Override
    public void onAccountsLoaded(List<UserAndGroup> accounts) {}

    /**
     * Any status message invalidates the indicator.
     */
    @Override
    public void onStatus(String message) { resetOnChange(); }

    @Override
    public void onToggle(boolean isBuy, boolean isSell) {}

    @Override
    public void onRefresh() {
        resetOnChange();
    }

}
