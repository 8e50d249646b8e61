package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpActionListener implements ActionListener
{
	final BaseAction owner;
	NoOpActionListener(BaseAction baseAction) {
		this.owner = baseAction;
	}
	
	public void actionPerformed(ActionEvent p1) {
	}
}
