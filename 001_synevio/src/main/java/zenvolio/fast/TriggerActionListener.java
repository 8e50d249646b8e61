/*
 * On every action, whatever its source, calls the static EditorPanel.triggerInit with no
 * arguments; the constructor only stores the given AppConfig.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.EditorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TriggerActionListener implements ActionListener {
	 final AppConfig owner;

	public TriggerActionListener(AppConfig owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		EditorPanel.triggerInit();
	}

}
