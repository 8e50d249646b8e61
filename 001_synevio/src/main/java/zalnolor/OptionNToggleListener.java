/*
 * Mirrors an item's selected state into the optionN flag of the zoom UI, reached through owner's
 * pane; owner must be assigned before any event arrives.
 */
package zalnolor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionNToggleListener implements ItemListener {

	TabbedPaneHolder owner;
	
	public OptionNToggleListener() {		
	}
	
	public void itemStateChanged(ItemEvent e) 
	{
		ListenableTabbedPane top = TabbedPaneHolder.getTabbedPane(owner);
		ZoomTabbedPaneUI zoomUI = top.getZoomUI();
		
		int itemState = e.getStateChange();
		itemState = itemState == ItemEvent.SELECTED ? 1 : 0;
		
		zoomUI.optionN = ((itemState&ItemEvent.SELECTED)!=0);
	}
}
