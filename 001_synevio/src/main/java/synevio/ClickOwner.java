package synevio;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import synevio.formulaEditor.FormulaDialogMode;

/** The body of a TextInputDialog: the names in a list, the chosen name in a field; a double click confirms. */
class ClickOwner extends JPanel {
	private static final long serialVersionUID = 1L;

	final TextInputDialog dialog;
	String value;
	String text;
	boolean updating;
	boolean activated;
	private final DefaultListModel<String> items = new DefaultListModel<String>();
	private final JList<String> list = new JList<String>(items);
	private final JTextField textField = new JTextField();

	ClickOwner(TextInputDialog dialog, String initial) {
		super(new BorderLayout(4, 4));
		this.dialog = dialog;
		this.value = initial == null ? "" : initial;

		JPanel top = new JPanel(new BorderLayout(4, 0));
		top.add(new JLabel(dialog.message), BorderLayout.WEST);
		top.add(textField, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new SelectionChangeListener(this));
		list.addMouseListener(new MouseClickHandler(this));
		add(new JScrollPane(list), BorderLayout.CENTER);

		textField.getDocument().addDocumentListener(new TextChangeListener(this));
		textField.addFocusListener(new ComboFocusListener(this));
	}

	void setItems(Vector<String> names) {
		items.clear();
		if (names != null) {
			for (String name : names)
				items.addElement(name);
		}
		list.setSelectedValue(value, true);
	}

	void reset() {
		text = value;
		SwingUtilities.invokeLater(new TextFieldUpdater(this));
	}

	void applyInput() {
		value = textField.getText().trim();
	}

	boolean checkInput() {
		String entered = textField.getText().trim();
		if (entered.isEmpty())
			return false;
		return dialog.callback != FormulaDialogMode.OPEN || items.contains(entered);
	}

	void onTextChanged() {
		value = textField.getText();
	}

	void onSelectionChanged() {
		String selected = list.getSelectedValue();
		if (selected == null)
			return;
		updating = true;
		textField.setText(selected);
		updating = false;
		value = selected;
	}

	void onSingleClick() {
		onSelectionChanged();
	}

	static TextInputDialog getDoubleClickAction(ClickOwner owner) {
		return owner.dialog;
	}

	static void setActivated(ClickOwner owner, boolean activated) {
		owner.activated = activated;
	}

	static JTextField getTextField(ClickOwner owner) {
		return owner.textField;
	}

	static boolean isUpdating(ClickOwner owner) {
		return owner.updating;
	}
}
