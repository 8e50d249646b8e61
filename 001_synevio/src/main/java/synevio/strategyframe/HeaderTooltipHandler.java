/*
 * Keeps a tooltip text per header column and, as the mouse moves over a header, shows the text of
 * the column under it.
 */
package synevio.strategyframe;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/** Shows the category of the parameter of the column under the mouse as the header's tooltip. */
class HeaderTooltipHandler extends MouseMotionAdapter {
    final StrategyTable2 table;
    private final Map<TableColumn, String> tips = new HashMap<TableColumn, String>();

    HeaderTooltipHandler(StrategyTable2 table) {
        this.table = table;
    }

    void setTooltip(TableColumn column, String tip) {
        tips.put(column, tip);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        // getColumnIndexAtX gives -1 past the last column, and the tooltip is then cleared.
        int index = header.getColumnModel().getColumnIndexAtX(e.getX());
        // A column with no registered tip also gets null, so it shows no tooltip.
        header.setToolTipText(index < 0 ? null : tips.get(header.getColumnModel().getColumn(index)));
    }
}
