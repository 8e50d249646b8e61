/*
 * Action handler that ends the current edit in the alert table of the label's owner and then
 * validates the symbol held by the given AlertEditor.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorStopListener implements ActionListener {
	
	private final AlertEditor item;

	final SymbolLabel owner;
	
	EditorStopListener(SymbolLabel symbolLabel, AlertEditor editor) {
		this.owner = symbolLabel;
		this.item = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		// Editing is stopped before validation so that the pending cell value is committed first.
		SymbolLabel.getOwner(owner).alertTable.getColumn("").getCellEditor().stopCellEditing();
		
		SymbolLabel.getOwner(owner).validateSymbol(item);
	}
	
}
