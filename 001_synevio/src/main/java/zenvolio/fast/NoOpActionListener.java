package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener {

	final MainFrame owner;

	NoOpActionListener(MainFrame jo) {
		owner = jo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
