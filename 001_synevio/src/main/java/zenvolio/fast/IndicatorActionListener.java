/*
 * Removes chart indicators in response to menu commands, all through owner.removeIndicator.
 * REMOVE_ALL_INDICATORS removes every entry of owner.model.mPct.mPSI except ParamsIndMain ones,
 * REMOVE_ALL_LINES removes only line, retracement and fan-line entries, and any other command
 * string is passed on as the name of the one indicator to remove.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * ลบ indicator ตามคำสั่งของเมนู
 */
class IndicatorActionListener implements ActionListener {
	
	final ActionTarget owner;
	ActionTarget host;

	public IndicatorActionListener(ActionTarget self) {
		owner = self;
		host = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final boolean enabledFlag = ParamsInd.sEnabled;
		String actionCommand = e.getActionCommand();
		
		boolean matches = (actionCommand.equals(ActionTarget.REMOVE_ALL_INDICATORS));
		if (!enabledFlag) {
			if (!matches) {
			} else {
				// ลบ indicator ทั้งหมด ยกเว้นตัวหลัก
				Iterator<ParamsInd> iterator = new LinkedList<ParamsInd>(owner.model.mPct.mPSI).iterator();
				while (!enabledFlag) {
					if (iterator.hasNext()) {
						ParamsInd paramsInd = iterator.next();
						if (!(paramsInd instanceof ParamsIndMain)) {
							owner.removeIndicator(paramsInd.mIndName);
						}
					} else {
						break;
					}
				}
				return;
			}
		}
		if (!enabledFlag) {
			matches = (actionCommand.equals(ActionTarget.REMOVE_ALL_LINES));
		}
		if (!enabledFlag) {
			if (!matches) {
			} else {
				// ลบเฉพาะเส้นที่วาด
				Iterator<ParamsInd> iterator = new LinkedList<ParamsInd>(owner.model.mPct.mPSI).iterator();
				while (!enabledFlag) {
					if (!iterator.hasNext()) {
						break;
					}
					ParamsInd paramsInd = iterator.next();
					// Each entry is tested in turn against ParamsIndLine, ParamsIndRetracement and
					// ParamsIndFanLines; the first match is removed and the loop moves on, and an
					// entry matching none is kept.
					if (!(paramsInd instanceof ParamsIndLine)) {
					} else {
						owner.removeIndicator(paramsInd.mIndName);
						continue;
					}
					matches = paramsInd instanceof ParamsIndRetracement;
					if (!enabledFlag) {
						if (matches) {
							owner.removeIndicator(paramsInd.mIndName);
							continue;
						}
						matches = paramsInd instanceof ParamsIndFanLines;
					}
					if (enabledFlag) {
						break;
					}
					if (!matches) {
					} else {
						owner.removeIndicator(paramsInd.mIndName);
						continue;
					}
				}
				return;
			}
		}
		owner.removeIndicator(actionCommand);
	}
	
}
