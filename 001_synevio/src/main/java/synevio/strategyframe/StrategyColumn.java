package synevio.strategyframe;

/** What changed in a strategy table's columns: their order or a width. */
public enum StrategyColumn {
    COL_ORDER, COL_WIDTH
}
