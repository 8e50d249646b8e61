/*
 * Sorts a SpanColumn's entries on each status callback. While StrategyListPanel's static
 * initialized flag is clear, only columns whose key equals the expected key are sorted.
 */
package synevio.strategyframe;

class FilteredEventHandler
        implements StatusHandler
{
    final StrategyListPanel owner;
    private final String expectedKey;

    FilteredEventHandler(StrategyListPanel owner, String expectedKey)
    {
        this.owner = owner;
        this.expectedKey = expectedKey;
    }

    @Override
    public void handle(SpanColumn model) {
        boolean initialized = StrategyListPanel.initialized;
        if ((!initialized) && (!model.key.equals(this.expectedKey)))
            return;
        model.sortEntries();
    }
}
