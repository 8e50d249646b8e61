package synevio.formulaEditor;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The body of a {@link FormulaDialog}: the dialog's names in a list and the chosen name in a field;
 * picking a list entry fills the field, a double click confirms the dialog.
 */
public class FormulaPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    final FormulaDialog dialog;
    /** The name chosen, read by {@link FormulaDialog#show} once the dialog closes. */
    String formula;
    boolean ignoreChanges;
    boolean focused;
    private final DefaultListModel<String> items = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(items);
    private final JTextField formulaField = new JTextField();

    public FormulaPanel(FormulaDialog dialog, String pattern) {
        super(new BorderLayout(4, 4));
        this.dialog = dialog;
        this.formula = pattern == null ? "" : pattern;

        JPanel top = new JPanel(new BorderLayout(4, 0));
        top.add(new JLabel(dialog.formula), BorderLayout.WEST);
        top.add(formulaField, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new FormulaSelectionListener(this));
        list.addMouseListener(new EditorDoubleClickListener(this));
        add(new JScrollPane(list), BorderLayout.CENTER);

        formulaField.getDocument().addDocumentListener(new FormulaDocumentListener(this));
        formulaField.addFocusListener(new EditorFocusListener(this));
    }

    /** Shows the dialog's names and the current name. */
    public void load() {
        items.clear();
        if (dialog.items != null) {
            for (String item : dialog.items) items.addElement(item);
        }
        ignoreChanges = true;
        formulaField.setText(formula);
        ignoreChanges = false;
        list.setSelectedValue(formula, true);
    }

    public void store() {
        formula = formulaField.getText().trim();
    }

    /** A name is needed; to open, it must be one of the names listed. */
    public boolean isInputValid() {
        String text = formulaField.getText().trim();
        if (text.isEmpty()) return false;
        return dialog.callback != FormulaDialogMode.OPEN || items.contains(text);
    }

    public void focusFormula() {
        SwingUtilities.invokeLater(new FocusTextUpdater(this));
    }

    void formulaChanged() {
        formula = formulaField.getText();
    }

    void selectionChanged() {
        String selected = list.getSelectedValue();
        if (selected == null) return;
        ignoreChanges = true;
        formulaField.setText(selected);
        ignoreChanges = false;
        formula = selected;
    }

    void handleSingleClick() {
        selectionChanged();
    }

    static FormulaDialog getActionTarget(FormulaPanel panel) {
        return panel.dialog;
    }

    static void setFocused(FormulaPanel panel, boolean focused) {
        panel.focused = focused;
    }

    static JTextField getFormulaField(FormulaPanel panel) {
        return panel.formulaField;
    }

    static boolean isUpdating(FormulaPanel panel) {
        return panel.ignoreChanges;
    }
}
