package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener which updates countdown for next table refresh
 class CountDownListener implements ActionListener {
	
	final Client view;		
	
	// Constructor
	CountDownListener(Client view) {
			this.view = view;
	}
	
	// Callback
  public void actionPerformed(ActionEvent e) {
  	// Ensure there are children
		if (view.entries.size() == 0)
		  return;
		// Only act if countdown is live
		if (view.countdown <= 0)
			return;
		// Decrement countdown
		view.countdown--;
		// Refresh view
		view.refresh();
  }
   
}
