package synevio.formulaEditor;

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

/**
 * The body of a {@link ListDialog}: the names handed to the dialog in a list and the chosen name in a field;
 * picking a list entry fills the field, a double click confirms the dialog.
 */
public class SecondaryFormulaInput extends JPanel {
    private static final long serialVersionUID = 1L;

    final ListDialog dialog;
    /** The name chosen, read by {@link ListDialog#show} once the dialog closes. */
    String formula;
    /** The name the field is set back to when the dialog shows. */
    String savedText;
    boolean updatingText;
    boolean focused;
    private final DefaultListModel<String> items = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(items);
    private final JTextField textField = new JTextField();

    public SecondaryFormulaInput(ListDialog dialog, String pattern) {
        super(new BorderLayout(4, 4));
        this.dialog = dialog;
        this.formula = pattern == null ? "" : pattern;

        JPanel top = new JPanel(new BorderLayout(4, 0));
        top.add(new JLabel(dialog.formula), BorderLayout.WEST);
        top.add(textField, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new EditorSelectionListener(this));
        list.addMouseListener(new SecondaryDoubleClickListener(this));
        add(new JScrollPane(list), BorderLayout.CENTER);

        textField.getDocument().addDocumentListener(new EditorDocumentListener(this));
        textField.addFocusListener(new SecondaryFocusListener(this));
    }

    /** Lists the names; the dialog hands them over once they are known. */
    public void setItems(Vector<String> names) {
        items.clear();
        if (names != null) {
            for (String name : names) items.addElement(name);
        }
        list.setSelectedValue(formula, true);
    }

    /** Puts the current name in the field and focuses it. */
    public void load() {
        savedText = formula;
        SwingUtilities.invokeLater(new TextRestoreTask(this));
    }

    public void store() {
        formula = textField.getText().trim();
    }

    /** A name is needed; to open, it must be one of the names listed. */
    public boolean isInputValid() {
        String text = textField.getText().trim();
        if (text.isEmpty()) return false;
        return dialog.callback != FormulaDialogMode.OPEN || items.contains(text);
    }

    void textChanged() {
        formula = textField.getText();
    }

    void selectionChanged() {
        String selected = list.getSelectedValue();
        if (selected == null) return;
        updatingText = true;
        textField.setText(selected);
        updatingText = false;
        formula = selected;
    }

    void handleSingleClick() {
        selectionChanged();
    }

    static ListDialog getActionTarget(SecondaryFormulaInput panel) {
        return panel.dialog;
    }

    static void setFocused(SecondaryFormulaInput panel, boolean focused) {
        panel.focused = focused;
    }

    static JTextField getTextField(SecondaryFormulaInput panel) {
        return panel.textField;
    }

    /** Whether the field is being set by the panel itself, so that the change is not the user's. */
    static boolean isEnabled(SecondaryFormulaInput panel) {
        return panel.updatingText;
    }
}
