package synevio.listeners;

import synevio.types.risk.RiskInfo;

/**
 * Receives the risk figures of a trader after a change.
 */
public interface RiskListener
{
	void onRiskUpdate(RiskInfo riskInfo);
}
