package synevio.strategyframe;

class StrategyPlaceholder {}
