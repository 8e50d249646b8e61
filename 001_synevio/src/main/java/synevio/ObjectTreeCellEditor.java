/*
 * Tree cell editor and renderer that hands the same BorderLayout panel to the tree for both
 * editing and rendering, printing a prefixed message with the node value each time. Its editor
 * value stays whatever was passed to the constructor, and editing is allowed for any event.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

// Used as tree editor
 class ObjectTreeCellEditor extends ListenableCellEditor implements TreeCellEditor, TreeCellRenderer {
	
	protected JPanel panel;
	protected Object value;
	protected boolean editable;

	public ObjectTreeCellEditor() {
		this(null);
	}

	public ObjectTreeCellEditor(Object value) {
		panel = new JPanel(new BorderLayout());
		this.value = value;
		editable = true;
	}

	// Required by TreeCellEditor
	public Object getCellEditorValue() {
		return value;
	}

	// Required by TreeCellEditor
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
	  	// The parameter value shadows the field, so the editor value is not updated here.
	  	String name = messages[0] + value;
		System.out.println(name);
		return panel;
	}

	// Required by TreeCellRenderer
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		String name = messages[1] + value;
		System.out.println(name);
		return panel;
	}

	// Required by TreeCellEditor
	public boolean isCellEditable(EventObject event) {
		return editable;
	}

	private static final String[] messages;
	static {
		String[] m = new String[2];
		m[0] = decode("");
		m[1] = decode("");
		messages = m;
	}

	// Strings are stored XOR-masked with a five-byte key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		// Each character is XORed with the key chosen by its position modulo 5, so index 7 uses
		// the third key, and applying the same XOR twice gives back the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 33;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
