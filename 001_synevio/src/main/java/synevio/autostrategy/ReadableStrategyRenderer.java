/*
 * Combo box renderer that shows each strategy identifier as the text returned by
 * Strategies.getReadable rather than as the raw string.
 */
package synevio.autostrategy;

import synevio.types.trading.strategy.Strategies;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class ReadableStrategyRenderer extends BasicComboBoxRenderer {
    private static final long serialVersionUID = 1L;

    final AutoStrategies owner;

    ReadableStrategyRenderer(AutoStrategies autostrategies) {
        super();
        this.owner = autostrategies;
    }

    @Override
    public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        if (!StrategyTable.suppressed) {
            super.getListCellRendererComponent(jlist, value, index, isSelected, cellHasFocus);
            // A null value, as in an empty selection, keeps the text set by the base renderer; any
            // other value must be a String, or the cast fails.
            if (value != null) {
                setText(Strategies.getReadable((String)value));
            }
        }

        return this;
    }
}
