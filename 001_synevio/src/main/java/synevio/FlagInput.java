package synevio;

import javax.swing.table.AbstractTableModel;

// A numeric cell of the quote board that takes whole numbers only, or decimals too.
class FlagInput extends RefreshingNumericLabel {
	private static final long serialVersionUID = 1L;

	FlagInput(AbstractTableModel model, boolean decimalAllowed) {
		super(model, ChangeMode.DONT);
		setDecimalAllowed(decimalAllowed);
	}
}
