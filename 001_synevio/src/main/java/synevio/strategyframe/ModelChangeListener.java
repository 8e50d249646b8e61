/*
 * Handles status notifications for columns that share its key. A column with the same key but a
 * different instance gets its table structure refreshed, while the column it was created with is
 * skipped.
 */
package synevio.strategyframe;

class ModelChangeListener implements StatusHandler {
    final StrategyListPanel owner;

    ModelChangeListener(StrategyListPanel panel, String key, SpanColumn treeModel) {
        super();
        this.owner = panel;
        this.key = key;
        this.model = treeModel;
    }

    private final String key;
    private final SpanColumn model;

    @Override
    public void handle(SpanColumn model) {
        if (!model.key.equals(this.key)) return;
        if (model == this.model) return;
        model.fireTableStructureChanged();
    }
}
