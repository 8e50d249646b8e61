/*
 * Action listener for the owning font panel: it reads the integer selected in sizeCombo, passes it
 * to the preview's setFontSize and then calls applyFonts. While the guard is zero and preview is
 * null it returns without doing anything.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexSelectionListener implements ActionListener {
	final FontSettingsPanel owner;

	IndexSelectionListener(FontSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		Object selected = owner.preview;
		if (ParamsInternalFrame.guard == 0) {
			if (selected == null) {
				return;
			}

			selected = owner.sizeCombo.getSelectedItem();
		}
		int intValue = ((Integer) selected).intValue();
		owner.preview.setFontSize(intValue);
		owner.applyFonts();
	}
}
