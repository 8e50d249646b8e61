package synevio.strategyframe;

/**
 * Interface implemented by anything that can be refreshed.
 */
public interface Refreshable {
    /**
     * Refreshes this object.
     */
    abstract void refresh();
}
