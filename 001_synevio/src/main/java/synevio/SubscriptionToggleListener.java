/*
 * On each checkbox action, passes the checked state to panel.onActiveChanged first. When
 * AppState.guard is 0, the main frame then selects and is notified of panel.selectedAccount only
 * if the box is checked and that account differs from Lorritix.account.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubscriptionToggleListener implements ActionListener
{
	final AccountSelector2 panel;

	SubscriptionToggleListener(AccountSelector2 panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.onActiveChanged(panel.checkBox.isSelected());

		boolean selected = panel.checkBox.isSelected();
		if(AppState.guard == 0){
			if(!selected)
				return;
			selected = Lorritix.account.equals(panel.selectedAccount);
		}

		if(!selected){
			AppConfig.mainFrame.selectAccount(panel.selectedAccount);
			AppConfig.mainFrame.notifyAccountSelected(panel.selectedAccount);
		}
	}
}
