package zalnolor;

import java.awt.Component;

// Listener to repaint tabbedPane when selected tab changes.
	public class TabSelectionHandler implements TabSelectionListener {
		
		final ZoomTabbedPaneUI owner;
		
		public TabSelectionHandler( ZoomTabbedPaneUI zoomUI ) {
			owner = zoomUI;
		}
		
		
		
		public boolean canSelectTab(int index, ListenableTabbedPane tabbedPane) {
			return true;
		}

		public void tabSelected(int index, ListenableTabbedPane tabbedPane,Component cmp)
		{	
			assert tabbedPane == owner.pane;
			index = tabbedPane.getSelectedIndex();
			
			// Scroll the selected tab into view if necessary.
				owner.updateLayout();
			
			// Repaint the tabbedpane to reflect the new selection.
				tabbedPane.repaint();
		}
		
		public void tabDeselected(int index, ListenableTabbedPane tabbedPane) {
			
		}

		
	}  // End TabSelectionHandler class
