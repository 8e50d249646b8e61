/*
 * Risk figures for one sub-account: liquidation value, current deficiency and maximum deficiency,
 * held as BigDecimal with null meaning unknown. The setters turn the Defs.INVALID_BIG_DECIMAL
 * sentinel into null, and isChanged treats those nulls as a change. equals and hashCode rest only
 * on the SubAccountId, so a set or map keeps at most one RiskInfo per sub-account.
 */
package synevio.types.risk;

import synevio.types.Defs;
import synevio.types.account.SubAccountId;

import java.math.BigDecimal;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RiskInfo {
	private static Logger logger = LogManager.getLogger(RiskInfo.class.getName());
    private SubAccountId subAccountId;
    private BigDecimal liquidationValue;
    private BigDecimal maxDeficiency;
    private BigDecimal curDeficiency;

    public RiskInfo() {
    }

    /**
     * Leaves all three amounts null, so isChanged reports any comparison against this object as a
     * change.
     */
    public RiskInfo(SubAccountId subAccountId) {
        this.subAccountId = subAccountId;
        liquidationValue = null;
        curDeficiency = null;
    }

    public RiskInfo(SubAccountId subAccountId, BigDecimal liquidationValue, BigDecimal curDeficiency) {
        this.subAccountId = subAccountId;
        this.liquidationValue = liquidationValue;
        this.curDeficiency = curDeficiency;
    }

    /**
     * A missing liquidation value or current deficiency on either side counts as a change.
     * Otherwise compareTo ignores scale, so 1.0 and 1.00 match. The maximum deficiency is not
     * compared.
     */
    public boolean isChanged(RiskInfo arg) {
        if (arg.liquidationValue == null
                || liquidationValue == null
                || arg.curDeficiency == null
                || curDeficiency == null)
            return true;
        return !(arg.liquidationValue.compareTo(liquidationValue) == 0
                && arg.curDeficiency.compareTo(curDeficiency) == 0);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RiskInfo))
            return false;
        RiskInfo rhs = (RiskInfo) other;
        return subAccountId.equals(rhs.subAccountId);
    }

    @Override
    public int hashCode() {
        return subAccountId.hashCode();
    }

    public SubAccountId getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(SubAccountId subAccountId) {
        this.subAccountId = subAccountId;
    }

    public BigDecimal getLiquidationValue() {
        return liquidationValue;
    }

    public void setLiquidationValue(BigDecimal liquidationValue) {
    	// compareTo catches the sentinel whatever its scale, and null is stored in its place.
    	if (liquidationValue != null && liquidationValue.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
    		liquidationValue = null;
        this.liquidationValue = liquidationValue;
    }

    public BigDecimal getCurDeficiency() {
        return curDeficiency;
    }

    public void setCurDeficiency(BigDecimal curDeficiency) {
    	if (curDeficiency != null && curDeficiency.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
    		curDeficiency = null;
        this.curDeficiency = curDeficiency;
    }

    public BigDecimal getMaxDeficiency() {
        return maxDeficiency;
    }

    public void setMaxDeficiency(BigDecimal maxDeficiency) {
    	if (maxDeficiency != null && maxDeficiency.compareTo(Defs.INVALID_BIG_DECIMAL) == 0)
    		maxDeficiency = null;
        this.maxDeficiency = maxDeficiency;
    }

    /**
     * Delegates to the SubAccountId, so one must be set first.
     */
    public String getAccount() {
        return subAccountId.getAccount();
    }
}
