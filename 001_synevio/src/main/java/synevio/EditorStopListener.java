package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorStopListener implements ActionListener {
	
	private final AlertEditor item;

	final SymbolField owner;
	
	EditorStopListener(SymbolField symbolField, AlertEditor editor) {
		this.owner = symbolField;
		this.item = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		SymbolField.getOwner(owner).table.getColumn("").getCellEditor().stopCellEditing();
		
		SymbolField.getOwner(owner).alertHandler.apply(item);
	}
	
}
