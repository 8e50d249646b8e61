/*
 * Table cell renderer that returns one shared GradientLabel2 for every cell, ignoring value,
 * selection, focus, row and column, so any per-cell look must be set on that label.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class LabelCellRenderer2 extends DefaultTableCellRenderer {
	/**
	 * use serialVersionUID for interoperability
	 */
	private static final long serialVersionUID = 1L;
	public GradientLabel2 component = new GradientLabel2();
	
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	return component;
	}



}
