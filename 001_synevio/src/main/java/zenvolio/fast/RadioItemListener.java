/*
 * Reacts to selection changes on radio menu items: when an item becomes selected, its displayed
 * text is mapped back through ParamsChartWindow.unlocalize, passed to the target's setMode, and
 * the owner's model is saved through AppContext2. Deselection events return early, and
 * actionPerformed does nothing.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * ตัวรับเหตุการณ์ของรายการเมนูแบบเลือกได้ทีละรายการ
 */
class RadioItemListener implements ActionListener, ItemListener {
	
	final ActionTarget owner;
	ActionTarget host;
	
	public RadioItemListener(ActionTarget self) {
		owner = self;
		host = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		final boolean enabledFlag = ParamsInd.sEnabled;
		JRadioButtonMenuItem item = (JRadioButtonMenuItem) e.getItem();
		String name = item.getText();
		if (!enabledFlag) {
			if (!item.isSelected()) {
				return;
			}
			ActionTarget target = owner;
			// แปลงชื่อที่แสดงกลับเป็นชื่อเดิม แล้วเลือกรายการนั้น
			name = ParamsChartWindow.unlocalize(name);
			target.setMode(name);
			AppContext2.getInstance().saveSettings(owner.model);
		}
	}
	
}
