package synevio.strategyframe;

import synevio.types.trading.strategy.variables.StatusInfo;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Class used to render table cells that contain an instance of StatusInfo.
 */
public class StatusCellRenderer2 extends StatusCellRenderer {
	private static final long serialVersionUID = 1L;

	public StatusCellRenderer2(ParamCellEditor2 editor) {
		super(editor);
	}

	/**
	 * If the paramValue is a StatusInfo, the information is used and configured
	 * into this super class.  Otherwise, the value is passed to the super class.
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
	 *      boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object paramValue, boolean isSelected, boolean hasFocus,
			int viewRowIndex, int viewColumnIndex) {
		if (!(paramValue instanceof StatusInfo)) {
			return super.getTableCellRendererComponent(table, paramValue, isSelected, hasFocus, viewRowIndex, viewColumnIndex);
		}
		int columnIndex = table.convertColumnIndexToModel(viewColumnIndex);
		StrategyParamEntry entry = editor.getItemAt(table, columnIndex);
		setHorizontalAlignment(entry.offset);
		String text = paramValue == null ? "" : entry.param.toString(paramValue);
		setToolTipText(text);
		if (text.equals(matchedText)) {
			text = replacementText;
		}
		setText(text);
		return this;
	}

	private static final String replacementText;
	private static final String matchedText;
	
	// Decodes the XOR-encoded texts.
	static {
		String[] encoded = { "", "" };
		String[] strings = new String[2];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0: key = 85; break;
				case 1: key = 81; break;
				case 2: key = 104; break;
				case 3: key = 13; break;
				default: key = 37; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
		replacementText = strings[0];
		matchedText = strings[1];
	}


}
