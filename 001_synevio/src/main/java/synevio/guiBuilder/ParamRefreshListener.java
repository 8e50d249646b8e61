/*
 * Action listener that asks the choice editor's owner to refresh, passing that same editor as the
 * argument.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParamRefreshListener implements ActionListener
{

	final ChoiceEditor owner;

	ParamRefreshListener(ChoiceEditor owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		ChoiceEditor chk = this.owner;
		chk.owner.refresh(this.owner);
	}
}
