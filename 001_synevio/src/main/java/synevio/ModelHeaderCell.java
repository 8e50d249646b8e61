/*
 * A left-aligned numeric label bound to a table model, built with ChangeMode.DONT; the
 * one-argument constructor passes "" as the text.
 */
package synevio;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

class ModelHeaderCell extends RefreshingNumericLabel {
	
	private static final long serialVersionUID = 1L;
	
	public ModelHeaderCell(final AbstractTableModel tableModel, 
			final String labelText){
		
		super(tableModel, labelText, ChangeMode.DONT);	
		setHorizontalAlignment(JLabel.LEFT);
	}
	
	public ModelHeaderCell(final AbstractTableModel tableModel){
		this(tableModel, "");
	}
}
