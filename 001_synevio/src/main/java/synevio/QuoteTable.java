/*
 * JTable over the alert table and column models with 20-pixel rows, single selection and cell
 * selection, keeping its owning AlertWindow.
 */
package synevio;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class QuoteTable extends JTable {

	private static final long serialVersionUID = 1L;
	final AlertWindow owner;
	
	QuoteTable(AlertWindow o, AlertTableModel m, AlertColumnModel c) {
		super(m, c);
		this.owner = o;
		this.setRowHeight(20);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setCellSelectionEnabled(true);
	}
		
}
