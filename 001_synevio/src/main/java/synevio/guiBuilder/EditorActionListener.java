/*
 * When an action fires in a spinner's text field, moves focus onward, reads the component's value
 * through getValue2, and then hands the component to its owner's attach method.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class EditorActionListener implements ActionListener{
	final StrategySpinnerComponent owner;

	EditorActionListener(StrategySpinnerComponent owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		((JTextField)event.getSource()).transferFocus();
		owner.getValue2();

		owner.owner.attach(owner);
	}
}
