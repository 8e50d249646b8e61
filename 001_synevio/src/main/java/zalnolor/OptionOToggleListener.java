/*
 * Mirrors an item's selected state into the optionO flag of the zoom UI, reached through owner's
 * pane; owner must be assigned before any event arrives.
 */
package zalnolor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionOToggleListener implements ItemListener {
	
	TabbedPaneHolder owner;
	
	public OptionOToggleListener() {		
	}
	
	public void itemStateChanged(ItemEvent e) 
	{
		ListenableTabbedPane top = TabbedPaneHolder.getTabbedPane(owner);
		ZoomTabbedPaneUI zoomUI = top.getZoomUI();
		
		int itemState = e.getStateChange();
		itemState = itemState == ItemEvent.SELECTED ? 1 : 0;
		
		zoomUI.optionO = ((itemState&ItemEvent.SELECTED)!=0);
	}
}
