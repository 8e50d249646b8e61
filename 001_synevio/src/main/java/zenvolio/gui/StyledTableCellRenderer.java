package zenvolio.gui;

import javax.swing.table.DefaultTableCellRenderer;

class StyledTableCellRenderer extends DefaultTableCellRenderer {
    @Override
    public void setValue(Object value) {
        boolean alternate = ChartLine.controlFlag;
        setBorder(noFocusBorder);
        boolean m=value instanceof StyledCell;
        if (!alternate) {
            if (m) {
                StyledCell cell = (StyledCell) value;
                setForeground(cell.foreground);
                setText(cell.value.toString());
                return;
            }
            m = value instanceof jdk8mac;
        }
        if (!m) {
            super.setValue(value);
            return;
        }
        jdk8mac dnit = (jdk8mac) value;
        setIcon(dnit.icon);
        setText(dnit.text.toString());
        if (!alternate) {
            return;
        }
        super.setValue(value);
    }
}
