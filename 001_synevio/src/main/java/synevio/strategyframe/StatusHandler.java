/*
 * Callback interface whose single method receives a SpanColumn.
 */
package synevio.strategyframe;

public abstract interface StatusHandler {
    public abstract void handle(SpanColumn model);
}
