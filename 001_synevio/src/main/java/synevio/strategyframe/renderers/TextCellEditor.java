/*
 * A DefaultCellEditor over a fresh JTextField; ComboBoxEditorDelegate attaches to instances of it.
 */
package synevio.strategyframe.renderers;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TextCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;
	
	public TextCellEditor() {
		super(new JTextField());
	}

}
