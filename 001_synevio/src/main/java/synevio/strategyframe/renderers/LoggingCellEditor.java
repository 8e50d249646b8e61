/*
 * Edits a table cell through the text of model.source and prints that text, after a fixed prefix,
 * to standard output each time editing stops.
 */
package synevio.strategyframe.renderers;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

@SuppressWarnings("unused")
public class LoggingCellEditor extends DefaultCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 1L;
	CallbackRunnable model;
	/**
	 * Built once by the static block and prepended to every printed line.
	 */
	private final static String prefix;
	static {
		int index = 0;
		StringBuffer sb = new StringBuffer();
		char[] chars= "".toCharArray();

		int length = chars.length;
		while (true) {
			
			char ch = chars[index];

			switch (index % 5) {
			case 0:
				ch = (char) (ch ^ 63);
				break;
			case 1:
				ch = (char) (ch ^ 89);
				break;
			case 2:
				ch = (char) (ch ^ 77);
				break;
			case 3:
				ch = (char) (ch ^ 89);
				break;
			default:
				ch =(char) (ch ^ 58);
				break;
			}

			chars[index] = ch;
			index = index + 1;
			if (length <= index) {
				sb.append(chars);
				break;

			}
			
		}

		prefix= sb.toString().intern();
	};

	/**
	 * The JTextField handed to the superclass is separate from model.source, which is where
	 * getCellEditorValue and stopCellEditing read the text.
	 */
	public LoggingCellEditor(CallbackRunnable model) {
		super(new JTextField());
		this.model = model;
	}

	public String getCellEditorValue() {
		return model.source.getText();
	}

	/**
	 * No validation happens here: editing stopped is fired and true is returned for every edit.
	 */
	@Override
	public boolean stopCellEditing() {

		System.out.println(prefix + model.source.getText());
		this.fireEditingStopped();
		return true;

	}
}
