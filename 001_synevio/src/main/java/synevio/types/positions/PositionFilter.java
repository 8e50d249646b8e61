/*
 * Decides whether an OrderPosition passes a fill-mode filter, a RegCode filter and a CurrencyCode
 * filter. The initial values (both, INVALID, INVALID) let every position through.
 */
package synevio.types.positions;

import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;

public class PositionFilter
{
  private FillFilterMode fillFilter = FillFilterMode.both;
  private RegCode regCodeFilter = RegCode.INVALID;
  private CurrencyCode currencyFilter = CurrencyCode.INVALID;
  
  public FillFilterMode getFillFilter()
  {
    return this.fillFilter;
  }
  
  public RegCode getRegCodeFilter()
  {
    return this.regCodeFilter;
  }
  
  public boolean matches(OrderPosition paramOrderPosition)
  {
    boolean bool = paramOrderPosition.isFilled();
    // fills mode drops unfilled positions, positions mode drops filled ones, and both skips the
    // fill check.
    if ((getFillFilter() != FillFilterMode.both) && (getFillFilter() == FillFilterMode.fills) && (!bool)) {
      return false;
    }
    if ((getFillFilter() != FillFilterMode.both) && (getFillFilter() == FillFilterMode.positions) && (bool)) {
      return false;
    }
    // null, INVALID and COMBINED turn the check off. Any other value must equal the sub-account's
    // reg code, so the sub-account must then be non-null.
    if ((this.regCodeFilter != null) && (this.regCodeFilter != RegCode.INVALID) && (this.regCodeFilter != RegCode.COMBINED)) {
      if (paramOrderPosition.getSubAccountId().getRegCode() != this.regCodeFilter) {
        return false;
      }
    }
    // A null or INVALID currency accepts everything; otherwise the sub-account currency must match
    // exactly.
    if (this.currencyFilter == null) {
      return true;
    }
    if ((this.currencyFilter != CurrencyCode.INVALID) && (paramOrderPosition.getSubAccountId().getCurrency() != this.currencyFilter)) {
      return false;
    }
    return true;
  }
}
