/*
 * Keeps the balance, positions and profit or loss of one account, or of one exchange symbol of it,
 * up to date from start-of-day data plus live fills, cash entries and quotes. reinitializeAccount
 * loads the start balance and start positions, then subscribes to cash entries and order events.
 * Fills are kept in mFills and turned into today's positions per symbol in a PSI; cancels and
 * corrections replay the kept fills of that symbol. A change only marks a PSI dirty, and
 * calculateNetPositionsFinal later nets today's positions against the initial ones, prices the
 * rest with the shared QuoteTracker and rebuilds mCurrentBalance from mStartBalance. Shared state
 * is guarded by this instance's lock, with mFillsSync for the fill collections and changeListeners
 * for the listener list.
 */
package synevio.types.account;

import synevio.clients.SynevioClient;
import synevio.listeners.CashEntryListener;
import synevio.listeners.OrderRecordListener;
import synevio.listeners.QuoteListener;
import synevio.types.Utils;
import synevio.types.quotes.Quote;
import synevio.types.quotes.QuoteFlags;
import synevio.types.quotes.QuoteTrack;
import synevio.types.quotes.QuoteTracker;
import synevio.types.quotes.QuoteTrackerListener;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.LongShort;
import synevio.types.trading.MultilegReportType;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.OrderUpdateType;
import synevio.types.trading.RegCode;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionLeg;
import synevio.types.trading.SecurityDefinitionList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Tracks balances, positions and profit/loss of one account, optionally restricted to one exch sym.
 */
public class AccountPositions implements CashEntryListener, OrderRecordListener, QuoteTrackerListener {

	/**
	 * Shared by all instances for logging; mDebugAccount is compared with each update's account,
	 * and a match turns on debug logging of that update and of the positions after it.
	 */
	public static Logger logger = LogManager.getLogger(AccountPositions.class.getName());
	public static String mDebugAccount = "";

	/** Log and error texts, stored XOR-encoded and decoded once when the class loads. */
	private static final String[] MESSAGES = decodeMessages(new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "" });

	/**
	 * Builds a decoded copy of each entry: every char is XORed with one of five fixed keys chosen
	 * by its index modulo 5, so the key sequence repeats every five chars, and the result is
	 * interned. Each decoded entry has the same length as its encoded one.
	 */
	private static String[] decodeMessages(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for(int j = 0; j < chars.length; j++) {
				int key;
				switch(j % 5) {
					case 0:
						key = 91;
						break;
					case 1:
						key = 36;
						break;
					case 2:
						key = 30;
						break;
					case 3:
						key = 71;
						break;
					default:
						key = 62;
						break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}
	
	/**
	 * Per-symbol state: initial positions from start of day, today's netted positions, their
	 * combination in mNetPositionsFinal, and consolidated single-position views with their profit
	 * figures in the symbol's own currency. The constructor copies exchange, symbol and definition
	 * from sd into the four consolidated positions, so sd must not be null, and it starts dirty so
	 * the first calculation nets everything.
	 */
	@SuppressWarnings({ "nls" })
	public static class PSI {
		public PSI(String exchSym, SecurityDefinition sd) {
			this.exchSym = exchSym;
			this.sd = sd;
			mPositionsInitial = new PositionSet();
			mNetPositionsToday = new PositionSet();
			mNetPositionsFinal = new PositionSet();
			mConsolidatedPosition = new Position();
			mConsolidatedInitialPosition = new Position();
			mConsolidatedLongPosition = new Position();
			mConsolidatedShortPosition = new Position();
			for(Position p : new Position[] {
					mConsolidatedPosition,
					mConsolidatedInitialPosition,
					mConsolidatedLongPosition,
					mConsolidatedShortPosition }) {
				p.setExchange(sd.getExchange());
				p.setSymbol(sd.getSymbol());
				p.setSecurityDefinition(sd);
			}
			mNetPositionFinalNeedsUpdate = true;
			resetProfits();
		}
		public SecurityDefinition sd;
		public String exchSym;
		public PositionSet mPositionsInitial;
		public PositionSet mNetPositionsToday;
		public double mProfitClosedFuturesToday;	//realized profit on your trades
		public double mValueTodaysOptions; //long and shorts
		
		public PositionSet mNetPositionsFinal;
		public double mProfitClosedFuturesInitial; //realized profit on positions in initial
		public boolean mNetPositionFinalNeedsUpdate; //roll together mPositionsInitial + mNetPositionsToday -> mNetPositionsFinal

		public Position mConsolidatedPosition; //net of initial and today's positions
		public Position mConsolidatedInitialPosition; //initial positions
		public Position mConsolidatedLongPosition; //today's long positions
		public Position mConsolidatedShortPosition; //today's short positions
		public double mProfitOpenFutures; //unrealized profit (and loss)  on mConsolidatedPosition
		public double mValueOpenLongOptions;
		public double mValueOpenShortOptions;
		public long mProfitOpenTime; //time for above
		
		
		// Only marks the final set dirty; the next calculateNetPositionsFinal(exchSym) rebuilds it
		// from mPositionsInitial and mNetPositionsToday.
		public void setAllNeedsUpdate() {
			mNetPositionFinalNeedsUpdate = true;
		}
		
		// Empties every set and consolidated position and zeroes all profits; it synchronizes on
		// the PSI itself, not on the owning AccountPositions.
		public synchronized void reset() {
			mPositionsInitial.clear();
			mNetPositionsToday.clear();
			mNetPositionsFinal.clear();
			mConsolidatedPosition.reset();
			mConsolidatedInitialPosition.reset();
			mConsolidatedLongPosition.reset();
			mConsolidatedShortPosition.reset();
			mNetPositionFinalNeedsUpdate = true;
			resetProfits();
		}
		
		public void resetProfits() {
			mProfitClosedFuturesToday = 0.0;
			mValueTodaysOptions = 0.0;
			mProfitClosedFuturesInitial = 0.0;
			mProfitOpenFutures = 0.0;
			mValueOpenLongOptions = 0.0;
			mValueOpenShortOptions = 0.0;
			mProfitOpenTime = 0;
		}
		// Calls reset, so every set and profit of the PSI is cleared, today's positions included.
		public void clearPositionsInitial() {
			reset();
		}
	}
	/**
	 * Filled lazily by getPSI and keyed by the encoded exchange-symbol string;
	 * calculateNetPositionsFinal sums the totals of every entry.
	 */
	protected HashMap<String, PSI> psis; //mapping exchSym -> PSI
	
	/**
	 * Account and preferred currency with RegCode.COMBINED; balances are relabelled with it and
	 * all totals are converted into its currency by exchRater.
	 */
	public SubAccountId mSubAccountId;
	public CurrencyCode getCurrency() {
		return mSubAccountId.getCurrency();
	}
	public String getAccount() {
		return mSubAccountId.getAccount();
	}

	/**
	 * Fetched again for the current currency on each reinitializeAccount; converts per-symbol
	 * amounts and cash entries into the preferred currency.
	 */
	public ExchRateConverter exchRater;

	/**
	 * Decides which sub-accounts' balances, positions and cash entries belong to this instance;
	 * filterExchSym, when not null, further limits positions to that symbol and to symbols that
	 * have it as a leg.
	 */
	SubAccountId.SubAccountSelector filter;
	public String filterExchSym;
	
	/**
	 * Holds the latest error text, overwritten by each new problem; reset and reinitializeAccount
	 * do not clear it, and null means no error was seen.
	 */
	public String mBadData;
	/**
	 * Set by sendPriorsBegin; while true, addPositionsToday does not start quote tracking per
	 * symbol, since startQuotesForPositions starts all of them when priors complete.
	 */
	public boolean processingPriors;

	/**
	 * When true, trade updates are queued in mFillsIncremental and applied only by
	 * processFillsIncremental, and getCurrentPrice returns null, so open values keep their
	 * fallback.
	 */
	public boolean mIsIncremental; //for replaying account etc
	public AccountBalance mStartBalance; //start of day balance
	public AccountBalance mCurrentBalance; //current balance
	public ArrayList<CashEntry> mCashEntries; //dep/wd

	/**
	 * Every accepted fill, keyed by order update id in arrival order, including fills dated on or
	 * before mEndOfDayTradeDate; replayFills rebuilds a symbol's today positions from them.
	 */
	public LinkedHashMap<String, OrderUpdate> mFills; //cancels removed from here
	/**
	 * Fills waiting for processFillsIncremental, in arrival order; rewindFillsIncremental puts the
	 * applied fills back at the front.
	 */
	public LinkedList<OrderUpdate> mFillsIncremental; //for incremental replay
	/**
	 * Lock for mFills and mFillsIncremental; where both locks are needed, this instance's lock is
	 * taken first and mFillsSync second.
	 */
	private Object mFillsSync;
	
	//totals over all psis, in the preferred currency
	public double mProfitClosedFuturesToday;	//realized profit on your trades
	public double mValueTodaysOptions; //long and shorts
	public double mProfitClosedFuturesInitial; //realized profit on positions in initial
	public double mProfitOpenFutures; //unrealized profit (and loss) on ALL positions (mNetPositionsFinal)
	public double mValueOpenLongOptions;
	public double mValueOpenShortOptions;
	public long mProfitOpenTime; //time for above

	/**
	 * Read by tradeDateIsNewer; reinitializeAccount loads it before any fill arrives, as fills are
	 * dated against it.
	 */
	public BusinessDate mEndOfDayTradeDate; //trades dated after this count as today's

	public SynevioClient synevioClient;
	private ArrayList<AccountPositionsChangeListener> changeListeners = new ArrayList<AccountPositionsChangeListener>();
	/**
	 * One tracker for all instances, created by the first initQuoteTracker call and bound to that
	 * call's client.
	 */
	public static QuoteTracker quoteTracker;
	
	/**
	 * Both start true and are cleared by sendPriorsComplete and by the REPORT_END cash entry;
	 * isInited needs both false.
	 */
	private boolean initingOrderEvents;
	private boolean initingCashEntries;
	private boolean positionsNeedUpdate;
	
	/**
	 * Sets up empty balances, fill stores and PSIs; nothing is loaded or subscribed until
	 * reinitializeAccount is called, and the init flags start true, so isInited stays false until
	 * both streams report completion.
	 */
	public AccountPositions(String account, CurrencyCode currency, SubAccountId.SubAccountSelector filter, SynevioClient synevioClient) {
		this.synevioClient = synevioClient;
		mIsIncremental = false;
		if(!mIsIncremental)
			initQuoteTracker(synevioClient);
		this.filter = filter;
		mSubAccountId = SubAccountId.get(account, currency, RegCode.COMBINED);
		this.exchRater = synevioClient.getExchangeRateConverter(currency);
		psis = new HashMap<String, PSI>();
		mStartBalance = new AccountBalance();
		mStartBalance.init(mSubAccountId);
		mCurrentBalance = new AccountBalance();
		mCurrentBalance.init(mSubAccountId);
		mFills = new LinkedHashMap<String, OrderUpdate>();
		mFillsIncremental = new LinkedList<OrderUpdate>();
		mFillsSync = new Object();
		mCashEntries = new ArrayList<CashEntry>();
		setAllNeedsUpdate();
		resetProfits();
		initingOrderEvents = true;
		initingCashEntries = true;
	}
	public AccountPositions(String account, CurrencyCode currency, String filterExchSym, SynevioClient synevioClient) {
		// The selector's currency comes from the filter symbol's security definition, so that
		// symbol must resolve; the selector then matches on account and that currency.
		this(account, currency, getFilterForSym(account, filterExchSym, synevioClient.getSecurityDefinition(Utils.decodeExchange(filterExchSym), Utils.decodeSymbol(filterExchSym)).getCurrencyCode()), synevioClient);
		this.filterExchSym = filterExchSym;
		if(filterExchSym != null) {
			//make sure we have a psi
			getPSI(filterExchSym);
		}
	}
	
	/** Gives an account position filter for a specific exch sym
	 */
	private static SubAccountId.SubAccountSelector getFilterForSym(String account, final String exchSymSelected, final CurrencyCode cur) {
		// The symbol is kept only for the selector's name; isSelected and equals compare account
		// and currency alone.
		return new SubAccountSelectorForSym(account, exchSymSelected, cur);
	}
	/**
	 * Two selectors for the same account and currency are equal and hash alike even with different
	 * symbols, consistent with isSelected.
	 */
	public static class SubAccountSelectorForSym implements SubAccountId.SubAccountSelector {
		public SubAccountSelectorForSym(String account, final String exchSymSelected, final CurrencyCode cur) {
			this.cur = cur;
			this.exchSym = exchSymSelected;
			this.account = account;
		}
		String account;
		String exchSym;
		CurrencyCode cur;
		@Override
		public String getName() {
			return account +"" + exchSym;
		}
		@Override
		public boolean isSelected(SubAccountId sa) {
			if(sa.getCurrency() == this.cur &&
				sa.getAccount().equals(this.account) )
				return true;
			return false;
		}
		@Override
		public String toString() {
			return getName();
		}
		@Override
		public boolean equals(Object b) {
			if(!(b instanceof SubAccountSelectorForSym))
				return false;
			SubAccountSelectorForSym sas = (SubAccountSelectorForSym)b;
			if(this.cur.equals(sas.cur) && this.account.equals(sas.account))
				return true;
			return false;
		}
		@Override
		public int hashCode() {
			return this.cur.hashCode() ^ this.account.hashCode();
		}
	}

	/**
	 * Creates the shared tracker only once; later calls, even with another client, keep the first
	 * one. The helper passes each quote, definition and subscription request straight to that
	 * client.
	 */
	public static void initQuoteTracker(final SynevioClient synevioClient) {
		if(quoteTracker == null) {
			quoteTracker = new QuoteTracker(new QuoteTracker.QuoteTrackerHelper() {
				@Override
				public Quote getQuote(String exch, String sym) {
					return synevioClient.getQuote(exch, sym);
				}
				@Override
				public Map<String, Quote> getQuotes(Collection<String> exchSyms) {
					return synevioClient.getQuotes(exchSyms);
				}
				@Override
				public SecurityDefinition getSecurityDefinition(String exch, String sym) {
					return synevioClient.getSecurityDefinition(exch, sym);
				}
				@Override
				public SecurityDefinitionList getSecurityDefinitionsFromExchSyms(Collection<String> exchSyms) {
					return synevioClient.getSecurityDefinitionsByExchSyms(exchSyms);
				}
				@Override
				public void unsubscribeToAllQuotes(QuoteListener listener) {
					synevioClient.unsubscribeToAllQuotes(listener);
				}
				@Override
				public void subscribeToQuotes(QuoteListener listener, String exch, String sym) {
					synevioClient.subscribeToQuotes(listener, exch, sym);
				}
				@Override
				public void subscribeToQuotes(QuoteListener listener, Collection<String> exchSyms) {
					synevioClient.subscribeToQuotes(listener, exchSyms);
				}
			});
		}
	}
	/**
	 * Needs initQuoteTracker to have run first, since it dereferences the static tracker.
	 */
	public static QuoteTrack getQuoteTrack(String key) {
		return quoteTracker.getQuoteTrack(key);
	}

	/**
	 * A listener already registered is ignored, so each one is notified once per event.
	 */
	public void addListener(AccountPositionsChangeListener l) {
		synchronized(changeListeners) {
			if(changeListeners.contains(l)) return;
			changeListeners.add(l);
		}
	}
	public void removeListener(AccountPositionsChangeListener l) {
		synchronized (changeListeners) {
			 changeListeners.remove(l);
		}
	}
	/** Zeroes balances, reinits quotes, subscribes to order update events.
	 *  Loads positions from start of day.
	 * @return always true
	 */
	public boolean reinitializeAccount() {
		// Order matters: the init flags go true first so events during the reload do not notify
		// listeners, uninitializeAccount drops subscriptions, fills and per-symbol state, and the
		// end-of-day date is set before balances, positions and replayed fills, since
		// tradeDateIsNewer reads it.
		synchronized(this) {
			initingOrderEvents = true;
			initingCashEntries = true;
			uninitializeAccount();
			logger.info(MESSAGES[16] + this + MESSAGES[15] + getAccount() + MESSAGES[14] + filter.getName());
			
			this.exchRater = synevioClient.getExchangeRateConverter(getCurrency());
			
			if(!mIsIncremental && quoteTracker != null) {
				quoteTracker.addQuoteTrackerListener(this);
			}
			mEndOfDayTradeDate = synevioClient.getEndOfDayTradeDate();
			loadStartingAccountBalances();
			loadStartingPositions();
			// Subscriptions come last, after the start balance and positions exist, so cash
			// entries and fills apply on top of them.
			initCashEntryUpdates();
			initOrderReports();
			
			logger.info(MESSAGES[17] + getAccount());
		}
		return true;
	}
	/**
	 * True only after both the REPORT_END cash entry and sendPriorsComplete have arrived.
	 */
	public boolean isInited() {
		return !(initingOrderEvents || initingCashEntries);
	}

	/**
	 * An error is only reported once loading has finished, even if mBadData was set during it.
	 */
	public boolean isError() {
		return (isInited() && (mBadData != null));
	}
	public String getErrorCode() {
		return mBadData;
	}
	public void initCashEntryUpdates() {
		// Called on each reinitializeAccount; the unsubscribe first drops the subscription of any
		// earlier call.
		synevioClient.unsubscribeToCashEntry(getAccount(), this);
		synevioClient.subscribeToCashEntry(getAccount(), this);
	}

	public void uninitCashEntryUpdates() {
		synevioClient.unsubscribeToCashEntry(getAccount(), this);
	}

	public void setIsIncremental() {
		mIsIncremental  = true;
	}
	private void initOrderReports() {
		synevioClient.unsubscribeToOrderEvents(this, getAccount());
		synevioClient.subscribeToOrderEvents(this, getAccount(), true);
	}
	private void uninitOrderReports() {
		synevioClient.unsubscribeToOrderEvents(this, getAccount());
		// Dropping the subscription also forgets every kept fill, queued or applied.
		resetFills();
	}
	/** Loads the start of day positions of this account as initial positions.
	 */
	private void loadStartingPositions() {
		// Loads start-of-day positions and keeps only those of the filtered symbol or of the
		// selected sub-accounts before splitting them into PSIs.
		PositionSet positions = synevioClient.getPositions(getAccount(), PositionSearch.START_OF_DAY, true);
		if(filterExchSym != null) {
			positions = positions.filterForExchSym(filterExchSym);
			// With a symbol filter the sub-account filter is added only when SubAccountId.z is
			// true; without one it always applies.
			if(SubAccountId.z)
				positions = positions.filterForSubAccountSelector(filter);
		}
		else {
			positions = positions.filterForSubAccountSelector(filter);
		}
		setPositionsInitial(positions);
	}
	/**
	 * Gives a balance initialized for sa with nothing else set, used when the server returns no
	 * start balance.
	 */
	public static AccountBalance makeFakeBalance(SubAccountId sa) {
		AccountBalance ab = new AccountBalance();
		ab.init(sa);
		return ab;
	}
	public static SubAccountId makeFakeId(String account) {
		// The fallback id always uses USD and RegCode.SECURED, whatever this instance's currency
		// is.
		return SubAccountId.get(account, CurrencyCode.USD, RegCode.SECURED);
	}
	/**
	 * called internally by reinitializeAccount(), set start/current balance
	 */
	private void loadStartingAccountBalances() {
		String accountNo = getAccount();
		Collection<AccountBalance> abs;
		abs = synevioClient.getAccountBalance(accountNo, AccountBalanceSearch.START_OF_DAY);
		// A missing or empty answer records an error and substitutes one fake balance, which still
		// goes through the sub-account filter below; if the filter rejects it, the blank-balance
		// branch is taken.
		if(abs == null || abs.size() == 0) {
			mBadData = MESSAGES[45];
			abs = new LinkedList<AccountBalance>();
			AccountBalance ab = makeFakeBalance(makeFakeId(getAccount()));
			abs.add(ab);
		}
		
		Collection<AccountBalance> filteredSAB = new LinkedList<AccountBalance>();
		for(AccountBalance ab : abs) {
			if(isSelectedSubAccount(ab.getSubAccountId())) {
				filteredSAB.add(ab);
			}
		}
		
		// A symbol-filtered instance always starts from a blank balance, and updateCashEntry
		// likewise ignores cash for it.
		if(filterExchSym != null) {
			mStartBalance = new AccountBalance();
			mStartBalance.init(mSubAccountId);
		}
		else if(filteredSAB.size() != 0) {
			// Several selected sub-account balances are merged into one in the preferred currency,
			// then relabelled with this instance's id.
			mStartBalance = synevioClient.consolidateBalances(filteredSAB, exchRater);
			mStartBalance.setSubAccountId(mSubAccountId);
		}
		else {
			mStartBalance = new AccountBalance();
			mStartBalance.init(mSubAccountId);
		}
		//copy to current
		mCurrentBalance = new AccountBalance(mStartBalance);
	}
	/**
	 * A null id is never selected.
	 */
	private boolean isSelectedSubAccount(SubAccountId sa) {
		if(sa == null) return false;
		return this.filter.isSelected(sa);
	}
	/**
	 * With a symbol filter, a symbol is selected when it is the filter symbol or has a selected
	 * leg; without one, when its sub-account passes the filter or a leg is selected. An unknown
	 * definition is not selected, and a missing sub-account is logged before only the legs are
	 * tried.
	 */
	private boolean isSelectedExchSym(String exchSym) {
		if(filterExchSym != null) {
			if(filterExchSym.equals(exchSym))
				return true;
			return isSelectedLeggyExchSym(getSecurityDefinition(exchSym));
		}
		
		SecurityDefinition sd = getSecurityDefinition(exchSym);
		if(sd == null) return false;
		SubAccountId s = synevioClient.getSubAccountId(getAccount(), sd);
		if(s != null) {
			if(isSelectedSubAccount(s))
				return true;
		}
		else {
			logger.error(MESSAGES[11] + sd.getExchSym() + MESSAGES[12] + getAccount());
		}
		return isSelectedLeggyExchSym(sd);
	}
	
	/**
	 * Recurses through isSelectedExchSym on each leg, so a multi-leg security is selected when any
	 * leg, at any depth, is selected; a definition without legs gives false.
	 */
	public boolean isSelectedLeggyExchSym(final SecurityDefinition sd) {
		if(sd == null) return false;
		final List<SecurityDefinitionLeg> l = sd.getLegs();
		if(l == null || l.size() <= 0) return false;
		for(int leg = 0; leg < l.size(); leg++) {
			if(isSelectedExchSym(l.get(leg).getExchSym()))
				return true;
		}
		return false;
	}

	/**
	 * Only this listener is removed from the shared quote tracker, which keeps running for other
	 * instances.
	 */
	public void uninitializeAccount() {
		if(!mIsIncremental && quoteTracker != null) {
			quoteTracker.removeQuoteTrackerListener(this);
		}
		uninitCashEntryUpdates();
		uninitOrderReports();
		reset();
	}
	
	/**
	 * Keeps the PSI entries and their definitions; only their contents and the account totals are
	 * cleared.
	 */
	public synchronized void reset() {
		for (PSI psi : this.psis.values()) {
			psi.reset();
		}
		resetProfits();
	}
	public void resetProfits() {
		mProfitClosedFuturesToday = 0.0;
		mValueTodaysOptions = 0.0;
		mProfitClosedFuturesInitial = 0.0;
		mProfitOpenFutures = 0.0;
		mValueOpenLongOptions = 0.0;
		mValueOpenShortOptions = 0.0;
		mProfitOpenTime = 0;
	}
	private void resetFills() {
		synchronized(mFillsSync) {
			mFills.clear();
			mFillsIncremental.clear();
		}
	}
	public void setAllNeedsUpdate() {
		synchronized(this) {
			for(PSI psi : this.psis.values()) {
				psi.setAllNeedsUpdate();
			}
		}
	}

	/**
	 * Recalculates first, so the returned balance reflects the latest positions and quotes.
	 */
	public AccountBalance getCurrentBalance() {
		synchronized(this){
			calculateNetPositionsFinal();
			return mCurrentBalance.copy();
		}
	}
	/**
	 * Sums the profits of all psis and rebuilds the current balance from the start balance.
	 */
	private void calculateNetPositionsFinal() {
		// Totals restart at zero on every call and are rebuilt from each PSI after
		// calculateNetPositionsFinal(exchSym), each amount converted from the symbol's currency to
		// the preferred one. mProfitOpenTime ends as the earliest PSI time, since it starts at now
		// and keeps the minimum.
		synchronized(this) {
			//zero out
			mProfitClosedFuturesToday = 0.0;
			mValueTodaysOptions = 0.0;
			mProfitClosedFuturesInitial = 0.0;
			mProfitOpenFutures = 0.0;
			mValueOpenLongOptions = 0.0;
			mValueOpenShortOptions = 0.0;
			mProfitOpenTime = Utils.now(); //time for above
			for (String exchSym : this.psis.keySet()) {
				PSI psi = getPSI(exchSym);
				final CurrencyCode secCurr = psi.sd.getCurrencyCode();
				calculateNetPositionsFinal(exchSym);
				mValueOpenShortOptions = Utils.addWithError(mValueOpenShortOptions, exchRater.convertToPreferred(secCurr, psi.mValueOpenShortOptions));
				mValueOpenLongOptions = Utils.addWithError(mValueOpenLongOptions, exchRater.convertToPreferred(secCurr, psi.mValueOpenLongOptions));
				
				mValueTodaysOptions = Utils.addWithError(mValueTodaysOptions, exchRater.convertToPreferred(secCurr, psi.mValueTodaysOptions));
				mProfitClosedFuturesInitial = Utils.addWithError(mProfitClosedFuturesInitial, exchRater.convertToPreferred(secCurr, psi.mProfitClosedFuturesInitial));
				mProfitClosedFuturesToday = Utils.addWithError(mProfitClosedFuturesToday, exchRater.convertToPreferred(secCurr, psi.mProfitClosedFuturesToday));
				mProfitOpenFutures = Utils.addWithError(mProfitOpenFutures, exchRater.convertToPreferred(secCurr, psi.mProfitOpenFutures));
				mProfitOpenTime = Math.min(mProfitOpenTime, psi.mProfitOpenTime);
			}

			// The balance is rebuilt from scratch each time: start-of-day fields, then every kept
			// cash entry, then realized profits and today's option cash flow. Example: start cash
			// 1000, a deposit of 200, initial-position profit 50 and closed profit today 30 give
			// cash 1280; an open futures P/L of -40 then makes total equity 1240.
			AccountBalance balance = mCurrentBalance; //gets current writen to
			AccountBalance balMine = mStartBalance;
			balance.setCashBalance(balMine.getCashBalance());
			balance.setCommissions(balMine.getCommissions());
			balance.setDaysOnCall(balMine.getDaysOnCall());
			balance.setFees(balMine.getFees());
			balance.setSecuritiesOnDeposit(balMine.getSecuritiesOnDeposit());

			for(CashEntry ce : mCashEntries) {
				adjustCashBalance(balance, ce);
			}
			
			balance.setCashBalance(Utils.addWithError(balance.getCashBalance(), Utils.toBigDecimalWithError(mProfitClosedFuturesInitial)));
			balance.setCashBalance(Utils.addWithError(balance.getCashBalance(), Utils.toBigDecimalWithError( mProfitClosedFuturesToday)));
			balance.setCashBalance(Utils.addWithError(balance.getCashBalance(), Utils.toBigDecimalWithError( mValueTodaysOptions)));

			// Open trade equity is only the unrealized futures P/L; option values go into net
			// liquidity instead, where short option value is added as well, so its sign comes from
			// getPositionValue.
			balance.setOpenTradeEquity(Utils.toBigDecimalWithError( mProfitOpenFutures));
			balance.setTotalEquity(Utils.addWithError(balance.getCashBalance(), balance.getOpenTradeEquity()));
			balance.setNetLiquidity(Utils.addWithError(balance.getTotalEquity(), Utils.toBigDecimalWithError( mValueOpenLongOptions)));
			balance.setNetLiquidity(Utils.addWithError(balance.getNetLiquidity(), Utils.toBigDecimalWithError( mValueOpenShortOptions)));

			mCurrentBalance = balance;
		}
	}
	/**
	 * Two paths: a clean PSI only has its open values repriced against the current quote; a dirty
	 * one has today's net positions netted against the initial ones, the profit realized on
	 * initial positions stored and the consolidated position rebuilt.
	 */
	private void calculateNetPositionsFinal(String exchSym) {
		PositionSet poses = new PositionSet();
		synchronized(this) {
			PSI psi = getPSI(exchSym);
			if(!psi.mNetPositionFinalNeedsUpdate) {
				//positions unchanged, only the open values need the current price
				psi.mProfitOpenFutures = 0.0;
				psi.mValueOpenShortOptions = 0.0;
				psi.mValueOpenLongOptions = 0.0;
				// A flat position leaves all three open values at zero.
				if(psi.mConsolidatedPosition.getSignedQuantity() == 0) return;
		
				BigDecimal price = getCurrentPrice(exchSym);
				// A missing price records an error but the position is still valued with null; a
				// null result leaves the value at -8.7654231E08.
				if(price == null ) {
					mBadData = MESSAGES[44] + exchSym; 
				}
				
				// Options report their market value as long or short option value; futures report
				// P/L against their average price.
				if(psi.mConsolidatedPosition.isLongOption() || psi.mConsolidatedPosition.isShortOption()) {
					double value = -8.7654231E08;
					BigDecimal valBD = psi.mConsolidatedPosition.getPositionValue(price);
					if(valBD != null) {
						value = valBD.doubleValue();
					}
					if(psi.mConsolidatedPosition.isLong()) {
						psi.mValueOpenLongOptions = value;
						psi.mValueOpenShortOptions = 0.0;
					}
					else {
						psi.mValueOpenLongOptions = 0.0;
						psi.mValueOpenShortOptions = value;
					}
					return;
				}

				//else future
				double profitLoss = -8.7654231E08;
				BigDecimal profBD = psi.mConsolidatedPosition.getProfitLoss(price);
				if(profBD != null){
					profitLoss = profBD.doubleValue();
				}
				psi.mProfitOpenFutures = profitLoss;
				return;
			}
			
			//else NeedsUpdate -> updatePositions...
			psi.mProfitClosedFuturesInitial = 0.0;
			psi.mProfitOpenFutures = 0.0;
			psi.mValueOpenShortOptions = 0.0;
			psi.mValueOpenLongOptions = 0.0;
			psi.mProfitOpenTime = Utils.now(); //time for above
			psi.mNetPositionsFinal.clear();
			psi.mConsolidatedPosition.reset();
		
			PositionSet netPositionsToday =  psi.mNetPositionsToday;

			PositionSet positionsInitial =  psi.mPositionsInitial;
			if (positionsInitial == null) { positionsInitial = new PositionSet(); }

			// Error codes of either input are carried into the final set and copied to mBadData.
			psi.mNetPositionsFinal.copyErrorIfError(netPositionsToday);
			psi.mNetPositionsFinal.copyErrorIfError(positionsInitial);
			if(psi.mNetPositionsFinal.hasError()) {
				mBadData = psi.mNetPositionsFinal.errorCode; 
			}
		
			// With nothing on either side the PSI is left dirty and its consolidated position
			// stays reset.
			if(netPositionsToday.size() == 0 && positionsInitial.size() == 0) {
				return;
			}
	
			poses.clear();
			// Today's positions are netted with the initial ones as base, so the returned profit
			// is what today's trades realized on initial positions. Example: initial long 5 at 100
			// and today short 2 at 104 leave long 3 at 100 and take the profit on 2 closed at 104
			// against 100.
			double profit = updateNetPositionsAgainst(netPositionsToday, positionsInitial, poses);

			psi.mNetPositionsFinal.addAll(poses);
	
			Position posConsolidated = new Position();
			posConsolidated.setSubAccountId(mSubAccountId);
			
			// profitRaw is the open P/L of the remaining net position at the current price.
			double profitRaw = updateConsolidatedPositions(exchSym, poses, posConsolidated);
			
			if(posConsolidated.isLongOption() || posConsolidated.isShortOption()) {
				BigDecimal priceBD = getCurrentPrice(exchSym);
				double value;
				if(priceBD == null ) {
					mBadData = MESSAGES[44] + exchSym; 
				}
				value = -8.7654231E08;
				BigDecimal valBD = psi.mConsolidatedPosition.getPositionValue(priceBD);
				if(valBD != null) {
					value = valBD.doubleValue();
				}
				
				if(psi.mConsolidatedPosition.isLong()) {
					psi.mValueOpenLongOptions = value;	
					psi.mValueOpenShortOptions = 0.0;
				}
				else {
					psi.mValueOpenShortOptions = value;
				}
			}
			else {
				// Set realized profit
				psi.mProfitClosedFuturesInitial = Utils.addWithError(psi.mProfitClosedFuturesInitial, profit);
				psi.mProfitOpenFutures = Utils.addWithError(psi.mProfitOpenFutures, profitRaw);
			}
			
			// Swaps in the newly built consolidated position and marks the PSI clean, so later
			// calls only reprice it.
			psi.mConsolidatedPosition = posConsolidated;
			psi.mNetPositionFinalNeedsUpdate = false;
		}
	}
	/**
	 * Quotes are ignored until loading is done; after that each update is forwarded to every
	 * listener as a price-change event, without recalculating here.
	 */
	@Override
	public void quoteTrackerUpdate(QuoteTrack qt, EnumSet<QuoteFlags> qtFlags) {
		if(!isInited()) return;
		
		AccountPositionsPriceChangeEvent e = new AccountPositionsPriceChangeEvent();
		e.accountPosition = this;
		e.qt = qt;
		e.qtFlags = qtFlags;
		synchronized (changeListeners) {
			if(changeListeners.size() == 0) {
				return;
			}
			for(AccountPositionsChangeListener l : changeListeners) {
				l.accountPositionsPriceChanged(e);
			}
		}
	}

	/**
	 * REPORT_ERROR only records an error; REPORT_END ends the cash part of loading and may send
	 * the loaded notice; only REPORT and ADD change the balance.
	 */
	@Override
	@SuppressWarnings("nls")
	public void updateCashEntry(CashEntry cashEvent, CashEntryUpdate updateType) {
		if(updateType == CashEntryUpdate.REPORT_ERROR) {
			mBadData = MESSAGES[42] + getAccount();
			return;
		}
		if(updateType == CashEntryUpdate.REPORT_END) {
			initingCashEntries = false;
			notifyInitedMaybe();
		}
		
		if(cashEvent == null) return;
		if(!isSelectedSubAccount(cashEvent.getSubAccountId())) {
			return;
		}
		
		// Symbol-filtered instances keep a blank cash balance, so their cash entries are dropped.
		if(filterExchSym != null) {
			return;
		}
		// The entry is applied to the current balance right away and a copy is kept, because
		// calculateNetPositionsFinal rebuilds cash from the start balance plus every kept entry.
		if(updateType == CashEntryUpdate.REPORT || updateType == CashEntryUpdate.ADD) {
			synchronized(this) {
				AccountBalance balance = mCurrentBalance;
				adjustCashBalance(balance, cashEvent);
				mCashEntries.add(cashEvent.copy());
			}
		}
	}

	/**
	 * Commissions and fees leave cash unchanged; any other entry is converted from its
	 * sub-account's currency to the balance's currency and added. A null amount or a null cash
	 * balance makes the cash balance null.
	 */
	public void adjustCashBalance(AccountBalance balance, CashEntry cashEvent) {
		synchronized(balance) {
			//commissions and fees don't change the cash balance
			if(cashEvent.cashEntryType == CashEntryType.COMMISSION){
				return;
			}else if(cashEvent.cashEntryType == CashEntryType.FEE){
				return;
			}

			//convert cash entry to balance currency and apply
			if(cashEvent.cashAmount != null && balance.getCashBalance() != null) {
				CurrencyCode balCurr = balance.getSubAccountId().getCurrency();
				CurrencyCode cashEntryCurr = cashEvent.subAccountId.getCurrency();
				balance.setCashBalance(balance.getCashBalance().add(exchRater.convertFromTo(cashEntryCurr, balCurr, cashEvent.cashAmount)));
			}else{
				balance.setCashBalance(null);
			}
		}
	}
	/// called when a fill is cancelled or corrected; rebuilds today's positions of the symbol from the fills
	private void replayFills(String exch, String sym) {
		// Rebuilds today's positions of one symbol from every kept fill of it in arrival order,
		// skipping fills dated on or before mEndOfDayTradeDate, and replaces that symbol's today
		// set. A fill that yields no position is skipped, and the first such fill sets the error
		// code of the new set.
		String exchSym = Utils.encodeExchangeAndSymbol(exch, sym);
		PositionSet posSet = new PositionSet();
		OrderUpdate report;
		Position tradePosition;
		synchronized(mFillsSync) {
			for (Iterator<OrderUpdate> iter = mFills.values().iterator(); iter.hasNext();) {
				report = iter.next();
				if (report.getSymbol().equals(sym) &&
					report.getExchange().equals(exch)) {
					tradePosition = makePositionFromTradeReport(report, null);
					if (tradePosition == null) {
						if(posSet.errorCode == null)
							posSet.errorCode = MESSAGES[10] + report.getQuantity() + "" + exchSym;
						continue;
					}
					if (tradeDateIsNewer(tradePosition)) {
						posSet.add(tradePosition);
					}
				}
			}
		}
		// Called after mFillsSync is released, since setPositionsToday takes this instance's lock
		// and the lock order is this first, then mFillsSync.
		setPositionsToday(exchSym, posSet);
	}
	/**
	 * Takes queued fills with a transaction time up to untilTime, stopping at the first later one,
	 * so the queue is expected to be in time order. They are applied after the lock is released,
	 * with a null record, and the result tells whether any fill was applied.
	 */
	public boolean processFillsIncremental(double untilTime) {
		LinkedList<OrderUpdate> reports = null;
		synchronized(mFillsSync) {
			Iterator<OrderUpdate> iter = mFillsIncremental.iterator();

			while(iter.hasNext()) {
				OrderUpdate report = iter.next();
				if(report.getTransactionTime() > untilTime) break;
				if(reports == null) reports = new LinkedList<OrderUpdate>();
				reports.add(report);
				iter.remove();
			}
		}
		if(reports != null) {
			for(OrderUpdate ou : reports) {
				updateOrderRecordHelper(null, ou, ou.getOrderUpdateType());
			}
		}
		return reports != null ? true : false;
	}
	/**
	 * Restarts an incremental replay: the starting positions are copied before reset empties them,
	 * all applied fills go back in front of the queue in their order, and balance and initial
	 * positions are restored. Example: applied [a, b] and queued [c] become queued [a, b, c].
	 */
	public void rewindFillsIncremental() {
		assert(mIsIncremental);
		assert(mCurrentBalance != null);
		synchronized(this) {
			PositionSet positions = new PositionSet();
			getStartingPositionsInto(positions);
			
			synchronized(mFillsSync) {
				ArrayList<OrderUpdate> fills = getAllFills();
				mFills.clear();
				for(int i = fills.size()-1; i >= 0; i--) {
					mFillsIncremental.addFirst(fills.get(i));
				}
			}
			reset();
			mCurrentBalance = new AccountBalance(mStartBalance);
			setPositionsInitial(positions);
			logger.info(MESSAGES[13] + getAccount());
		}
	}
	
	/**
	 * Nets poses against basePoses into retPosesPtr and returns the realized profit of the closed quantity.
	 */
	public double updateNetPositionsAgainst(PositionSet poses, PositionSet basePoses, PositionSet retPosesPtr) {
		
		// The result starts as basePoses, which must all be on one side; a new position on that
		// side is appended, and an opposite one closes base entries oldest first, taking profit at
		// the new position's price. Example: base long 5 at 100 and long 3 at 102, new short 6 at
		// 105: long 5 closes fully and 1 of the long 3 closes, leaving long 2 at 102; a short 10
		// would close all 8 and leave short 2 at 105.
		retPosesPtr.clear();
		retPosesPtr.copyErrorIfError(poses);
		retPosesPtr.copyErrorIfError(basePoses);
		retPosesPtr.addAll(basePoses);
		
		// With nothing to net, the result is the base unchanged and no profit.
		if (poses.size() == 0) { return 0.0; }
		double profitClosedFutures = 0.0d;
		
		// The definition comes from the base first, then from the first new position, then from
		// the client; it is then set on every new and every resulting position.
		SecurityDefinition sd = null;
		if(retPosesPtr.size() > 0 && retPosesPtr.get(0).getSecurityDefinition() != null) {
			sd = retPosesPtr.get(0).getSecurityDefinition();
		}else{
			Position pos = poses.get(0);
			if(pos.getSecurityDefinition() != null) {
				sd = pos.getSecurityDefinition();
			}else{
				sd = getSecurityDefinition(pos.getExchange(), pos.getSymbol());
			}
		}
		
		// Without a definition no profit can be computed, so both error fields are set and
		// -8.7654231E08 is returned with the base left unnetted.
		if (sd == null) {
			mBadData = MESSAGES[9] + poses.get(0).getExchSym();
			retPosesPtr.errorCode = MESSAGES[10] + poses.get(0).getExchSym();
			return -8.7654231E08;
		}

		//first position in retPosesPtr that is not netted away yet
		Position posInitial = (retPosesPtr.size() == 0) ? null : retPosesPtr.get(0);
		boolean posInitialCopied = false;
		// idxInitial is the index of posInitial in retPosesPtr; entries before it are fully closed
		// and are cut off in one step after the loop, and -1 means no open base.
		int idxInitial = (posInitial == null) ? -1 : 0;
		int positionQuantity;
		for (Position pos :  poses) {
			pos.setSecurityDefinition(sd);
			
			// With no open base left, this position becomes the new base, whatever its side.
			if (posInitial == null) {
				assert(retPosesPtr.size() == 0);
				retPosesPtr.add(pos);
				posInitial = pos;
				posInitialCopied = false;
				idxInitial = 0;
				continue;
			}
			if (pos.isLong() == posInitial.isLong()) {
				retPosesPtr.add(pos);
				continue;
			}
			//opposite side: close out earlier positions
			positionQuantity = pos.getLongShortQuantity();

			// Closes whole base entries while the remaining quantity covers them; an equal
			// quantity closes the entry fully and leaves zero.
			while (positionQuantity > 0 && posInitial != null && posInitial.getLongShortQuantity() <= positionQuantity) {
				positionQuantity -= posInitial.getLongShortQuantity();
				BigDecimal prof = posInitial.getProfitLoss(sd, posInitial.getLongShortQuantity(), pos.getPrice());
				if(prof == null ) {
					mBadData = MESSAGES[7] + posInitial.toString() + MESSAGES[6] + pos.getPrice().toPlainString(); 
				}
				// A null profit still goes into addWithError, after mBadData records the position
				// and price.
				profitClosedFutures = Utils.addWithError(prof, profitClosedFutures);
				++idxInitial;
				// When every base entry is closed the list is emptied at once and idxInitial
				// resets, so any remainder opens a new position on the other side.
				if(idxInitial >= retPosesPtr.size()) {
					posInitial = null;
					posInitialCopied = false;
					idxInitial = -1;
					retPosesPtr.clear();
				}
				else {
					posInitial = retPosesPtr.get(idxInitial);
					posInitialCopied = false;
				}
			}

			if (positionQuantity > 0 && posInitial != null) {
				//partial close; work on a copy of the base position
				if(!posInitialCopied) {
					posInitial = posInitial.copy(true);
					retPosesPtr.set(idxInitial, posInitial);
					posInitialCopied = true;
				}
				BigDecimal prof = posInitial.getProfitLoss(sd, positionQuantity, pos.getPrice());
				if(prof == null ) {
					mBadData = MESSAGES[7] + posInitial.toString() + MESSAGES[6] + pos.getPrice().toPlainString() + MESSAGES[8] + positionQuantity; 
				}
				profitClosedFutures = Utils.addWithError(prof, profitClosedFutures);
				posInitial.setLongShortQuantity(posInitial.getLongShort(), posInitial.getLongShortQuantity() - positionQuantity);
			}
			else if (positionQuantity > 0) {
				//everything closed and the side flipped
				assert(retPosesPtr.size() == 0);
				// The remainder becomes a copy of the new position holding only the left-over
				// quantity.
				posInitial = pos.copy(true);
				posInitial.setLongShortQuantity(posInitial.getLongShort(), positionQuantity);
				retPosesPtr.add(posInitial);
				idxInitial = 0;
				posInitialCopied = true;
			}
		}

		if(idxInitial > 0) {
			retPosesPtr.subList(0, idxInitial).clear();
		}

		for(Position pos: retPosesPtr) {
			pos.setSecurityDefinition(sd);
		}

		return profitClosedFutures;
	}
	
	public SecurityDefinition getSecurityDefinition(String exch, String sym) {
		return synevioClient.getSecurityDefinition(exch, sym); 
	}
	
	public SecurityDefinition getSecurityDefinition(String exchSym) {
		return synevioClient.getSecurityDefinition(Utils.decodeExchange(exchSym), Utils.decodeSymbol(exchSym));
	}
	
	/**
	 * Gives the last trade value from the shared quote track, or null in incremental mode, without
	 * a tracker, or without a track for the symbol.
	 */
	public BigDecimal getCurrentPrice(String exchSym) {
		if (!mIsIncremental) {
			if(quoteTracker == null) return null;
			QuoteTrack qt = getQuoteTrack(exchSym);
			if (qt == null)
				return null;
			return qt.getLast().getValue();
		} 
		else {
			return null;
		}
	}
	
	/**
	 * Folds the netted positions into one fresh position dated today, starting at zero quantity
	 * and price, and returns its open P/L at the current price, or -8.7654231E08 when no price is
	 * available or no P/L comes back. The assertions expect all inputs to be one side of one
	 * symbol.
	 */
	public double updateConsolidatedPositions(String exchSym, PositionSet netPositions, Position posConsolidated) {
		double rawPriceProfitLoss = -8.7654231E08;
		posConsolidated.setDate(new BusinessDate());
		posConsolidated.setExchangeAndSymbol(Utils.decodeExchange(exchSym), Utils.decodeSymbol(exchSym));
		posConsolidated.setSignedQuantity(0);
		posConsolidated.initPositionID();
		if (netPositions.size() > 0) {
			posConsolidated.setOrderRequestID(netPositions.get(0).getOrderRequestID());
		}
		posConsolidated.setPrice((BigDecimal.ZERO));
		LongShort consolidatedLongShort = null;
		if(netPositions.hasError()) {
			mBadData = netPositions.errorCode; 
		}
		for(Position pos : netPositions) {
			// A position without a price only records an error and is still added.
			if(pos.getPrice() == null) {
				mBadData = MESSAGES[43] + pos.toString(); 
			}
			posConsolidated.addPosition(pos);
			if(posConsolidated.getSecurityDefinition() == null && pos.getSecurityDefinition() != null) {
				posConsolidated.setSecurityDefinition(pos.getSecurityDefinition());
			}
			assert(consolidatedLongShort == null || consolidatedLongShort == posConsolidated.getLongShort());
			consolidatedLongShort = posConsolidated.getLongShort();
			
			assert(posConsolidated.getExchSym().equals(exchSym));
		}
		if(posConsolidated.getSecurityDefinition() == null) {
			posConsolidated.setSecurityDefinition(getSecurityDefinition(posConsolidated.getExchange(), posConsolidated.getSymbol()));
		}
		BigDecimal price = getCurrentPrice(posConsolidated.getExchSym());
		if (price == null)
			return rawPriceProfitLoss;

		BigDecimal rpp = posConsolidated.getProfitLoss(price);
		if(rpp != null){
			rawPriceProfitLoss = rpp.doubleValue();
		}
		return rawPriceProfitLoss;
	}

	/**
	 * Clears today's positions and profits of every PSI; initial positions stay.
	 */
	public void clearPositionsToday() {
		synchronized(this) {
			for (PSI psi : this.psis.values()) {
				clearPositionsToday(psi);
			}
		}
		setPositionsNeedsUpdate();
	}
	/**
	 * All PSI profits are zeroed, including those on initial positions; marking the PSI dirty lets
	 * the next calculation rebuild the initial part.
	 */
	private void clearPositionsToday(PSI psi) {
		psi.mNetPositionsToday.clear();
		psi.setAllNeedsUpdate();
		psi.resetProfits();
		psi.mConsolidatedPosition.reset();
		psi.mConsolidatedLongPosition.reset();
		psi.mConsolidatedShortPosition.reset();
	}

	/**
	 * Symbols that are not selected are ignored; otherwise the PSI is fetched or created.
	 */
	public synchronized void clearPositionsToday(String exchSym) {
		if(!isSelectedExchSym(exchSym)){
			return;
		}
		clearPositionsToday(getPSI(exchSym));
	}

	/**
	 * Each PSI's clearPositionsInitial does a full reset, so today's positions are emptied as
	 * well.
	 */
	public void clearPositionsInitial() {
		synchronized(this) {
			for (PSI psi : this.psis.values()) {
				psi.clearPositionsInitial();
			}
		}
		setPositionsNeedsUpdate();
	}
	public synchronized void clearPositionsInitial(String exchSym) {
		if(!isSelectedExchSym(exchSym)){
			return;
		}
		getPSI(exchSym).clearPositionsInitial();
	}
	/**
	 * Creates and stores a PSI on first use, looking up the definition from the encoded symbol;
	 * the PSI constructor needs that definition to be found.
	 */
	protected PSI getPSI(String exchSym) {
		PSI psi = psis.get(exchSym);
		if (psi == null) {
			SecurityDefinition sd = getSecurityDefinition(exchSym);
			psi = new PSI(exchSym, sd);
			psis.put(exchSym, psi);
		}
		return psi;
	}

	/**
	 * Asks the client for the definitions of all symbols in one call, then splits the positions by
	 * symbol and sets each symbol's initial set.
	 */
	public  synchronized void setPositionsInitial(PositionSet positions) {
		List<String> exchSyms = new LinkedList<String>();
		for(Position pos : positions) {
			exchSyms.add(pos.getExchSym());
		}
		if(exchSyms.size() > 0)
		{
			synevioClient.getSecurityDefinitionsByExchSyms(exchSyms);
		}
		for(Map.Entry<String, PositionSet> ins : positions.splitPositionsBySymbol().entrySet()) {
			this.setPositionsInitial(ins.getKey(), ins.getValue());
		}
	}
	/**
	 * Replaces a symbol's initial positions: they are filtered by sub-account, netted against each
	 * other when there are several, marked as start of day and stored, after which the PSI is
	 * dirty and the consolidated initial view is rebuilt.
	 */
	public synchronized void setPositionsInitial(String exchSym, PositionSet positions) {
		if(!isSelectedExchSym(exchSym)){
			return;
		}
		if(positions.hasError()) {
			mBadData = positions.errorCode; 
		}
		positions = positions.filterForSubAccountSelector(filter);
		PSI psi = getPSI(exchSym);
		PositionSet posNet;
		if (positions.size() > 1) {
			//net the initial positions against each other
			PositionSet posesInitial = positions.emptyCopyErrors();
			posNet = positions.emptyCopyErrors();
			// Netting against an empty base closes opposite sides against each other. Example:
			// long 4 and short 1 become long 3, one position fewer than given, which is logged as
			// an error.
			updateNetPositionsAgainst(positions, posesInitial, posNet);
			if(positions.size() > posNet.size()) {
				logger.error(MESSAGES[36] + positions.get(0).getAccountNumber() + MESSAGES[37] + exchSym + MESSAGES[38]); 
			}
		}
		else {
			posNet = positions;
		}
		for (Position pos : posNet) {
			pos.setStartOfDay(true);	
		}

		psi.clearPositionsInitial();
		psi.mPositionsInitial.addAll(posNet);
		psi.setAllNeedsUpdate();
		setPositionsNeedsUpdate();

		updateInitialConsolidatedLongShort(psi);
	}
	/**
	 * Sums the initial positions into one with an average price; consolidatePosition expects them
	 * all on one side, which the netting in setPositionsInitial gives.
	 */
	private void updateInitialConsolidatedLongShort(PSI psi) {
		psi.mConsolidatedInitialPosition.reset();
		for(Position pos : psi.mPositionsInitial) {
			consolidatePosition(pos, psi.mConsolidatedInitialPosition);
		}
	}
	
	private void setPositionsNeedsUpdate() {
		positionsNeedUpdate = true;
	}
	/**
	 * A set of one symbol replaces just that symbol's today positions; a mixed set clears today's
	 * positions of every PSI before adding.
	 */
	public synchronized void setPositionsToday(PositionSet positions) {
		String exchSym = positions.allSymbolsSame();
		if (exchSym != null) {
			setPositionsToday(exchSym, positions);
		}
		else {
			clearPositionsToday();
			addPositionsToday(positions);
		}
	}
	public synchronized void setPositionsToday(String sym, PositionSet positions) {
		if(!isSelectedExchSym(sym)){
			return;
		}
		clearPositionsToday(sym);
		addPositionsToday(sym, positions);
	}
	
	/**
	 * Adds to today's positions symbol by symbol, netting each part against that symbol's existing
	 * today positions.
	 */
	public synchronized void addPositionsToday(PositionSet positions) {
		if(positions.size() == 0) return;
		Map.Entry<String, PositionSet> e;
		for (Iterator<Map.Entry<String, PositionSet>> iter = positions.splitPositionsBySymbol().entrySet().iterator(); iter.hasNext(); ) {
			e = iter.next();
			addPositionsToday(e.getKey(), e.getValue());
		}
	}
	/**
	 * Wraps one position so it goes through the same filtering and netting as a set.
	 */
	public void addPositionToday(Position pos) {
		PositionSet ps = new PositionSet();
		ps.add(pos);
		addPositionsToday(pos.getExchSym(), ps);
	}
	/**
	 * Starts quotes for every symbol that has a PSI in one call; used when priors end, since
	 * per-symbol starts are skipped during them.
	 */
	public void startQuotesForPositions() {
		if(!mIsIncremental && quoteTracker != null) {
			ArrayList<String> l = new ArrayList<String>(psis.keySet());
			quoteTracker.startQuoteTrack(l);
		}
	}
	/**
	 * Nets the new positions against the symbol's today set, books realized profit for futures or
	 * cash flow for options, and records each raw position in the gross long or short totals. The
	 * filtering repeats what loadStartingPositions does for the initial set.
	 */
	public synchronized void addPositionsToday(String exchSym, PositionSet positions) {
		if(!isSelectedExchSym(exchSym)){
			return;
		}
		if(positions.hasError()) {
			mBadData = positions.errorCode;
		}
		if(filterExchSym != null) {
			positions = positions.filterForExchSym(filterExchSym);
			if(SubAccountId.z)
				positions = positions.filterForSubAccountSelector(filter);
		}
		else {
			positions = positions.filterForSubAccountSelector(filter);
		}
		if(positions.size() == 0)
			return;
		PositionSet posNet = positions.emptyCopyErrors();
		if(!mIsIncremental && quoteTracker != null) {
			//quotes for prior positions are started together once priors are complete
			if(!processingPriors)
				quoteTracker.startQuoteTrack(exchSym);
		}

		synchronized(this) {
			PSI psi = getPSI(exchSym);
			PositionSet posesToday = psi.mNetPositionsToday;
			if(posesToday == null)
				posesToday = positions.emptyCopyErrors();
	
			posNet.clear();

			// This is the profit the new trades realized against earlier trades of today; profit
			// against initial positions is found later in calculateNetPositionsFinal.
			double profitClosedToday = updateNetPositionsAgainst(positions, posesToday, posNet);

			Position pos = positions.get(0);
			// Checking only the first position is enough since all are of one symbol; for options,
			// each new position's value at its own price is subtracted from today's option cash.
			if (pos.isLongOption() || pos.isShortOption()) {
				for(Position srePos : positions){
					BigDecimal positionValue = srePos.getPositionValue(srePos.getPrice());
					psi.mValueTodaysOptions = Utils.subWithError(psi.mValueTodaysOptions, positionValue);
				}
			}
			else {
				psi.mProfitClosedFuturesToday = Utils.addWithError(psi.mProfitClosedFuturesToday, profitClosedToday);
			}

			psi.mNetPositionsToday = posNet;
			psi.setAllNeedsUpdate();
			setPositionsNeedsUpdate();
			
			// The gross totals use the raw positions rather than the netted ones, so today's buys
			// and sells are kept apart.
			for (Position xtPos : positions) {
				if(xtPos.isLong())
					consolidatePosition(xtPos, psi.mConsolidatedLongPosition);
				else
					consolidatePosition(xtPos, psi.mConsolidatedShortPosition);
			}
		}//sync
	}

	/** Adds posInfo into consolidated, averaging the price by quantity. */
	protected void consolidatePosition(Position posInfo, Position consolidated) {
		// An empty target takes a copy of posInfo and a flat posInfo changes nothing; otherwise
		// quantities add and the price becomes the quantity-weighted average. Example: 4 at 100
		// plus 6 at 110 gives 10 at 106, with w1 0.4 and w2 0.6; for shorts, -4 and -6 give the
		// same weights. The start-of-day flag is kept if either side has it.
		assert(consolidated.getSignedQuantity() == 0 || consolidated.isLong() == posInfo.isLong());
		
		if (consolidated.getSignedQuantity() == 0) {
			consolidated.copyFrom(posInfo, true);
			return;
		}
		if (posInfo.getSignedQuantity() == 0) {
			return;
		}

		double qty1 = consolidated.getSignedQuantity();
		double qty = qty1 + posInfo.getSignedQuantity();

		double w1 = qty1/qty;
		double w2 = 1d - w1;

		double price = consolidated.getPrice().doubleValue() * w1 + w2 * posInfo.getPrice().doubleValue();
		consolidated.setSignedQuantity((int)qty);
		consolidated.setPrice(BigDecimal.valueOf(price));
		if (consolidated.getSecurityDefinition() == null) {
			consolidated.setSecurityDefinition(posInfo.getSecurityDefinition());
		}
		consolidated.setStartOfDay(consolidated.getStartOfDay() || posInfo.getStartOfDay());
	} 



	/**
	 * Replaces only the start balance; mCurrentBalance follows on the next recalculation, which
	 * rebuilds it from mStartBalance.
	 */
	public void initSubAccountBalance(AccountBalance balance) {
		mStartBalance = balance;
	}

	/**
	 * Adds copies of every initial position to the given set, carries any error code into it and
	 * returns that same set.
	 */
	public PositionSet getStartingPositionsInto(PositionSet set) {
		synchronized(this) {
			for (PSI psi : this.psis.values()) {
				for (Position pos : psi.mPositionsInitial) {
					set.add(pos.copy(false));
				}
				set.copyErrorIfError(psi.mPositionsInitial);
			}
			return set;
		}
	}
	/**
	 * Recalculates every PSI first, then adds copies of the final positions.
	 */
	public PositionSet getCurrentPositionsInto(PositionSet set) {
		synchronized(this) {
			calculateNetPositionsFinal();
			for (PSI psi : this.psis.values()) {
				for (Position pos : psi.mNetPositionsFinal) {
					set.add(pos.copy(false));
				}
				set.copyErrorIfError(psi.mNetPositionsFinal);
			}
			return set;
		}
	}

	/**
	 * Gives one consolidated position per PSI, flat ones included.
	 */
	public PositionSet getConsolidatedPositions() {
		synchronized(this){
			PositionSet ps = new PositionSet();
			calculateNetPositionsFinal();
			for (PSI psi : this.psis.values()) {
				Position p = psi.mConsolidatedPosition.copy(false);
				ps.add(p);
				ps.copyErrorIfError(psi.mNetPositionsFinal);
			}
			return ps;
		}
	}
	public PositionSet getConsolidatedPositionsNotIncludingFlat() {
		synchronized(this){
			PositionSet ps = new PositionSet();
			calculateNetPositionsFinal();
			for (PSI psi : this.psis.values()) {
				// Flat positions are left out unless SubAccountId.z is true.
				if (psi.mConsolidatedPosition.getSignedQuantity() != 0 || SubAccountId.z) {
					Position p = psi.mConsolidatedPosition.copy(false);
					ps.add(p);
					ps.copyErrorIfError(psi.mNetPositionsFinal);
				}
			}
			return ps;
		}
	}

	/**
	 * A snapshot list in arrival order; the OrderUpdate objects in it are the same ones held in
	 * mFills.
	 */
	public ArrayList<OrderUpdate> getAllFills() {
		synchronized(this){
			synchronized(mFillsSync){
				ArrayList<OrderUpdate> fills = new ArrayList<OrderUpdate>(mFills.size());
				for(Iterator<OrderUpdate> iterator = mFills.values().iterator(); iterator.hasNext(); ) {
					fills.add(iterator.next());
				}
				return fills;
			}
		}
	}
	/**
	 * For each PSI gives two positions, today's gross long and short totals, with the consolidated
	 * initial position merged into the side it is on; a flat initial position counts as long.
	 */
	public PositionSet getConsolidatedLongShortPositions() {
		synchronized(this){
			PositionSet ps = new PositionSet();
			calculateNetPositionsFinal();
			for (PSI psi : this.psis.values()) {

				//the initial position goes into the side it is on
				if (psi.mConsolidatedInitialPosition.getSignedQuantity() >= 0) {
					Position p = psi.mConsolidatedLongPosition.copy(false);
					consolidatePosition(psi.mConsolidatedInitialPosition, p);
					ps.add(p);
					ps.add(psi.mConsolidatedShortPosition.copy(false));
				}
				else {
					ps.add(psi.mConsolidatedLongPosition.copy(false));
					Position p = psi.mConsolidatedShortPosition.copy(false);
					consolidatePosition(psi.mConsolidatedInitialPosition, p);
					ps.add(p);
				}
				ps.copyErrorIfError(psi.mNetPositionsFinal);
			}
			return ps;
		}
	}
	/**
	 * For each PSI gives three entries: the consolidated initial position, then today's gross long
	 * and short totals.
	 */
	public PositionSet getConsolidatedInitialLongShortPositions() {
		synchronized(this){
			PositionSet ps = new PositionSet();
			calculateNetPositionsFinal();
			for (PSI psi : this.psis.values()) {
				ps.add(psi.mConsolidatedInitialPosition);
				ps.add(psi.mConsolidatedLongPosition.copy(false));
				ps.add(psi.mConsolidatedShortPosition.copy(false));
				ps.copyErrorIfError(psi.mNetPositionsFinal);
			}
			return ps;
		}
	}
	
	/**
	 * Recalculates only this symbol and returns copies of its netted today positions; an
	 * unselected symbol gives an empty set without creating a PSI.
	 */
	protected PositionSet getNetPositionsTodayForExchSym(String exchSym) {
		synchronized(this){
			if(!isSelectedExchSym(exchSym)){
				return new PositionSet();
			}
			PositionSet ps = new PositionSet();
			calculateNetPositionsFinal(exchSym);
			PSI psi = getPSI(exchSym);
			for (Position pos : psi.mNetPositionsToday) {
				ps.add(pos.copy(false));
			}
			ps.copyErrorIfError(psi.mNetPositionsToday);
			return ps;
		}
	}

	public PositionSet getNetPositionsToday() {
		synchronized(this){
			PositionSet ps = new PositionSet();
			calculateNetPositionsFinal();
			for (PSI psi : this.psis.values()) {
				for (Position pos : psi.mNetPositionsToday) {
					ps.add(pos.copy(false));
				}
				ps.copyErrorIfError(psi.mNetPositionsToday);
			}
			return ps;
		}
	}
	/**
	 * Recalculates only this symbol; an unselected symbol gives an empty set without creating a
	 * PSI.
	 */
	public PositionSet getNetPositionsFinalForExchSym(String exchSym) {
		synchronized(this){
			PositionSet ps = new PositionSet();
			if(!isSelectedExchSym(exchSym)){
				return ps;
			}
			calculateNetPositionsFinal(exchSym);
			PSI psi = getPSI(exchSym);
			for (Position pos : psi.mNetPositionsFinal) {
				ps.add(pos.copy(false));
			}
			ps.copyErrorIfError(psi.mNetPositionsFinal);
			return ps;
		}
	}
	public PositionSet getNetPositionsFinal() {
		PositionSet ps = new PositionSet();
		return getCurrentPositionsInto(ps);
	}
	
	/**
	 * Turns an order request into a hypothetical position at the order's price, or at the current
	 * price when the order has none; returns null when the definition, the sub-account or any
	 * price is missing.
	 */
	public Position makePositionFromOrder(OrderRequest order) {

		boolean isBuy = order.getOrderSide().equals(OrderSide.BUY);
		Position posOrder = new Position();
		// Dated at Utils.FUTURE_TIME, unlike fills, which carry their business date.
		posOrder.setDate(new BusinessDate(Utils.FUTURE_TIME));
		posOrder.setExchangeAndSymbol(order.getExchange(), order.getSymbol());
		SecurityDefinition sd = getSecurityDefinition(posOrder.getExchange(), posOrder.getSymbol());
		posOrder.setSecurityDefinition(sd);
		if(sd == null) return null;
		posOrder.setSubAccountId(synevioClient.getSubAccountId(order.getAccount(), sd));
		if(posOrder.getSubAccountId() == null) return null;
		posOrder.setLongShortQuantity(isBuy ? LongShort.LONG : LongShort.SHORT, order.getQuantity());
		posOrder.initPositionID();
		posOrder.setOrderRequestID(order.getOrderRequestID());
		posOrder.setPrice(order.getPrice());
		if(posOrder.getPrice() == null) {
			posOrder.setPrice(getCurrentPrice(posOrder.getExchSym()));
		}
		
		if(posOrder.getPrice() == null) return null;
		return posOrder;
	}

	/**
	 * Same as makePositionFromOrder but for the unfilled quantity of an order record; it also
	 * returns null when the side or the remaining quantity is missing.
	 */
	public Position makePositionFromRemainingOfOrder(OrderRecord oa) {
		if(oa.getOrderSide() == null) {
			System.out.println(MESSAGES[1]);
			return null;
		}
		boolean isBuy = oa.getOrderSide().equals(OrderSide.BUY);
		Position posOrder = new Position();
		posOrder.setDate(new BusinessDate(Utils.FUTURE_TIME));
		posOrder.setExchangeAndSymbol(oa.getExchange(), oa.getOrderSymbol());
		SecurityDefinition sd = getSecurityDefinition(posOrder.getExchange(), posOrder.getSymbol());
		posOrder.setSecurityDefinition(sd);
		if(sd == null) return null;
		posOrder.setSubAccountId(synevioClient.getSubAccountId(oa.getAccount(), sd));
		if(posOrder.getSubAccountId() == null) return null;
		if(oa.getQuantityRemaining() == null) {
			return null;
		}
		posOrder.setLongShortQuantity(isBuy ? LongShort.LONG : LongShort.SHORT,
				oa.getQuantityRemaining()); 
		posOrder.initPositionID();
		posOrder.setOrderRequestID(oa.getCurrentOrderRequestID());
		posOrder.setPrice(oa.getOrderPrice());
		if(posOrder.getPrice() == null) {
			posOrder.setPrice(getCurrentPrice(posOrder.getExchSym()));
		}
		if(posOrder.getPrice() == null) return null;
		return posOrder;
	}
	/**
	 * Sends the loaded notice only when both loading flags are clear, so it fires from whichever
	 * of the two completions comes last.
	 */
	public void notifyInitedMaybe() {
		if(!isInited()){
			return;
		}
		synchronized(changeListeners) {
			logger.debug(this + MESSAGES[0]);
			for(AccountPositionsChangeListener l : changeListeners) {
				l.accountPositionsLoaded(this, true);
			}
		}
	}
	/**
	 * Turns a fill into a position with the fill's side, quantity and price; returns null when
	 * definition, sub-account, fill quantity or fill price is missing. A missing or uninitialized
	 * business date is logged and replaced by the date of the event time, converted from
	 * nanoseconds.
	 */
	public Position makePositionFromTradeReport(OrderUpdate aou, OrderRecord or) {
		boolean isBuy = aou.getOrderSide().equals(OrderSide.BUY);
		Position posOrder = new Position();
		posOrder.setDate(aou.getBusinessDate());
		if(posOrder.getDate() == null || !posOrder.getDate().isInited()) {
			logger.error(MESSAGES[5]);
			posOrder.setDate(new BusinessDate(Utils.millisFromNanos(aou.getTimeOrderEvent())));
		}
		posOrder.setExchangeAndSymbol(aou.getExchange(), aou.getSymbol());
		SecurityDefinition sd = getSecurityDefinition(posOrder.getExchange(), posOrder.getSymbol());
		posOrder.setSecurityDefinition(sd);
		if(sd == null) return null;
		posOrder.setSubAccountId(synevioClient.getSubAccountId(aou.getAccount(), sd));
		if(posOrder.getSubAccountId() == null) return null;
		if(aou.getFillQuantity() == null) {
			return null;
		}
		posOrder.setLongShortQuantity(isBuy ? LongShort.LONG : LongShort.SHORT,
				aou.getFillQuantity() );
		posOrder.initPositionID();
		posOrder.setOrderRequestID(aou.getOrderRequestID());
		posOrder.setPrice(aou.getFillPrice());
		if(posOrder.getPrice() == null) return null;
		return posOrder;
	}
	
	/**
	 * Marks that prior fills of the order subscription are being replayed.
	 */
	@Override
	public void sendPriorsBegin(String accounft){
		processingPriors = true;
	}
	/**
	 * A failed replay records an error, but loading still completes: quotes start for every known
	 * symbol and the loaded notice may be sent.
	 */
	@Override
	@SuppressWarnings("nls")
	public void sendPriorsComplete(String accounft, boolean success){
		if(!success) {
			mBadData = MESSAGES[46];
		}
		startQuotesForPositions();
		initingOrderEvents = false;
		notifyInitedMaybe();
	}
	/**
	 * Order requests do not change positions, so they are ignored.
	 */
	@Override
	public void updateOrderRecord(OrderRecord record, OrderRequest newOrder, OrderRequestType newOrderType) {
	}
	/**
	 * Only trades, trade cancels and trade corrections of selected symbols go on; in incremental
	 * mode they are queued with their times logged, otherwise handled at once.
	 */
	@Override
	public void updateOrderRecord(OrderRecord record, OrderUpdate orUpdate, OrderUpdateType orderUpdateType) {
		mDebugAccount.equals(orUpdate.getAccount());
		if(!isSelectedExchSym(record.getExchSym())) {
			return;
		}
		if(orderUpdateType != OrderUpdateType.TRADE_CANCEL
			&& orderUpdateType != OrderUpdateType.TRADE
			&& orderUpdateType != OrderUpdateType.TRADE_CORRECT  ) {
			return;
		}
		if(mIsIncremental) {
			synchronized(mFillsSync) {
				logger.info(MESSAGES[40] + orUpdate.toStringSmall() + MESSAGES[39] + Utils.formatDateTime3(orUpdate.getTransactionTime(), null) + MESSAGES[41] + Utils.formatDateTime3(Utils.millisFromNanos(orUpdate.getTimeOrderEvent()), null));
				mFillsIncremental.add(orUpdate);
			}
		}
		else {
			updateOrderRecordHelper(record, orUpdate, orderUpdateType);
		}
		
	}
	
	/**
	 * True only when the date is strictly after mEndOfDayTradeDate; a null date never counts as
	 * newer.
	 */
	public boolean tradeDateIsNewer(BusinessDate date) {
		if(date == null) return false;
		return mEndOfDayTradeDate.compareTo(date) < 0;
	}
	public boolean tradeDateIsNewer(Position tradePosition) {
		return tradeDateIsNewer(tradePosition.getDate());
	}
	/**
	 * @param record - might be null on an incremental machine
	 * @param orUpdate
	 * @param orderUpdateType
	 */
	public void updateOrderRecordHelper(OrderRecord record, OrderUpdate orUpdate, OrderUpdateType orderUpdateType) {
		// Handles one trade update: a new fill is stored and, when dated after the end-of-day
		// date, added to today's positions, while cancels and corrections edit the stored fills
		// and replay the symbol. Each ends with a change notice, which is held back while priors
		// load; other types only log in debug mode.
		String account = orUpdate.getAccount();
		boolean dbg = mDebugAccount.equals(account);
		if(orderUpdateType == OrderUpdateType.TRADE) {
			if(dbg) {
				String multis = orUpdate.getMultilegReportType() == MultilegReportType.MULTI_LEG_SECURITY ? MESSAGES[27] : "";
				logger.debug(MESSAGES[20] + multis + orUpdate.getExchSym() + " " + orUpdate.getOrderRecordID() + MESSAGES[19] + orUpdate.getOrderStatus() + MESSAGES[23] + orUpdate.getOrderUpdateID() );
			}
			// A report for a multi-leg security as a whole adds no position and is not stored.
			if(orUpdate.getMultilegReportType() == MultilegReportType.MULTI_LEG_SECURITY){
				return;
			}
			Position posNew = makePositionFromTradeReport(orUpdate, record);
			if(posNew == null) {
				logger.error(MESSAGES[22] + orUpdate.getOrderUpdateID() + MESSAGES[26] + orUpdate.getExchSym() );
				return;
			}
			// The fill is stored even when older than the end-of-day date, so later cancels and
			// corrections can find it by id.
			synchronized(mFillsSync){
				mFills.put(orUpdate.getOrderUpdateID(), orUpdate);
			}
			if(tradeDateIsNewer(posNew)) {
				addPositionToday(posNew);
			}
			if(dbg)
				logPositionsForAccount();
			notifyOfPositionChange(AccountPositionsChangeEvent.Type.TradeNew, orUpdate);
			return;
		}
		if(orderUpdateType == OrderUpdateType.TRADE_CANCEL) {
			if(dbg) {
				logger.debug(MESSAGES[32] + orUpdate.getOrderRefUpdateID());
			}
			
			// The reference is looked up as an order update id first; failing that, every stored
			// fill whose exchange update id equals it is removed. A null reference removes nothing
			// but still replays the symbol.
			String ref = orUpdate.getOrderRefUpdateID();
			if(ref != null) {
				synchronized(mFillsSync){
					OrderUpdate refReportOrig = mFills.remove(ref);
					if(refReportOrig == null) {
						//the reference may be an exchange update id
						for (Iterator<OrderUpdate> iter = mFills.values().iterator(); iter.hasNext(); ) {
							OrderUpdate fill = iter.next();
							String exchangeOrderUpdateID = fill.getExchangeOrderUpdateID();
							if(exchangeOrderUpdateID != null) {
								if(exchangeOrderUpdateID.equals(ref)) {
									iter.remove();
									logger.debug(MESSAGES[18] + fill);
								}
							}
						}
					}
				}
			}

			replayFills(orUpdate.getExchange(), orUpdate.getSymbol());
			if(dbg)
				logPositionsForAccount();
			notifyOfPositionChange(AccountPositionsChangeEvent.Type.TradeCancel, orUpdate);
			return;
		}
		
		if(orderUpdateType == OrderUpdateType.TRADE_CORRECT) {
			if(dbg) {
				logger.debug(MESSAGES[30] + orUpdate.getOrderRefUpdateID() );
			}
			// The correcting report must make a valid position, otherwise nothing changes.
			if(makePositionFromTradeReport(orUpdate, record) == null) {
				logger.error(MESSAGES[31] + orUpdate.getExchSym() );
				return;
			}
			String ref = orUpdate.getOrderRefUpdateID();
			// Without a reference, the correction replaces the fill stored under its own update
			// id.
			String replacee = ref != null ? ref : orUpdate.getOrderUpdateID();
			synchronized(mFillsSync){
				//rebuild the fills keeping their order, with the corrected fill in place of the old one
				LinkedHashMap<String, OrderUpdate> xmFills = new LinkedHashMap<String, OrderUpdate>(mFills.size());
				for (Iterator<Map.Entry<String, OrderUpdate>> iter = mFills.entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry<String, OrderUpdate> mPos = iter.next();
					String fillID = mPos.getKey();
					OrderUpdate ou = mPos.getValue();
					if(fillID.equals(replacee)) {
						xmFills.put(orUpdate.getOrderUpdateID(), orUpdate);
						continue;
					}
					String exchangeOrderUpdateID = ou.getExchangeOrderUpdateID();
					if(exchangeOrderUpdateID != null) {
						if(exchangeOrderUpdateID.equals(replacee)) {
							xmFills.put(orUpdate.getOrderUpdateID(), orUpdate);
							continue;
						} 
					}	
					xmFills.put(mPos.getKey(), mPos.getValue());

				}
				mFills = xmFills;
			}
			replayFills(orUpdate.getExchange(), orUpdate.getSymbol());
			if(dbg)
				logPositionsForAccount();
			notifyOfPositionChange(AccountPositionsChangeEvent.Type.TradeCorrect, orUpdate);
			return;
		}
		if(orderUpdateType == OrderUpdateType.PENDING_CANCEL ||
		   orderUpdateType == OrderUpdateType.PENDING_REPLACE	) {
			String newRequestID = orUpdate.getOrderCancelReplaceID();
			
			if(dbg) {
				logger.debug(MESSAGES[34] + orderUpdateType +
					MESSAGES[29] + orUpdate.getOrderUpdateID() +
					MESSAGES[25] + newRequestID + MESSAGES[21] + orUpdate.getOrderStatus() );
			}
			return;
		}
		if(orderUpdateType == OrderUpdateType.CANCELED ||
		   orderUpdateType == OrderUpdateType.REPLACED) {
			String newRequestID = orUpdate.getOrderCancelReplaceID();
			String oldRequestID = orUpdate.getOrderRequestID();
			if(dbg) {
				logger.debug(MESSAGES[34] + orderUpdateType +
					MESSAGES[35] + oldRequestID +
					MESSAGES[24] + newRequestID + MESSAGES[33] + orUpdate.getOrderState() );
			}
			return;
		}
		if(dbg) {
			logger.debug(MESSAGES[34] + orderUpdateType + MESSAGES[28] + orUpdate.getOrderUpdateID() );
		}
	}
	
	/**
	 * Suppressed until sendPriorsComplete, so replayed priors give one loaded notice instead of
	 * one change notice per fill.
	 */
	protected void notifyOfPositionChange(AccountPositionsChangeEvent.Type type, OrderUpdate orUpdate) {
		if(initingOrderEvents) return;
		synchronized (changeListeners) {
			AccountPositionsChangeEvent e = new AccountPositionsChangeEvent(type, this, orUpdate);
			for(AccountPositionsChangeListener l : changeListeners) {
				l.accountPositionsChanged(e);
			}
		}
	}

	/**
	 * Recalculates the whole account to log its final positions and any error code.
	 */
	@SuppressWarnings("nls")
	public void logPositionsForAccount() {
		PositionSet positions = getCurrentPositionsInto(new PositionSet());
		logger.debug(MESSAGES[3] + getAccount());
		for(Position pos : positions) {
			logger.debug(pos.toString());
		}
		if(positions.errorCode != null) {
			logger.debug(MESSAGES[4] + positions.errorCode);
		}
		logger.debug(MESSAGES[2]);
	}
}
