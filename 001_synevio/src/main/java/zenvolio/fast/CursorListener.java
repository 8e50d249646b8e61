package zenvolio.fast;

/**
 * Told when the cursors of a chart tab are made anew (their colour changed).
 */
public interface CursorListener {
    void cursorsChanged(ParamsChartTab tab);
}
