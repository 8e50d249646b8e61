package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.border.Border;

// Listener for highlighting box border on/off
 class BorderHighlightListener extends MouseAdapter {
	
	// Data members
	ComboBoxPopup owner;
	private JLabel label;
	private Border normalBorder;
	private Border highlightBorder;
     
	// On mouse release
	public void mouseReleased(MouseEvent e) {
		owner.rebuildPopupIfNeeded();
	}
	
	// On mouse enter
  public void mouseEntered(MouseEvent e) {
    label.setBorder(normalBorder);
  }
  
	// On mouse exit
  public void mouseExited(MouseEvent e) {
    label.setBorder(highlightBorder);
  }
   
}
