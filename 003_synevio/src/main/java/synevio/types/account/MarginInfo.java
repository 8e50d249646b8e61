/*
 * Holds three margin breakdowns (marginO, marginOW, marginOWI) and a buying-power figure for one
 * sub-account, and passes each operation on to the three MarginDetail objects in the same order.
 * Aggregation across sub-accounts goes through accumulate and unaccumulate, which add or subtract
 * directly or, given a converter, first convert the other side's amounts into this sub-account's
 * currency. Error state is kept per detail: a detail already in error ignores further accumulation
 * until setCanCalculate or setZeroMargin clears it. equals and hashCode look only at the
 * sub-account id, while equalsAll compares every field.
 */
package synevio.types.account;

import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;

import java.math.BigDecimal;

public class MarginInfo  {
	public SubAccountId subAccountId;			// The AccountId
	/**
	 * Each constructor fills all three details; the setters store the reference they are given, so
	 * a detail set that way is shared with the caller, not copied.
	 */
	public MarginDetail marginO;
	public MarginDetail marginOW;
	public MarginDetail marginOWI;
	// Buying Power information
	public BigDecimal buyingPower;

    public MarginInfo() {
        this(new SubAccountId());
    }

    public MarginInfo(SubAccountId subAccountId) {
        this.subAccountId = subAccountId;
        this.marginO = new MarginDetail();
        this.marginOW = new MarginDetail();
        this.marginOWI = new MarginDetail();
        // INVALID_BIG_DECIMAL marks "no buying power yet"; accumulate treats it like null and will
        // overwrite it with the other side's value.
        this.buyingPower = Defs.INVALID_BIG_DECIMAL;
    }

    /**
     * Deep-copies the three details through MarginDetail.copy, but shares the same SubAccountId
     * object and the immutable BigDecimal.
     */
    public MarginInfo(MarginInfo src) {
        super();

        this.subAccountId = src.subAccountId;
        this.marginO = src.marginO.copy();
        this.marginOW = src.marginOW.copy();
        this.marginOWI = src.marginOWI.copy();
        this.buyingPower = src.buyingPower;
    }

    /**
     * Copies into the existing detail objects in place, so anyone holding a reference to marginO,
     * marginOW or marginOWI sees the new values.
     */
    public void copyFrom(MarginInfo src) {
        this.subAccountId = src.subAccountId;
        this.marginO.copyFrom(src.marginO);
        this.marginOW.copyFrom(src.marginOW);
        this.marginOWI.copyFrom(src.marginOWI);
        this.buyingPower = src.buyingPower;
    }

    public MarginInfo copy() {
        return new MarginInfo(this);
    }

    public String toString() {
        return  strings[MDINFO_START_IDX] +
                marginO + strings[ACCNT_SEP_IDX] +
                marginOW + strings[ACCNT_SEP2_IDX] +
                marginOWI;
    }

    public SubAccountId getId() {
        return subAccountId;
    }

    public void setId(SubAccountId subAccountId) {
        this.subAccountId = subAccountId;
    }

    public String getAccountNumber() {
        return subAccountId.getAccount();
    }

    public CurrencyCode getCurrency() {
        return subAccountId.getCurrency();
    }
    
	public RegCode getRegCode() {
		return subAccountId.getRegCode();
	}

	public BigDecimal getBuyingPower() {
		return buyingPower;
	}

	public void setBuyingPower(BigDecimal buyingPower) {
		this.buyingPower = buyingPower;
	}

	/**
	 * Hashes on subAccountId only, matching equals below; two infos with different margins but the
	 * same id are equal and hash alike.
	 */
	public int hashCode() {
    	return subAccountId.hashCode();
    }

    public boolean equals(Object obj) {
    	if (!(obj instanceof MarginInfo))
    		return false;
    	MarginInfo other = (MarginInfo)obj;
		if(!subAccountId.equals(other.subAccountId))
			return false;
		return true;
    }

    /**
     * Methods to accumulate margin objects within the same base currency.
     * Not exactly the same account, but same currency. 
     */
    public void accumulate(MarginInfo other) {
    	// Buying power is not summed: the first valid value wins. Example: this is INVALID and
    	// other is 1000, so this becomes 1000; a later other of 2000 leaves it at 1000.
    	if ((buyingPower==null || buyingPower.compareTo(Defs.INVALID_BIG_DECIMAL)==0) && other.buyingPower!=null){
    		this.buyingPower = other.buyingPower;
    	}
        // Each detail is combined on its own, so an error in other.marginOW puts only
        // this.marginOW into error while marginO and marginOWI keep adding.
        this.marginO.accumulate(other.marginO);
        this.marginOW.accumulate(other.marginOW);
        this.marginOWI.accumulate(other.marginOWI);
    }

    public void unaccumulate(MarginInfo other) {
    	// Buying power is cleared only when other holds the same value this holds; compareTo
    	// ignores scale, so 100.0 and 100.00 match. Example: this 1000 and other 1000 gives
    	// INVALID, while other 2000 leaves 1000 in place.
    	if (buyingPower!=null && buyingPower.compareTo(Defs.INVALID_BIG_DECIMAL)!=0 && other.buyingPower!=null && 
    			other.buyingPower.compareTo(buyingPower)==0){
    		this.buyingPower = Defs.INVALID_BIG_DECIMAL;
    	}
        this.marginO.unaccumulate(other.marginO);
        this.marginOW.unaccumulate(other.marginOW);
        this.marginOWI.unaccumulate(other.marginOWI);
    }

    /**
     * Methods to accumulate margin objects within different base currencies.
     * Different accounts with different currencies are summed in the base currency of the first. 
     * @param other MarginInfo
     * @param converter ExchRate Converter
     */
    public void accumulate(MarginInfo other, ExchRateConverter converter) {
    	if ((buyingPower==null || buyingPower.compareTo(Defs.INVALID_BIG_DECIMAL)==0) && other.buyingPower!=null){
    		// This only works if the buying power currency is the same as 'this' account currency
    		this.buyingPower = other.buyingPower;
    	}
    	
    	// Currencies come from the two sub-account ids; MarginDetail compares them with == and
    	// calls the converter only when they differ.
    	CurrencyCode thisCurrency = subAccountId.getCurrency();
    	CurrencyCode otherCurrency = other.subAccountId.getCurrency();
    	
        this.marginO.accumulate(other.marginO, thisCurrency, otherCurrency, converter);
        this.marginOW.accumulate(other.marginOW, thisCurrency, otherCurrency, converter);
        this.marginOWI.accumulate(other.marginOWI, thisCurrency, otherCurrency, converter);
    }

    public void unaccumulate(MarginInfo other, ExchRateConverter converter) {
    	if (buyingPower!=null && buyingPower.compareTo(Defs.INVALID_BIG_DECIMAL)!=0 && other.buyingPower!=null && 
    			other.buyingPower.compareTo(buyingPower)==0){
    		this.buyingPower = Defs.INVALID_BIG_DECIMAL;
    	}
    	
    	CurrencyCode thisCurrency = subAccountId.getCurrency();
    	CurrencyCode otherCurrency = other.subAccountId.getCurrency();
    	
        this.marginO.unaccumulate(other.marginO, thisCurrency, otherCurrency, converter);
        this.marginOW.unaccumulate(other.marginOW, thisCurrency, otherCurrency, converter);
        this.marginOWI.unaccumulate(other.marginOWI, thisCurrency, otherCurrency, converter);
    }

    /**
     * Reset all Margin info to 0.
     */
    public void setZeroMargin() {		
        marginO.setZeroMargin();
        marginOW.setZeroMargin();
        marginOWI.setZeroMargin();
    }

    /**
     * Call if cannot calc 1 or more margins.
     * All errors set the same way.
     * Margin calc is in error until it is successfully recalculated.
     * @param marginError to set
     */
    public void setCantCalculate(MarginError marginError, String errorSymbols, long asOfTime) {
        // The same error, symbols and time go into all three details, even when only one of them
        // could not be calculated.
        marginO.setCantCalculate(marginError, errorSymbols, asOfTime);
        marginOW.setCantCalculate(marginError, errorSymbols, asOfTime);
        marginOWI.setCantCalculate(marginError, errorSymbols, asOfTime);
    }
    
    /**
     * Set the whole MarginInfo to match the state of another MarginDetail.
     * @param other MarginDetail
     */
    public void setCantCalculate(MarginDetail other) {
        // Copies only the error, symbols and time from other into each detail; the margin amounts
        // stay as they were.
        marginO.setCantCalculate(other);
        marginOW.setCantCalculate(other);
        marginOWI.setCantCalculate(other);
    }

    /**
     * Clears the error state of all margins; the margin numbers are left unchanged.
     * @param asOfTime is the time of MarginInfo calc
     */
    public void setCanCalculate(long asOfTime) {
        // Only the error state and time are reset, so after an error the amounts are whatever each
        // detail held before it failed.
        marginO.setCanCalculate(asOfTime);
        marginOW.setCanCalculate(asOfTime);
        marginOWI.setCanCalculate(asOfTime);
    }

	/*
     * Getters and setters
     */
	public SubAccountId getSubAccountId() {
		return subAccountId;
	}
	
	public void setSubAccountId(SubAccountId subAccountId) {
		this.subAccountId = subAccountId;
	}
	
	public MarginDetail getMarginO() {
		return marginO;
	}
	
	public void setMarginO(MarginDetail marginO) {
		this.marginO = marginO;
	}
	
	public MarginDetail getMarginOW() {
		return marginOW;
	}
	
	public void setMarginOW(MarginDetail marginOW) {
		this.marginOW = marginOW;
	}
	
	public MarginDetail getMarginOWI() {
		return marginOWI;
	}
	
	public void setMarginOWI(MarginDetail marginOWI) {
		this.marginOWI = marginOWI;
	}
	
	/**
	 * The XOR is true when exactly one side is null; two nulls count as equal.
	 */
	public static boolean equalsAll(MarginInfo dlg1, MarginInfo dlg2){
        if (dlg1 == null ^ dlg2 == null )
            return false;
        if (dlg1 == null && dlg2 == null)
        	return true;
        return dlg1.equalsAll(dlg2);
	}

	/**
	 * Whole equality test, of all attributes.
	 */
	public boolean equalsAll(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MarginInfo other = (MarginInfo) obj;
		// Buying power is checked first, then the three details via the null-aware
		// MarginDetail.equals, then the id.
		if (!Utils.equalBigDecimal(buyingPower, other.buyingPower))
			return false;
		if(!MarginDetail.equals(marginO, other.marginO))
			return false;
		if(!MarginDetail.equals(marginOW, other.marginOW))
			return false;
		if(!MarginDetail.equals(marginOWI, other.marginOWI))
			return false;
		if (!SubAccountId.equalSubAccountId(subAccountId, other.subAccountId))
			return false;
		return true;
	}

	/*
	 * Margin Ratio calculation
	 */
	public void multiplyMargin(BigDecimal ratio) {
		// Each detail skips the multiply when the ratio is null or that detail is in error, so an
		// error in one detail does not stop the others from scaling.
		marginO.multiplyMargin(ratio);
		marginOW.multiplyMargin(ratio);
		marginOWI.multiplyMargin(ratio);
	}


    private static final long serialVersionUID = 1L;

    // Display strings, stored XOR-encoded and decoded at class load
    static private final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
    };

    static private final int ACCNT_SEP_IDX = 0;
    static private final int ACCNT_SEP2_IDX = 1;
    static private final int MDINFO_START_IDX = 2;

    /**
     * XORs each char with a key picked by its index mod 5 and interns the result; applying it
     * twice with the same keys returns the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
