package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Opens the security frame of the selected row, or asks for a symbol when no row is selected.
class ShowDialogListener implements ActionListener {
	final TradeWindow frame;

	ShowDialogListener(TradeWindow frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int index = frame.getSelectedModel().getSelectedRow();
		if (index != -1) {
			frame.applyOrderType(frame.getSelectedModel().getItemAt(index));
			return;
		}
		new SymbolLookupDialog("", "", frame, "").setVisible(true);
	}
}
