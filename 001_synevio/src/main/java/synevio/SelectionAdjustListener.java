/*
 * Passes list selection changes to the owner frame's onResultSelection with the fixed ExportType
 * given at construction, skipping events still marked adjusting.
 */
package synevio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionAdjustListener implements ListSelectionListener { 
	final OptionChainFrame owner;
	private final ExportType selectionBlock;
	
	SelectionAdjustListener(OptionChainFrame owner, ExportType selectionBlock) {
		this.owner = owner;
		this.selectionBlock = selectionBlock;
	}
	
	public void valueChanged(ListSelectionEvent event) {
	     if (!event.getValueIsAdjusting()) {
	    	 owner.onResultSelection(selectionBlock, event);
	     }
	}
}
