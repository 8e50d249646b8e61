package synevio.autostrategy;

/** The choices of the manager's bar: the strategy type shown (blank for all types) and the saved strategy last opened. */
class StrategySelection {
	String security = "";
	String strategyName = "";
}
