/*
 * Keeps one sub-account's balance figures plus two margin snapshots, and can start from zeros,
 * copy another balance, or fold other balances into itself. accumulate adds another balance's
 * figures into this one, and unaccumulate subtracts them. When the two currencies differ, each
 * amount is first converted into this balance's currency. Merging balances from different accounts
 * or reg codes widens this balance's id instead of rejecting the input. Both margin snapshots must
 * exist before copyFrom, accumulate or the string methods run, so an instance from the no-argument
 * constructor needs init or the copy constructor first.
 */
package synevio.types.account;

import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;

import java.math.BigDecimal;

public class AccountBalance {

	private SubAccountId 		subAccountId;
	private BigDecimal			cashBalance;
	private BigDecimal			openTradeEquity;
	private BigDecimal			totalEquity;
	private BigDecimal			netLiquidity;
	/**
	 * Owned by this object: the setters and copyFrom copy into these instances rather than keeping
	 * the caller's object, so a reference from getMarginInfo keeps seeing later updates until init
	 * replaces it.
	 */
	private MarginInfo 			marginInfo;				
	private MarginInfo 			marginInfoSimple;
	private BigDecimal			securitiesOnDeposit;
	private BigDecimal			commissions;
	private BigDecimal			fees;
	/**
	 * Merged by taking the larger value, not by summing.
	 */
	private int					daysOnCall;

	// text pieces are stored scrambled and unscrambled once when the class is loaded
	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * XORs each character with one of five keys picked by its index mod 5 (index 7 gives 7 % 5 =
	 * 2, key 36), then interns the result; running it twice returns the input because XOR undoes
	 * itself.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 53;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Leaves every field null; copyFrom and the string methods would throw on such an instance
	 * until init runs.
	 */
	public AccountBalance() {
	}
	
	/**
	 * Fresh MarginInfo objects are built before copyFrom because copyFrom copies into the existing
	 * margin objects and would throw on null ones; this also keeps the copy from sharing them with
	 * the source.
	 */
	public AccountBalance(AccountBalance acctBalance) {
		marginInfo = new MarginInfo(acctBalance.getSubAccountId());
		marginInfoSimple = new MarginInfo(acctBalance.getSubAccountId());
		copyFrom(acctBalance);
	}

	public AccountBalance copy() {
		return new AccountBalance(this);
	}
	
	/**
	 * The BigDecimal fields and the id are copied by reference, which is enough since BigDecimal
	 * is immutable. The margin snapshots are copied field-wise into this object's own instances,
	 * which must already be non-null.
	 */
	public void copyFrom(AccountBalance acctBalance) {
		subAccountId = acctBalance.subAccountId;
		cashBalance = acctBalance.cashBalance;
		commissions = acctBalance.commissions;
		daysOnCall = acctBalance.daysOnCall;
		fees = acctBalance.fees;
		marginInfo.copyFrom(acctBalance.marginInfo);
		marginInfoSimple.copyFrom(acctBalance.marginInfoSimple);
		netLiquidity = acctBalance.netLiquidity;
		openTradeEquity = acctBalance.openTradeEquity;
		securitiesOnDeposit = acctBalance.securitiesOnDeposit;
		totalEquity = acctBalance.totalEquity;
	}
	
	/**
	 * Sets every amount to zero and builds new zero-margin snapshots for the given id; this is the
	 * empty starting point that accumulate uses when it has no id yet.
	 */
	public void init(SubAccountId subAccountId) {
		cashBalance = BigDecimal.ZERO;
		commissions = BigDecimal.ZERO;
		daysOnCall = 0;
		fees = BigDecimal.ZERO;
		marginInfo = new MarginInfo(subAccountId);
		marginInfo.setZeroMargin();
		marginInfoSimple = new MarginInfo(subAccountId);
		marginInfoSimple.setZeroMargin();
		netLiquidity = BigDecimal.ZERO;
		openTradeEquity = BigDecimal.ZERO;
		securitiesOnDeposit = BigDecimal.ZERO;
		this.subAccountId = subAccountId;
		totalEquity = BigDecimal.ZERO;
	}

	// ****** Gets/Sets

	public SubAccountId getSubAccountId() {
		return subAccountId;
	}

	/**
	 * Also re-stamps marginInfo when present, so the margin snapshot reports the same id.
	 */
	public void setSubAccountId(SubAccountId subAccountId) {
		this.subAccountId = subAccountId;
		if (marginInfo != null)
			marginInfo.setSubAccountId(subAccountId);
	}

	public BigDecimal getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(BigDecimal cashBalance) {
		this.cashBalance = cashBalance;
	}

	public BigDecimal getOpenTradeEquity() {
		return openTradeEquity;
	}

	public void setOpenTradeEquity(BigDecimal openTradeEquity) {
		this.openTradeEquity = openTradeEquity;
	}

	public BigDecimal getTotalEquity() {
		return totalEquity;
	}

	public void setTotalEquity(BigDecimal totalEquity) {
		this.totalEquity = totalEquity;
	}

	public BigDecimal getNetLiquidity() {
		return netLiquidity;
	}

	public void setNetLiquidity(BigDecimal netLiquidity) {
		this.netLiquidity = netLiquidity;
	}

	public MarginInfo getMarginInfo() {
		return marginInfo;
	}

	/**
	 * On the first call a copy is stored; later calls copy into the existing instance, so the
	 * caller's object is never kept and outside references stay valid.
	 */
	public void setMarginInfo(MarginInfo marginInfo) {
		if (this.marginInfo == null) {
			this.marginInfo = marginInfo.copy();
		}
		else 
			this.marginInfo.copyFrom(marginInfo);
	}

	public MarginInfo getMarginInfoSimple() {
		return marginInfoSimple;
	}

	/**
	 * Same copy-in rule as setMarginInfo, applied to the simple snapshot.
	 */
	public void setMarginInfoSimple(MarginInfo marginInfoSimple) {
		if (this.marginInfoSimple == null) {
			this.marginInfoSimple = marginInfoSimple.copy();
		}
		else 
			this.marginInfoSimple.copyFrom(marginInfoSimple);
	}

	public BigDecimal getSecuritiesOnDeposit() {
		return securitiesOnDeposit;
	}

	public void setSecuritiesOnDeposit(BigDecimal securitiesOnDeposit) {
		this.securitiesOnDeposit = securitiesOnDeposit;
	}

	public BigDecimal getCommissions() {
		return commissions;
	}

	public void setCommissions(BigDecimal commissions) {
		this.commissions = commissions;
	}

	public BigDecimal getFees() {
		return fees;
	}

	public void setFees(BigDecimal fees) {
		this.fees = fees;
	}

	public int getDaysOnCall() {
		return daysOnCall;
	}

	public void setDaysOnCall(int daysOnCall) {
		this.daysOnCall = daysOnCall;
	}
	
	// ****** end Gets/Sets
	
	public void accumulate(AccountBalance acctBalance, ExchRateConverter exchRateConverter)
	{
		// An empty balance adopts the source's id and zero figures, so the first accumulate
		// effectively copies the source in. When the ids differ, a merged id is built instead. For
		// example, this is account A under reg code R and the source is account B under R: the reg
		// code stays R and the account becomes the fixed label in STRINGS[9].
		if (subAccountId == null) {
			init(acctBalance.subAccountId);
		}
		else if (! subAccountId.equals(acctBalance.subAccountId)) {
			String strAccount = subAccountId.getAccount();
			RegCode regCode = subAccountId.getRegCode();
			// Any reg code mismatch turns the merged id into RegCode.COMBINED.
			if (regCode != acctBalance.subAccountId.getRegCode()) regCode = RegCode.COMBINED;
			if (! strAccount.equals(acctBalance.subAccountId.getAccount())) {
				strAccount = STRINGS[9];
			}
			// The currency is always taken from this balance, so merging never changes the
			// currency that totals are kept in.
			subAccountId = SubAccountId.get(strAccount, subAccountId.getCurrency(), regCode);
		}
		
		// Read after the id may have been rebuilt; the target is this balance's currency and the
		// source is the incoming balance's currency.
		CurrencyCode targetCurrency = subAccountId.getCurrency();
		CurrencyCode sourceCurrency = acctBalance.subAccountId.getCurrency();
		// With equal currencies, amounts are added directly and exchRateConverter is not touched.
		// Otherwise each amount is converted first: with this balance in USD and the source in
		// EUR, the source's cashBalance is converted EUR to USD by convertFromTo and then added.
		if (targetCurrency == sourceCurrency) {
			cashBalance = Utils.addWithError(cashBalance, acctBalance.cashBalance);
			commissions = Utils.addWithError(commissions, acctBalance.commissions);
			daysOnCall = Math.max(daysOnCall, acctBalance.daysOnCall);
			fees = Utils.addWithError(fees, acctBalance.fees);
			marginInfo.accumulate(acctBalance.marginInfo);
			// Both snapshots are re-stamped with this balance's id, which may just have been
			// widened, after their own accumulate.
			marginInfo.setSubAccountId(getSubAccountId());
			marginInfoSimple.accumulate(acctBalance.marginInfoSimple);
			marginInfoSimple.setSubAccountId(getSubAccountId());
			netLiquidity = Utils.addWithError(netLiquidity, acctBalance.netLiquidity);
			openTradeEquity = Utils.addWithError(openTradeEquity, acctBalance.openTradeEquity);
			securitiesOnDeposit = Utils.addWithError(securitiesOnDeposit, acctBalance.securitiesOnDeposit);
			totalEquity = Utils.addWithError(totalEquity, acctBalance.totalEquity);
		} else {
			cashBalance = Utils.addWithError(cashBalance, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency, acctBalance.cashBalance));
			commissions = Utils.addWithError(commissions, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency, acctBalance.commissions));
			daysOnCall = Math.max(daysOnCall, acctBalance.daysOnCall);
			fees = Utils.addWithError(fees, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency, acctBalance.fees));
			// The margin snapshots take the converter and do their own currency handling.
			marginInfo.accumulate(acctBalance.marginInfo, exchRateConverter);
			marginInfo.setSubAccountId(getSubAccountId());
			marginInfoSimple.accumulate(acctBalance.marginInfoSimple, exchRateConverter);
			marginInfoSimple.setSubAccountId(getSubAccountId());
			netLiquidity = Utils.addWithError(netLiquidity, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency, acctBalance.netLiquidity));
			openTradeEquity = Utils.addWithError(openTradeEquity, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency, acctBalance.openTradeEquity));
			securitiesOnDeposit = Utils.addWithError(securitiesOnDeposit, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency, acctBalance.securitiesOnDeposit));
			totalEquity = Utils.addWithError(totalEquity, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency, acctBalance.totalEquity));
		}
	}
	
	public void unaccumulate(AccountBalance acctBalance, ExchRateConverter exchRateConverter)
	{
		// Applies the same currency rule as accumulate but subtracts, and it never rebuilds the id
		// when accounts differ. On an empty balance, init first zeroes everything, so the result
		// starts from zero minus the source's figures.
		if (subAccountId == null) {
			init(acctBalance.subAccountId);
		}
		CurrencyCode targetCurrency = subAccountId.getCurrency();
		CurrencyCode sourceCurrency = acctBalance.subAccountId.getCurrency();
		// Only the converting branch uses exchRateConverter.
		if (targetCurrency == sourceCurrency) {
			cashBalance = Utils.subWithError(cashBalance, acctBalance.cashBalance);
			commissions = Utils.subWithError(commissions, acctBalance.commissions);
			daysOnCall = Math.max(daysOnCall, acctBalance.daysOnCall);
			fees = Utils.subWithError(fees, acctBalance.fees);
			marginInfo.unaccumulate(acctBalance.marginInfo);
			// Re-stamps both snapshots with this id, as accumulate does.
			marginInfo.setSubAccountId(getSubAccountId());
			marginInfoSimple.unaccumulate(acctBalance.marginInfoSimple);
			marginInfoSimple.setSubAccountId(getSubAccountId());
			netLiquidity = Utils.subWithError(netLiquidity, acctBalance.netLiquidity);
			openTradeEquity = Utils.subWithError(openTradeEquity, acctBalance.openTradeEquity);
			securitiesOnDeposit = Utils.subWithError(securitiesOnDeposit, acctBalance.securitiesOnDeposit);
			totalEquity = Utils.subWithError(totalEquity, acctBalance.totalEquity);
		} else {
			cashBalance = Utils.subWithError(cashBalance, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency,
					acctBalance.cashBalance));
			commissions = Utils.subWithError(commissions, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency,
					acctBalance.commissions));
			daysOnCall = Math.max(daysOnCall, acctBalance.daysOnCall);
			fees = Utils.subWithError(fees, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency, acctBalance.fees));
			marginInfo.unaccumulate(acctBalance.marginInfo, exchRateConverter);
			marginInfo.setSubAccountId(getSubAccountId());
			marginInfoSimple.unaccumulate(acctBalance.marginInfoSimple, exchRateConverter);
			marginInfoSimple.setSubAccountId(getSubAccountId());
			netLiquidity = Utils.subWithError(netLiquidity, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency,
					acctBalance.netLiquidity));
			openTradeEquity = Utils.subWithError(openTradeEquity, exchRateConverter.convertFromTo(sourceCurrency,
					targetCurrency, acctBalance.openTradeEquity));
			securitiesOnDeposit = Utils.subWithError(securitiesOnDeposit, exchRateConverter.convertFromTo(sourceCurrency,
					targetCurrency, acctBalance.securitiesOnDeposit));
			totalEquity = Utils.subWithError(totalEquity, exchRateConverter.convertFromTo(sourceCurrency, targetCurrency,
					acctBalance.totalEquity));
		}
	}
	
	public String toString()
	{
		// Uses the short summary, so printing an instance needs a non-null subAccountId and
		// marginInfo.
		return toStringSummary();
	}
	public String toStringSummary()
	{
		// Builds text from the id, net liquidity and the initial and maintenance risk margins of
		// marginInfo's marginO, joined with the stored text pieces.
		return subAccountId.toString() + STRINGS[1] + netLiquidity + STRINGS[0] +
				marginInfo.marginO.getInitialRiskMargin() + "" +
				marginInfo.marginO.getMaintenanceRiskMargin();
	}

	public String toStringSummarySimple()
	{
		// Same layout as toStringSummary, but the margins come from marginInfoSimple and a
		// different separator comes after net liquidity.
		return subAccountId.toString() + STRINGS[1] + netLiquidity + STRINGS[2] +
				marginInfoSimple.marginO.getInitialRiskMargin() + "" +
				marginInfoSimple.marginO.getMaintenanceRiskMargin();
	}

	public String toStringFull()
	{
		// Extends the summary with buying power as a double, then the risk and total margins of
		// both marginO and marginOW, each pair initial then maintenance.
		return subAccountId.toString() + STRINGS[1] + netLiquidity +
				STRINGS[7] + getMarginInfo().getBuyingPower().doubleValue() + STRINGS[4] +
				marginInfo.marginO.getInitialRiskMargin() + "" +
				marginInfo.marginO.getMaintenanceRiskMargin() + STRINGS[6] + STRINGS[3] +
				marginInfo.marginOW.getInitialRiskMargin() + "" +
				marginInfo.marginOW.getMaintenanceRiskMargin() + STRINGS[5] +
				marginInfo.marginO.getInitialTotalMargin() + "" +
				marginInfo.marginO.getMaintenanceTotalMargin() + STRINGS[6] + STRINGS[8] +
				marginInfo.marginOW.getInitialTotalMargin() + "" +
				marginInfo.marginOW.getMaintenanceTotalMargin();
	}
	
	@Override
	public int hashCode() {
		// Mixes each hashed field with multiplier 31 and counts null fields as 0; marginInfoSimple
		// is not part of the hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cashBalance == null) ? 0 : cashBalance.hashCode());
		result = prime * result	+ ((commissions == null) ? 0 : commissions.hashCode());
		result = prime * result + daysOnCall;
		result = prime * result + ((fees == null) ? 0 : fees.hashCode());
		result = prime * result + ((marginInfo == null) ? 0 : marginInfo.hashCode());
		result = prime * result + ((netLiquidity == null) ? 0 : netLiquidity.hashCode());
		result = prime * result	+ ((openTradeEquity == null) ? 0 : openTradeEquity.hashCode());
		result = prime * result	+ ((securitiesOnDeposit == null) ? 0 : securitiesOnDeposit.hashCode());
		result = prime * result + ((subAccountId == null) ? 0 : subAccountId.hashCode());
		result = prime * result + ((totalEquity == null) ? 0 : totalEquity.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		// BigDecimal fields are compared through Utils.equalBigDecimal, margins through
		// MarginInfo.equalsAll and ids through SubAccountId.equalSubAccountId. The getClass check
		// means a subclass instance is never equal to a plain AccountBalance.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AccountBalance other = (AccountBalance) obj;
		if (!Utils.equalBigDecimal(cashBalance, other.cashBalance))
			return false;
		if (!Utils.equalBigDecimal(commissions, other.commissions)) {
			return false;
		} else if (daysOnCall != other.daysOnCall)
			return false;
		if (!Utils.equalBigDecimal(fees, other.fees))
			return false;
		if (!MarginInfo.equalsAll(marginInfo, other.marginInfo)) {
			return false;
		} else if (!MarginInfo.equalsAll(marginInfoSimple, other.marginInfoSimple)) {
			return false;
		} else if (!Utils.equalBigDecimal(netLiquidity, other.netLiquidity))
			return false;
		if (!Utils.equalBigDecimal(openTradeEquity, other.openTradeEquity)) {
			return false;
		} else if (!Utils.equalBigDecimal(securitiesOnDeposit, other.securitiesOnDeposit)) {
			return false;
		} else if (!SubAccountId.equalSubAccountId(subAccountId, other.subAccountId))
			return false;
		if (!Utils.equalBigDecimal(totalEquity, other.totalEquity))
			return false;
		return true;
	}

	public boolean hasMarginInfoSimple() {
		// Returns false when the simple snapshot's buying power equals the
		// Defs.INVALID_BIG_DECIMAL marker; marginInfoSimple itself must be non-null.
		if (marginInfoSimple.buyingPower.equals(Defs.INVALID_BIG_DECIMAL))
			return false;
		return true;
	}
	
}	//	public class AccountBalance
