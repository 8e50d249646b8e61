/*
 * Keeps the owner's htmlViews list index-aligned with the tabs as children are added to or removed
 * from a ListenableTabbedPane. An add inserts an HTML view or a null placeholder at the new tab's
 * index. A removal drops the entry at an index read from a client property. UIResource children
 * are ignored on both paths.
 */
package zalnolor;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

 public class ContainerTabListener implements ContainerListener {

 	final ZoomTabbedPaneUI owner;
 	

 	protected ContainerTabListener( ZoomTabbedPaneUI zoomUI ) {
 		owner = zoomUI;
 	}


 		/**
 		 * @see java.awt.event.ContainerListener#componentAdded(ContainerEvent)
 		 */
 		public void componentAdded(ContainerEvent e)
 		{						
 			// The event's container must be a ListenableTabbedPane; any other container fails this
 			// cast.
 			ListenableTabbedPane tabPane = (ListenableTabbedPane) e.getContainer();
 			int index;
 			Component comp = e.getChild();
 			if( comp instanceof UIResource ) {  
 				/// This is a UI component that should not be in the tab collection.
 				return;
 			}
 			
 			// Create an HTML renderer for the tab if the title is valid HTML:
 			index = tabPane.indexOfComponent( comp );
 			String title = tabPane.getTitleAt(index);
 			if (BasicHTML.isHTMLString(title)) {
 				if (owner.htmlViews == null) {
 					owner.htmlViews = owner.createViewVector();
 				} else {
 					View v = BasicHTML.createHTMLView( tabPane, title );
 					// Insertion shifts later entries up, so adding a tab at index 2 moves the old
 					// entry 2 to index 3.
 					owner.htmlViews.insertElementAt( v, index );
 				}
 			} else {
 				// Keep the view list aligned with the tab indices
 				if (owner.htmlViews != null) {  
 					owner.htmlViews.insertElementAt( null, index );
 				}
 			}
 			
 		}

 		/**
 		 * @see java.awt.event.ContainerListener#componentRemoved(ContainerEvent)
 		 */
 		public void componentRemoved(ContainerEvent e)
 		{
 			ListenableTabbedPane tabPane = (ListenableTabbedPane) e.getContainer();
 			Integer index;			
 			Component comp = e.getChild();
 			if( comp instanceof UIResource ) {
 				//This is a UI component that should not be in the tab collection.
 				return;
 			}

 			// The index to remove comes from this client property, not from the event; if the
 			// property was never set, nothing is removed.
 			index = (Integer) tabPane.getClientProperty( clientPropertyKey );
 			if( index == null ) { 
 				return;
 			} 
 			
 			int indx = index.intValue();

 			// An index beyond the end of the list is skipped rather than removed.
 			if (owner.htmlViews != null && owner.htmlViews.size() > indx) {
 				owner.htmlViews.removeElementAt(indx);
 			}

 		}
 		
 		private static final String clientPropertyKey;

 		static {
 			// The key is built once at class load: each character is XOR-ed with a mask picked by
 			// its position modulo 5, and the result is interned.
 			char[] chars = "".toCharArray();
 			int length = chars.length;
 			int pos = 0;
 			boolean decodeNext = length == 1;
 			String decoded;
 			while (true) {
 				if (decodeNext) {
 					int mask;
 					switch (pos % 5) {
 					case 0:
 						mask = 27;
 						break;
 					case 1:
 						mask = 51;
 						break;
 					case 2:
 						mask = 107;
 						break;
 					case 3:
 						mask = 98;
 						break;
 					default:
 						mask = 119;
 						break;
 					}
 					chars[pos] = (char) (chars[pos] ^ mask);
 					pos++;
 					decodeNext = false;
 					continue;
 				}
 				if (length <= pos) {
 					decoded = new String(chars).intern();
 					break;
 				}
 				decodeNext = true;
 			}
 			clientPropertyKey = decoded;
 		}
 }
