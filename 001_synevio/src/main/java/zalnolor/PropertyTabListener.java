/*
 * Reacts to property changes on a ListenableTabbedPane by matching the property name against four
 * keys built at class load. One key resets the owner's layout and repaints, another only repaints,
 * and a third treats the new value as a tab index and refreshes the HTML title view there before
 * resetting layout. The fourth reinstalls the UI. The first match returns, and unmatched names do
 * nothing.
 */
package zalnolor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

public class PropertyTabListener implements PropertyChangeListener {
	
final ZoomTabbedPaneUI owner;
	
	public PropertyTabListener( ZoomTabbedPaneUI zoomUI ) {
		owner = zoomUI;
	}

		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent e)
		{ 
			ListenableTabbedPane tPane = (ListenableTabbedPane) e.getSource();
			String pName = e.getPropertyName();

			if( propertyKeys[3].equals(pName) ) {
				owner.resetLayout();
				tPane.repaint();
				return;
			} 

			if( propertyKeys[1].equals(pName) ) {
				tPane.repaint();
				return;
			} 

			if (pName.equals(propertyKeys[0])) {
				// The new value must be an Integer that is a valid tab index for owner.pane.
				int index = ((Integer) e.getNewValue()).intValue();
				String title = owner.pane.getTitleAt(index);
				if (BasicHTML.isHTMLString(title)) {
					if (owner.htmlViews == null) {
						owner.htmlViews = owner.createViewVector();
					} else {
						View v = BasicHTML.createHTMLView(owner.pane, title);
						// setElementAt replaces in place rather than inserting, so the other
						// entries keep their indices.
						owner.htmlViews.setElementAt(v, index);
					}
				} else {
					if (owner.htmlViews != null) {
						if (owner.htmlViews.elementAt(index) != null) {
							owner.htmlViews.setElementAt(null, index);
						}
					}
				}
				owner.resetLayout();
				return; 
			}

			if( pName.equals( propertyKeys[2] ) ) {
				// Reinstalls the UI on the same pane, removing the old installation first.
				owner.uninstallUI(tPane);
				owner.installUI(tPane);
				return;
			}
	  
		}
		
		private static final String[] propertyKeys;
		
		static {
			// Each key is derived once at class load by XOR-ing its characters with a mask that
			// cycles through five values by position, then interned.
			String[] sources = { "", "", "", "" };
			String[] keys = new String[4];
			for (int slot = 0; slot < sources.length; slot++) {
				char[] chars = sources[slot].toCharArray();
				int length = chars.length;
				int pos = 0;
				boolean decodeNext = length == 1;
				while (true) {
					if (decodeNext) {
						int mask;
						switch (pos % 5) {
						case 0:
							mask = 86;
							break;
						case 1:
							mask = 12;
							break;
						case 2:
							mask = 73;
							break;
						case 3:
							mask = 7;
							break;
						default:
							mask = 90;
							break;
						}
						chars[pos] = (char) (chars[pos] ^ mask);
						pos++;
						decodeNext = false;
						continue;
					}
					if (length <= pos) {
						keys[slot] = new String(chars).intern();
						break;
					}
					decodeNext = true;
				}
			}
			propertyKeys = keys;
		}
}
