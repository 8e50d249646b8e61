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
import zenvolio.quotes.Scheduler;
import zenvolio.signal.SignalSeries;
import zenvolio.signal.SignalValue;

import java.math.BigDecimal;
import java.util.List;

/**
 * Follows the account's positions in the source's symbol and publishes the net position, the pnl and the
 * fills of both legs as signals.
 */
public class AccountPositionsIndicator extends Indicator implements AccountPositionsChangeListener, AccountListener {

    protected AccountPositions accountPositions;
    protected String symbol;
    protected String lastSymbol;
    protected SignalValue signal = new SignalValue();

    public IndicatorSource series;
    public ChainIndicator netPositionSignal = new ChainIndicator(this, this.getCode() + STRINGS[17]);
    public ChainIndicator pnlSignal = new ChainIndicator(this, this.getCode() + STRINGS[15]);
    public SignalSeries firstLegSignal = new SignalSeries(this, this.getCode() + STRINGS[16]);
    public SignalSeries secondLegSignal = new SignalSeries(this, this.getCode() + STRINGS[18]);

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
        return new String(chars).intern();
    }

    public AccountPositionsIndicator(String s) {
        this(s, STRINGS[20], STRINGS[19]);
    }

    public AccountPositionsIndicator(String s, String c, String m) {
        super(s, c, m);
        outputs.add(netPositionSignal);
        outputs.add(pnlSignal);
        outputs.add(firstLegSignal);
        outputs.add(secondLegSignal);
        symbol = null;
        resetAccount();
    }

    @Override
    public void finalize() throws Throwable {
        if (symbol != null) shutdown();
        super.finalize();
    }

    @Override
    public synchronized void registerComponents(ParameterSet overviewSettings) {
        String code=getCode();
        LevelSeries source = new LevelSeries(null, code, STRINGS[12], STRINGS[11], 3, Indicator.class);
        overviewSettings.add(source);
        super.registerComponents(overviewSettings);
    }

    @Override
    public void refresh() {
        super.refresh();

        Indicator aSource = getInput(STRINGS[12]);
        series = aSource instanceof IndicatorSource ? (IndicatorSource) aSource : null;
        if (series == null) {
            configureSeries(SeriesType.ConstantTimePerBar, 60 * 1000.0, 2);
            inputs.add(series);
            resetAccount();
            return;
        } else {
            inputs.add(series);
        }

        Instrument model = series.instrument;
        String target = model == null
            ? STRINGS[14]
            : model.symbol;

        final String inputKey = STRINGS[13];
        firstLegSignal.setInput(inputKey, series);
        secondLegSignal.setInput(inputKey, series);
        // a changed symbol drops the account positions
        if (target != null && symbol != null && target.equals(symbol)) {
            attachSource(series, 1);
        } else {
            attachSource(series, 1);
            resetAccount();
        }
        netPositionSignal.setStateFrom(series, 0);
        pnlSignal.setStateFrom(series, 0);
        firstLegSignal.attachTo(series, 1);
        secondLegSignal.attachTo(series, 1);
    }

    @Override
    public IndicatorState createState() {
        return new PositionSnapshot();
    }

    @Override
    public boolean initAccount(IndicatorState previousIn, IndicatorState currentIn, double backfillTimestamp) {
        if (series != null && series.instrument != null) {
            if (currentIn.complete) return false;
        } else {
            currentIn.timestamp = backfillTimestamp;
            return false;
        }

        String aSymbol = series.instrument.symbol;
        if (aSymbol != null && symbol != null && !aSymbol.equals(symbol)) {
            // ferret out parameter changes
            resetAccount();
        }

        PositionSnapshot current = (PositionSnapshot) currentIn;
        if (accountPositions != null && !accountPositions.getAccount().equals(Lorritix.account)) {
            // the account changed
            resetAccount();
        }

        current.timestamp = backfillTimestamp;

        // a symbol without a security definition is looked up only once
        if (aSymbol != null && lastSymbol != null && aSymbol.equals(lastSymbol)) return false;

        if (aSymbol != null && symbol == null) {
            // attach to this securitydefinition
            String exchangeCode = Utils.decodeExchange(aSymbol);
            String symbolCode = Utils.decodeSymbol(aSymbol);
            SecurityDefinition icd = Lorritix.liveSource.getSecurityDefinition(exchangeCode, symbolCode);
            if (icd != null) {
                Lorritix.getLogger().info(STRINGS[10] + aSymbol);
                // kill anything currently running
                resetAccount();
                series.getHistory().truncate(0);
                symbol = aSymbol;
                Lorritix.getLogger().info(STRINGS[9] + symbol + STRINGS[8]);
                accountPositions = new AccountPositions(Lorritix.account, icd.getCurrencyCode(), symbol, Lorritix.liveSource);
                accountPositions.setIsIncremental();
                accountPositions.addListener(this);
                AppConfig.instance.addListener(this);
                new Thread(new AccountReinitTask(this)).start();
                current.timestamp = 0.0;
                return true;
            } else {
                lastSymbol = aSymbol; // don't look it up again
            }
            return false;
        }

        if (accountPositions == null) {
            current.timestamp = 0.0;
            return true;
        }

        boolean initialized = accountPositions.isInited();
        if (initialized) {
            accountPositions.rewindFillsIncremental();
        }

        current.timestamp = 0.0;
        return true;
    }

    @Override
    public boolean processFills(IndicatorState previousIn, IndicatorState currentIn, double timingIndex) {
        if (accountPositions == null || !accountPositions.isInited()) {
            output.set(input);
            output.value = -8.7654231E08;

            emit(output);
            netPositionSignal.emit(output);

            pnlSignal.emit(output);

            signal.set(output);
            signal.quantity = 0;
            firstLegSignal.emitSignal(signal);
            secondLegSignal.emitSignal(signal);
            return true;
        }

        PositionSnapshot previous = (PositionSnapshot) previousIn;
        PositionSnapshot current = (PositionSnapshot) currentIn;
        output.set(input);
        Position oldP0 = null;
        Position oldP1 = null;
        if (previous.firstLeg == null) {
            PositionSet fubar = accountPositions.getConsolidatedLongShortPositions();
            previous.firstLeg = (Position) fubar.get(0);
            previous.secondLeg = (Position) fubar.get(1);
            Lorritix.getLogger().info(STRINGS[1] + current.index + STRINGS[7] +
                TimeStuff.millisToDateTime(current.timestamp) + STRINGS[3] + previous.firstLeg.toString() +
                STRINGS[2] + previous.secondLeg.toString());
        }
        oldP0 = previous.firstLeg;
        oldP1 = previous.secondLeg;

        boolean processed = accountPositions.processFillsIncremental(output.time);
        PositionSet aPositions = accountPositions.getConsolidatedLongShortPositions();
        Position p0 = (Position) aPositions.get(0);
        Position p1 = (Position) aPositions.get(1);

        current.firstLeg = p0;
        current.secondLeg = p1;

        if (processed) {

            Lorritix.getLogger().info(STRINGS[1] + current.index + STRINGS[7] +
                TimeStuff.millisToDateTime(current.timestamp) + STRINGS[6] + current.complete);
            Lorritix.getLogger().info(STRINGS[4] + oldP0.toString() + STRINGS[2] + oldP1.toString());
            Lorritix.getLogger().info(STRINGS[0] + p0.toString() + STRINGS[2] + p1.toString());
        }

        Position netPosition = (Position) accountPositions.getConsolidatedPositions().get(0);
        if (processed) {
            Lorritix.getLogger().info(STRINGS[5] + TimeStuff.millisToDateTime(output.time) + " " + netPosition.toString());
        }

        int deltaQuantity = p0.getLongShortQuantity() - oldP0.getLongShortQuantity();
        int delta2 = p1.getLongShortQuantity() - oldP1.getLongShortQuantity();
        double deltaPrice = deltaQuantity == 0
            ? -8.7654231E08
            : (p0.getPrice().doubleValue() * p0.getLongShortQuantity() - oldP0.getPrice().doubleValue() * oldP0.getLongShortQuantity()) / deltaQuantity;
        double deltaPrice2 = delta2 == 0
            ? -8.7654231E08
            : (p1.getPrice().doubleValue() * p1.getLongShortQuantity() - oldP1.getPrice().doubleValue() * oldP1.getLongShortQuantity()) / delta2;

        int q = netQty();
        if (q == 0 || netPosition.getLongShortQuantity() == 0) {
            output.value = -8.7654231E08;
        } else {
            output.value = netPosition.getPrice().doubleValue();
        }

        emit(output);
        output.value = netPosition.getSignedQuantity();
        netPositionSignal.emit(output);

        if (input.value != -8.7654231E08) {
            BigDecimal libpnl = netPosition.getProfitLoss(BigDecimal.valueOf(input.value));
            output.value = (libpnl != null)
                ? Math.round(libpnl.doubleValue())
                : -8.7654231E08;
            pnlSignal.emit(output);
            signal.set(output);
        } else {
            output.value = -8.7654231E08;
            pnlSignal.emit(output);
            signal.set(output);
        }

        if (netQty() == 0 || deltaQuantity == 0) {
            signal.value = -8.7654231E08;
        } else {
            signal.value = deltaPrice;
        }

        signal.quantity = deltaQuantity;
        firstLegSignal.emitSignal(signal);

        if (netQty() == 0 || delta2 == 0) {
            signal.value = -8.7654231E08;
        } else {
            signal.value = deltaPrice2;
        }

        signal.quantity = -1 * delta2;
        secondLegSignal.emitSignal(signal);
        return true;
    }

    @Override
    public synchronized void resetSignals() {
        resetAccount();
        if (lastState.timestamp != 0) {
            super.resetSignals();
            netPositionSignal.reset();
            firstLegSignal.reset();
            secondLegSignal.reset();
        }
    }

    @Override
    public synchronized void shutdown() {
        shutdownInternal();
    }

    public void shutdownInternal() {
        super.shutdown();
    }

    //! Reset our state but DON'T reset the signals
    public void resetAccount() {
        if (symbol != null) symbol = null;
        if (AppConfig.instance != null) AppConfig.instance.removeListener(this);
        if (accountPositions == null) return;
        accountPositions.removeListener(this);
        accountPositions.uninitializeAccount();
        accountPositions =null;
    }

    @Override
    public void forwardQuotes(List<IndicatorCallback> ticks) {
        if (series == null) {
            return;
        }
        series.forwardQuotes(ticks);
    }

    public void resetOnChange() {
        shutdown();
    }

    public void accountPositionsLoaded(AccountPositions positions, boolean mergeIntoLOAnyway) {
        resetOnChange();
        double sourceT = Scheduler.begin();
        try {
            Scheduler.run(series, sourceT, series.instrument.symbol);
        } finally {
            Scheduler.end(sourceT);
        }
    }

    public void accountPositionsChanged(AccountPositionsChangeEvent event) {
        if (event.isTradeCancel() || event.isTradeCorrect()) {
            resetOnChange();
        }
    }

    public void accountPositionsPriceChanged(AccountPositionsPriceChangeEvent event){}

    @Override
    public void onAccountsLoaded(List<UserAndGroup> accounts) {}

    @Override
    public void onStatus(String message) { resetOnChange(); }

    @Override
    public void onToggle(boolean isBuy, boolean isSell) {}

    @Override
    public void onRefresh() {
        resetOnChange();
    }

}
