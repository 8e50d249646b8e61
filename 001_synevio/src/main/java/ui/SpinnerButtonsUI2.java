/*
 * Spinner look-and-feel delegate that replaces the standard arrows with next and previous buttons
 * drawn by PlusButtonUI. For restricted AmountSpinner instances it adds a third action button, and
 * it lays all of this out with one shared SpinnerLayout. installUI creates the arrow handlers and
 * the focus action before the base class builds the buttons, so the create methods can attach
 * them. The UI is also a mouse listener on both arrow buttons and relays each event to both
 * handlers. Static package-level helpers give other classes access to its private handlers, flags
 * and editor-border logic.
 */
package ui;

import synevio.AmountSpinner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSpinnerUI;

public class SpinnerButtonsUI2 extends BasicSpinnerUI implements MouseListener {

    private SpinnerArrowHandler nextAction;
    private SpinnerArrowHandler previousAction;
    private SpinnerFocusAction focusAction;
    private static final Dimension zeroSize;
    private SpinnerLayout layout;
    JSpinner spinner;
    PlusMinusMode buttonStyle;
    private boolean useSpinnerAction;
    /**
     * Filled once at class load. Entries serve below as layout constraint names, UIManager keys
     * and component names, so the indexes must agree between methods; for example, entry 2 names
     * the action button in createActionButton and setChildrenEnabled.
     */
    private static final String[] stringTable;

    static {
        String[] strings = new String[10];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        stringTable = strings;
        zeroSize = new Dimension(0, 0);
    }

    // XOR-decodes an obfuscated string constant with a repeating five-character key
    private static String decode(String key) {
        char[] value = key.toCharArray();
        for (int i = 0; i < value.length; i++) {
            char ch = value[i];
            char c;
            switch (i % 5) {
                case 0:
                    c = 'y';
                    break;
                case 1:
                    c = 72;
                    break;
                case 2:
                    c = '>';
                    break;
                case 3:
                    c = '}';
                    break;
                default:
                    c = 'w';
                    break;
            }
            value[i] = (char) (ch ^ c);
        }
        // The result is interned, so equal table entries share one String instance.
        return new String(value).intern();
    }

    public static ComponentUI createUI(JComponent component) {
        return new SpinnerButtonsUI2();
    }

    /**
     * Fields must be set before super.installUI, because the base installUI calls
     * createNextButton, createPreviousButton and createLayout, which read spinner, the two
     * handlers and layout.
     */
    public void installUI(JComponent cb) {
        this.spinner = (JSpinner) cb;
        this.buttonStyle = PlusMinusMode.PLUS;
        this.nextAction = new SpinnerArrowHandler(stringTable[4], true, this.spinner);
        this.previousAction = new SpinnerArrowHandler(stringTable[5], false, this.spinner);
        // The local flag starts true for any AmountSpinner and is then narrowed to isRestricted;
        // the field is set and the focus action created only when both hold.
        boolean useSpinnerAction = cb instanceof AmountSpinner;
        if (!MarginButton.disabled) {
            if (useSpinnerAction) {
                useSpinnerAction = ((AmountSpinner) cb).isRestricted();
                if (useSpinnerAction) {
                    this.useSpinnerAction = true;
                    this.focusAction = new SpinnerFocusAction(stringTable[3], this.spinner);
                }
            }
            super.installUI(cb);
            if (!MarginButton.disabled) {
                useSpinnerAction = this.useSpinnerAction;
            }
        }
        // The action button is added after the base UI has added its own children, under the
        // constraint name at entry 3.
        if (useSpinnerAction) {
            this.addButton(this.createActionButton(), stringTable[3]);
        }
    }

    private void addButton(Component button, String id) {
        if (button != null) {
            this.spinner.add(button, id);
        }
    }

    protected Component createPreviousButton() {
        // The arrow buttons are not focusable, so clicking them leaves focus in the editor. Each
        // gets its own handler as action and mouse listener, plus this UI, which relays mouse
        // events to both handlers.
        JButton b = new UiBoundButton(new PlusButtonUI(5, this.buttonStyle));
        b.addActionListener(this.previousAction);
        b.addMouseListener(this.previousAction);
        b.setFocusable(false);
        b.addMouseListener(this);
        return b;
    }

    protected Component createNextButton() {
        JButton b = new UiBoundButton(new PlusButtonUI(1, this.buttonStyle));
        b.addActionListener(this.nextAction);
        b.addMouseListener(this.nextAction);
        b.setFocusable(false);
        b.addMouseListener(this);
        return b;
    }

    protected Component createActionButton() {
        JButton b = new SpinnerArrowButton(this.spinner);
        b.addActionListener(this.focusAction);
        b.addMouseListener(this.focusAction);
        // setChildrenEnabled matches this name to find the action button.
        b.setName(stringTable[2]);
        return b;
    }

    protected JComponent createEditor() {
        return super.createEditor();
    }

    protected LayoutManager createLayout() {
        return this.getSpinnerLayout();
    }

    /**
     * While MarginButton.disabled is false, creates one SpinnerLayout lazily and returns the same
     * instance each time. The layout from createLayout is therefore also the property change
     * listener that addBorderListener registers.
     */
    private SpinnerLayout getSpinnerLayout() {
        SpinnerLayout ret = this.layout;
        if (!MarginButton.disabled) {
            if (ret == null) {
                this.layout = new SpinnerLayout(this, null);
            }
            ret = this.layout;
        }
        return ret;
    }

    /**
     * BasicSpinnerUI calls this when the spinner's editor changes. The new editor's border is
     * adjusted before the check in addBorderListener runs, and the editor is added under the
     * constraint name at entry 1.
     */
    protected void replaceEditor(JComponent oldEditor, JComponent newEditor) {
        this.spinner.remove(oldEditor);
        this.applyEditorBorder(newEditor);
        this.addBorderListener(newEditor);
        newEditor.setInheritsPopupMenu(true);
        this.setEditorAlignment(newEditor);
        this.spinner.add(newEditor, stringTable[1]);
    }

    private void setEditorAlignment(JComponent editor) {
        boolean bl = editor instanceof JSpinner.DefaultEditor;
        int alignment = bl ? 1 : 0;
        if (!MarginButton.disabled) {
            if (!bl) {
                return;
            }
            // UIManager.getInt returns 0 for a missing key, which is SwingConstants.CENTER, so the
            // text is centered by default.
            alignment = UIManager.getInt(stringTable[6]);
        }
        JTextField tf = ((JSpinner.DefaultEditor) editor).getTextField();
        tf.setHorizontalAlignment(alignment);
    }

    /**
     * With the UIManager boolean at entry 0 set, the editor's own border is replaced. Otherwise a
     * borderless JPanel editor is unwrapped to its first child, and that child's border is
     * replaced. Either way the target ends up with an empty border of 4 pixels left and right.
     * getBoolean returns false for a missing key, so the unwrap path is the default.
     */
    private void applyEditorBorder(JComponent editor) {
        boolean flag = MarginButton.disabled;
        if (!flag) {
            JComponent editor_body;
            boolean ub = UIManager.getBoolean(stringTable[0]);
            if (ub) {
                editor.setBorder(null);
                editor_body = editor;
            } else {
                if (editor instanceof JPanel && editor.getBorder() == null) {
                    if (editor.getComponentCount() > 0) {
                        editor = (JComponent) editor.getComponent(0);
                    }
                }
                editor_body = editor;
                if (editor_body != null) {
                    boolean bl = editor.getBorder() instanceof UIResource;
                }
                editor.setBorder(null);
                editor_body = editor;
            }
            editor_body.setBorder(new EmptyBorder(0, 4, 0, 4));
        }
    }

    /**
     * Registers the shared layout as a property change listener on the same component that
     * applyEditorBorder targets. This happens only when the entry 0 flag is unset and that
     * component's border is null or a UIResource; any other border stops the registration.
     */
    private void addBorderListener(JComponent editor) {
        boolean flag = MarginButton.disabled;
        boolean ub = UIManager.getBoolean(stringTable[0]);
        JComponent editor_body = editor;
        if (!flag) {
            if (ub) {
                return;
            }
            if (editor_body instanceof JPanel && editor_body.getBorder() == null) {
                if (editor_body.getComponentCount() > 0) {
                    editor_body = (JComponent) editor_body.getComponent(0);
                }
            }
            if (editor_body == null) {
                return;
            }
            if (editor_body.getBorder() != null && !(editor_body.getBorder() instanceof UIResource)) {
                return;
            }
        }
        editor_body.addPropertyChangeListener(this.getSpinnerLayout());
    }

    private void refreshEnabled() {
        this.setChildrenEnabled(this.spinner, this.spinner.isEnabled());
    }

    /**
     * Walks children from last to first and recurses into every nested Container, passing the same
     * enabled value down.
     */
    private void setChildrenEnabled(Container container, boolean enabled) {
        for (int i = container.getComponentCount() - 1; i >= 0; i--) {
            Component comp = container.getComponent(i);
            // With the UIManager flag at entry 9 set, the component named by entry 8 is disabled
            // when the model has no next value, and the one named by entry 7 when it has no
            // previous value. The action button is disabled whenever it was installed. For
            // example, a SpinnerNumberModel at its maximum returns null from getNextValue, so that
            // component stays disabled even on an enabled spinner.
            boolean ub = UIManager.getBoolean(stringTable[9]);
            if (ub) {
                SpinnerModel model = this.spinner.getModel();
                String entityTitle = comp.getName();
                if (entityTitle.equals(stringTable[8]) && model.getNextValue() == null) {
                    comp.setEnabled(false);
                } else if (comp.getName().equals(stringTable[7]) && model.getPreviousValue() == null) {
                    comp.setEnabled(false);
                } else if (this.useSpinnerAction && comp.getName().equals(stringTable[2])) {
                    comp.setEnabled(false);
                } else {
                    comp.setEnabled(enabled);
                }
            } else {
                comp.setEnabled(enabled);
            }

            if (comp instanceof Container) {
                Container childContainer = (Container) comp;
                this.setChildrenEnabled(childContainer, enabled);
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        this.nextAction.handleMouse(e);
        this.previousAction.handleMouse(e);
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        this.nextAction.handleMouse(e);
        this.previousAction.handleMouse(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        this.nextAction.handleMouse(e);
        this.previousAction.handleMouse(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        this.nextAction.handleMouse(e);
        this.previousAction.handleMouse(e);
    }

    static Dimension getZeroSize() {
        return zeroSize;
    }

    /**
     * These static helpers take the UI instance as an argument and expose its private fields and
     * methods to other classes in the package.
     */
    static boolean hasActionButton(SpinnerButtonsUI2 ui) {
        return ui.useSpinnerAction;
    }

    static void updateEnabled(SpinnerButtonsUI2 ui) {
        ui.refreshEnabled();
    }

    static SpinnerArrowHandler getNextAction(SpinnerButtonsUI2 ui) {
        return ui.nextAction;
    }

    static SpinnerArrowHandler getPreviousAction(SpinnerButtonsUI2 ui) {
        return ui.previousAction;
    }

    static SpinnerFocusAction getFocusAction(SpinnerButtonsUI2 ui) {
        return ui.focusAction;
    }

    static void applyEditorBorderFor(SpinnerButtonsUI2 ui, JComponent editor) {
        ui.applyEditorBorder(editor);
    }

}
