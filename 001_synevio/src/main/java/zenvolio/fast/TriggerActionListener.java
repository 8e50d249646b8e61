package zenvolio.fast;

import synevio.EditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TriggerActionListener implements ActionListener {
	 final MainFrame owner;

	TriggerActionListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		EditorPanel.triggerInit();
	}

}
