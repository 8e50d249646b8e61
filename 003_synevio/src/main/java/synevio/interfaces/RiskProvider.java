package synevio.interfaces;

import synevio.listeners.RiskListener;
import synevio.types.account.SubAccountId;
import synevio.types.risk.RiskInfo;

import java.util.Map;

/**
 * Risk streams are keyed by a sub account string, while getRiskInfos takes an account number and
 * returns one entry per SubAccountId.
 */
public interface RiskProvider extends BaseProvider {

  /**
   * Get the streaming risk updates
   *
   * @param subAccountStr
   * @param riskListener
   */
  void subscribeToRisk(String subAccountStr, RiskListener riskListener);

  /** Unsubscribe to risk streams */
  void unsubscribeToRisk(String subAccountStr, RiskListener riskListener);
  
  /** The risk data for this account */
  Map<SubAccountId, RiskInfo> getRiskInfos(String accountNumber);
  
  
}
