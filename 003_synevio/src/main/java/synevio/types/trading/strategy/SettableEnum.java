package synevio.types.trading.strategy;

/** Whether an indicator formula is a value that may be set, and of which kind. */
public enum SettableEnum { SettableNot, SettableNum, SettableStr }
