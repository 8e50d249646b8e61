package synevio;

import synevio.types.trading.strategy.Strategies;

import java.util.HashSet;
import java.util.Set;

import zenvolio.fast.AppContext2;

class EmailSettingsSaver implements Runnable {
	final ControlPanel dialog;

	EmailSettingsSaver(ControlPanel dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		AppContext2.getInstance().fillsNotificationEnabled = this.dialog.fillsCheckBox.isSelected();
		Object obj = this.dialog.fillsComboBox.getEditor().getItem();
		if (obj != null) {
			AppContext2.getInstance().fillsNotificationChoice = (String) obj;
		}
		String t1 = this.dialog.email1Field.getText();
		String t2 = this.dialog.email2Field.getText();
		AppContext2.getInstance().emailSettings.setEmailAddress1(t1);
		AppContext2.getInstance().emailSettings.setEmailAddress2(t2);
		AppContext2.getInstance().save();
		if (this.dialog.emailChanged) {
			Lorritix.client.changeEmail(t1, t2);
			Strategies.updatePowerLevel(Lorritix.client);
		}
		if (this.dialog.fillsSettingsChanged) {
			Set<String> flist = new HashSet();
			String[] parts = AppContext2.getInstance().fillsNotificationList.split(",");
			int count = parts.length;
			for (int i = 0; i < count; i++) {
				flist.add(parts[i]);
			}
			Lorritix.client.changeEmailFillsNotifcation(AppContext2.getInstance().fillsNotificationEnabled, AppContext2.getInstance().fillsNotificationChoice, flist);
		}
	}
}
