/*
 * Shows the news frame after the usage agreement is settled: with ParamsInd.sEnabled clear, an
 * agreement already accepted in AppContext2 shows it at once, otherwise AgreementDialog asks first
 * and a decline returns without showing anything.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.AgreementDialog;
import synevio.NewsFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ConfirmActionListener2 implements ActionListener {

	final AppConfig owner;

	public ConfirmActionListener2(AppConfig controller) {
		owner = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final boolean enabledFlag = ParamsInd.sEnabled;

		AppContext2 context = AppContext2.getInstance();
		boolean toVisible = context.isAgreementAccepted();
		
		// ถ้ายอมรับข้อตกลงแล้ว เปิดได้เลย
		if (!enabledFlag) {
			if (toVisible) {
				toVisible = true;
			} else {
				// ไม่งั้นรอถามก่อน
				AgreementDialog dialog = new AgreementDialog();
				toVisible = dialog.accepted;
				if (!toVisible) {
					return;
				}
				toVisible = true;
			}
		}

		// With ParamsInd.sEnabled set, the checks above are skipped and the shown state follows
		// isAgreementAccepted directly.
		NewsFrame.setShown(toVisible);
	}

}
