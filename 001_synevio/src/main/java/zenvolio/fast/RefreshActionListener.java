package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	final ActionController owner;
	
	RefreshActionListener(ActionController owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.refresh();
	}

}
