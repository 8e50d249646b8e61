package zenvolio.indicator;

/**
 * How the bars of a series are cut.
 */
public enum Timeframe {
    ConstantTimePerBar
}
