package synevio.strategyframe;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** The cells of a strategy table: the value as its parameter writes it, with the text as tooltip. */
public class StatusCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    final ParamCellEditor2 editor;

    public StatusCellRenderer(ParamCellEditor2 editor) {
        this.editor = editor;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        StrategyParamEntry entry = editor.getItemAt(table, table.convertColumnIndexToModel(column));
        String text = value == null ? "" : entry.param.toString(value);
        setText(text);
        setToolTipText(text);
        return this;
    }
}
