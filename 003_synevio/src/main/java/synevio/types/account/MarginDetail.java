package synevio.types.account;

import synevio.types.Utils;
import synevio.types.trading.CurrencyCode;

import java.math.BigDecimal;

public class MarginDetail {
    public MarginError marginError;
    public String errorSymbols;
    public double initialRiskMargin;       // May be the no-margin amount -8.7654231E8
    public double maintenanceRiskMargin;   // May be the no-margin amount -8.7654231E8
    public double initialTotalMargin;      // May be the no-margin amount -8.7654231E8
    public double maintenanceTotalMargin;  // May be the no-margin amount -8.7654231E8
    public boolean isEstimated;
    public long asOfTime;                  // Timestamp this summary represents

    public MarginDetail() {
        super();

        // -8.7654231E8 marks "no margin amount"
        initialRiskMargin = -8.7654231E8;
        maintenanceRiskMargin = -8.7654231E8;
        initialTotalMargin = -8.7654231E8;
        maintenanceTotalMargin = -8.7654231E8;
        isEstimated = false;
        asOfTime = 0;

        marginError = MarginError.NONE;
        errorSymbols = null;
    }

    public MarginDetail(MarginDetail src) {
        super();

        copyFrom(src);
    }

    public void copyFrom(MarginDetail src) {
        marginError = src.marginError;
        errorSymbols = src.errorSymbols;

        isEstimated = src.isEstimated;
        initialRiskMargin = src.initialRiskMargin;
        maintenanceRiskMargin = src.maintenanceRiskMargin;
        initialTotalMargin = src.initialTotalMargin;
        maintenanceTotalMargin = src.maintenanceTotalMargin;
        asOfTime = src.asOfTime;
    }

    /**
     * Add some other margin to this one, i.e. aggregate.
     * Only allowed if both accounts are in same curr, otherwise use
     * {@link #accumulate(MarginDetail, CurrencyCode, CurrencyCode, ExchRateConverter)}
     * <p>
     * Margin Amount NO_MARGIN_AMT is not allowed (will get wrong total)!!!
     *
     * @param other is added to this
     */
    public void accumulate(MarginDetail other) {
        // If Margin calc of either S-A-P-C failed, the combined won't be complete,
        // so set this parent Margin calc to Error
        if (marginError != MarginError.NONE) {
            return;
        }
        if (other.marginError != MarginError.NONE) {
            setCantCalculate(other);
            return;
        }

        initialRiskMargin += other.initialRiskMargin;
        maintenanceRiskMargin += other.maintenanceRiskMargin;

        initialTotalMargin += other.initialTotalMargin;
        maintenanceTotalMargin += other.maintenanceTotalMargin;

        if (other.asOfTime > asOfTime) {
            asOfTime = other.asOfTime;
        }

        isEstimated = isEstimated || other.isEstimated;    // Tag if calced from not-live sources
    }

    /**
     * Remove total margin of some other account from this one, i.e. disaggregate.
     * Only allowed if both accounts are in same curr, otherwise use
     * {@link #unaccumulate(MarginDetail, CurrencyCode, CurrencyCode, ExchRateConverter)}
     * <p>
     * Margin Amount NO_MARGIN_AMT is not allowed (will get wrong total)!!!
     *
     * @param other is removed from this.
     */
    public void unaccumulate(MarginDetail other) {
        // If Margin calc of either S-A-P-C failed, the combined won't be complete,
        // so set this parent Margin calc to Error
        if (marginError != MarginError.NONE) {
            return;
        }
        if (other.marginError != MarginError.NONE) {
            setCantCalculate(other);
            return;
        }

        initialRiskMargin -= other.initialRiskMargin;
        maintenanceRiskMargin -= other.maintenanceRiskMargin;

        initialTotalMargin -= other.initialTotalMargin;
        maintenanceTotalMargin -= other.maintenanceTotalMargin;

        if (other.asOfTime > asOfTime) {
            asOfTime = other.asOfTime;
        }

        isEstimated = isEstimated || other.isEstimated;    // Tag if calced from not-live sources
    }

    /**
     * Add some other margin to this one, i.e. aggregate.
     * @param other is added to this
     * @param thisCurrency is the currency of this account
     * @param otherCurrency is the currency of the other account
     *  Margin Amount NO_MARGIN_AMT is not allowed (will get wrong total)!!!
     */
    public void accumulate(MarginDetail other, CurrencyCode thisCurrency, CurrencyCode otherCurrency, ExchRateConverter converter) {
        // If Margin calc of either S-A-P-C failed, the combined won't be complete,
        // so set this parent Margin calc to Error
        if (marginError != MarginError.NONE) {
            return;
        }
        if (other.marginError != MarginError.NONE) {
            setCantCalculate(other);
            return;
        }
        if (otherCurrency==thisCurrency) {
            initialRiskMargin += other.initialRiskMargin;
            maintenanceRiskMargin += other.maintenanceRiskMargin;

            initialTotalMargin += other.initialTotalMargin;
            maintenanceTotalMargin += other.maintenanceTotalMargin;
        } else {
            initialRiskMargin += converter.convertFromTo(otherCurrency, thisCurrency, other.initialRiskMargin);
            maintenanceRiskMargin += converter.convertFromTo(otherCurrency, thisCurrency, other.maintenanceRiskMargin);

            initialTotalMargin += converter.convertFromTo(otherCurrency, thisCurrency, other.initialTotalMargin);
            maintenanceTotalMargin += converter.convertFromTo(otherCurrency, thisCurrency, other.maintenanceTotalMargin);
        }
        if (other.asOfTime > asOfTime) {
            asOfTime = other.asOfTime;
        }

        isEstimated = isEstimated || other.isEstimated;    // Tag if calced from not-live sources
    }

    /**
     * Remove total margin of some other account from this one, i.e. disaggregate.
     * @param other is removed from this
     * @param thisCurrency is the currency of this account
     * @param otherCurrency is the currency of the other account
     *  Margin Amount NO_MARGIN_AMT is not allowed (will get wrong total)!!!
     */
    public void unaccumulate(MarginDetail other, CurrencyCode thisCurrency, CurrencyCode otherCurrency, ExchRateConverter converter) {
        // If Margin calc of either S-A-P-C failed, the combined won't be complete,
        // so set this parent Margin calc to Error
        if (marginError != MarginError.NONE) {
            return;
        }
        if (other.marginError != MarginError.NONE) {
            setCantCalculate(other);
            return;
        }

        if (otherCurrency==thisCurrency) {
            initialRiskMargin -= other.initialRiskMargin;
            maintenanceRiskMargin -= other.maintenanceRiskMargin;

            initialTotalMargin -= other.initialTotalMargin;
            maintenanceTotalMargin -= other.maintenanceTotalMargin;
        } else {
            initialRiskMargin -= converter.convertFromTo(otherCurrency, thisCurrency, other.initialRiskMargin);
            maintenanceRiskMargin -= converter.convertFromTo(otherCurrency, thisCurrency, other.maintenanceRiskMargin);

            initialTotalMargin -= converter.convertFromTo(otherCurrency, thisCurrency, other.initialTotalMargin);
            maintenanceTotalMargin -= converter.convertFromTo(otherCurrency, thisCurrency, other.maintenanceTotalMargin);
        }

        if (other.asOfTime > asOfTime) {
            asOfTime = other.asOfTime;
        }

        isEstimated = isEstimated || other.isEstimated;    // Tag if calced from not-live sources
    }

    /**
     * Set all amounts to zero (not blanked out)
     */
    public void setZeroMargin() {
        marginError = MarginError.NONE;
        errorSymbols = null;

        isEstimated = false;

        initialRiskMargin = 0;
        maintenanceRiskMargin = 0;

        initialTotalMargin = 0;
        maintenanceTotalMargin = 0;
        asOfTime = Utils.now();
    }

    public MarginDetail copy() {
        return new MarginDetail(this);
    }

    public double getInitialRiskMargin() {
        return initialRiskMargin;
    }

    public void setInitialRiskMargin(double initialRiskMargin) {
        this.initialRiskMargin = initialRiskMargin;
    }

    public double getMaintenanceRiskMargin() {
        return maintenanceRiskMargin;
    }

    public void setMaintenanceRiskMargin(double maintenanceRiskMargin) {
        this.maintenanceRiskMargin = maintenanceRiskMargin;
    }

    public double getInitialTotalMargin() {
        return initialTotalMargin;
    }

    public void setInitialTotalMargin(double initialTotalMargin) {
        this.initialTotalMargin = initialTotalMargin;
    }

    public double getMaintenanceTotalMargin() {
        return maintenanceTotalMargin;
    }

    public void setMaintenanceTotalMargin(double maintenanceTotalMargin) {
        this.maintenanceTotalMargin = maintenanceTotalMargin;
    }

    public boolean getIsEstimated() {
        return isEstimated;
    }

    public void setIsEstimated(boolean isEstimated) {
        this.isEstimated = isEstimated;
    }

    public long getAsOfTime() {
        return asOfTime;
    }

    /**
     * @param asOfTime is the time this MarginDetail was calced
     */
    public void setAsOfTime(long asOfTime) {
        this.asOfTime = asOfTime;
    }

    public synchronized void setCantCalculate(MarginError marginError, String errorSymbols, long asOfTime) {
        this.marginError = marginError;
        this.errorSymbols = errorSymbols;

        this.asOfTime = asOfTime;
    }

    public void setCantCalculate(MarginDetail other) {
        this.marginError = other.marginError;
        this.errorSymbols = other.errorSymbols;

        this.asOfTime = other.asOfTime;
    }

    /**
     * Clears the error state; the margin numbers are left unchanged.
     * @param asOfTime is the time of MarginDetail calc
     */
    public void setCanCalculate(long asOfTime) {
        this.marginError = MarginError.NONE;
        this.errorSymbols = null;

        this.asOfTime = asOfTime;
    }

    @Override
    public String toString() {
        if (marginError != MarginError.NONE) {
            return marginError.name() + strings[ERR_SUFFIX_IDX] + errorSymbols;
        }
        return  ((isEstimated)? strings[EST_SUFFIX_IDX] : "") + initialRiskMargin +
                strings[SEPARATOR_IDX] + maintenanceRiskMargin + strings[MARGIN_SUFFIX_IDX] +
                initialTotalMargin + strings[SEPARATOR_IDX] + maintenanceTotalMargin;
    }

    public boolean isError() {
        if (this.marginError != MarginError.NONE){
            return true;
        } else
            return false;
    }
    
    public String marginToString(boolean initial){
    	if(isError())
    		return "" + this.marginError + "" + errorSymbols + "";
    	else{
    		return "" + (initial ? this.initialRiskMargin : this.maintenanceRiskMargin) + strings[SUFFIX_IDX] 
    				+  (initial ? this.initialTotalMargin : this.maintenanceTotalMargin) + "";
    	}
    }

	public MarginError getMarginError() {
		return marginError;
	}

	public void setMarginError(MarginError marginError) {
		this.marginError = marginError;
	}

	public String getErrorSymbols() {
		return errorSymbols;
	}
	public void setErrorSymbols(String errorSymbols) {
		this.errorSymbols = errorSymbols;
	}

	public void setEstimated(boolean isEstimated) {
		this.isEstimated = isEstimated;
	}
	
	@Override
	public int hashCode() {
	     final int prime = 31;
	     int result = 1;
	     result = prime * result + (int) (asOfTime ^ (asOfTime >>> 32));
	     result = prime * result + ((errorSymbols == null) ? 0 : errorSymbols.hashCode());
	     long temp;
	     temp = Double.doubleToLongBits(initialRiskMargin);
	     result = prime * result + (int) (temp ^ (temp >>> 32));
	     result = prime * result + (isEstimated ? 1231 : 1237);
	     temp = Double.doubleToLongBits(maintenanceRiskMargin);
	     result = prime * result + (int) (temp ^ (temp >>> 32));
	     
	     result = prime * result + ((marginError == null) ? 0 : marginError.hashCode());
	     return result;
	}
	
	public static boolean equals(MarginDetail dlg1, MarginDetail dlg2){
        if (dlg1 == null ^ dlg2 == null ){
            return false;
        } else if (dlg1 == null && dlg2 == null)
        	return true;
        return dlg1.equals(dlg2);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MarginDetail other = (MarginDetail) obj;
		if (!Utils.equalString(errorSymbols,other.errorSymbols))
			return false;
		if (Double.doubleToLongBits(initialRiskMargin) != Double
				.doubleToLongBits(other.initialRiskMargin))
			return false;
		if (Double.doubleToLongBits(initialTotalMargin) != Double
				.doubleToLongBits(other.initialTotalMargin))
			return false;
		if (isEstimated != other.isEstimated)
			return false;
		if (Double.doubleToLongBits(maintenanceRiskMargin) != Double
				.doubleToLongBits(other.maintenanceRiskMargin))
			return false;
		if (Double.doubleToLongBits(maintenanceTotalMargin) != Double
				.doubleToLongBits(other.maintenanceTotalMargin))
			return false;
		if (marginError != other.marginError)
			return false;
		return true;
	}

	/**
	 * Multiply all four margin numbers by a given factor 
	 * @param ratio
	 */
	public void multiplyMargin(BigDecimal ratio) {
		// In the case of error there should be no changes in the margins!
		if (marginError == MarginError.NONE && ratio!=null) {
			initialRiskMargin *= ratio.doubleValue();
	        maintenanceRiskMargin *= ratio.doubleValue();
	        initialTotalMargin *= ratio.doubleValue();
	        maintenanceTotalMargin *= ratio.doubleValue();
		}
	}

	// Display strings, stored XOR-encoded and decoded at class load
	static private final String[] strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };
	
	static private final int SUFFIX_IDX = 0;
	static private final int SEPARATOR_IDX = 1;
	static private final int EST_SUFFIX_IDX = 2;
	static private final int ERR_SUFFIX_IDX = 3;
	static private final int MARGIN_SUFFIX_IDX = 4;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 94;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
