/*
 * Gives a JSpinner its own pair of arrow buttons, drawn by PlusButtonUI and driven by
 * SpinnerArrowHandler instances, and lays it out with a SpinnerLayout that is created once and
 * then shared. installUI stores the spinner and builds both handlers before it delegates to
 * BasicSpinnerUI.installUI, which then calls createNextButton and createPreviousButton to attach
 * those handlers. Whenever the editor is replaced, the new one is restyled, given the shared
 * layout as a property listener, aligned, and then added. Package-level static helpers let other
 * classes read the handlers and the button size, refresh the enabled state, or restyle an editor.
 */
package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicSpinnerUI;

/**
 * Spinner UI with custom arrow buttons and its own layout.
 */
public class SpinnerButtonsUI extends BasicSpinnerUI {

    /**
     * The spinner this UI is installed on, set in installUI and later used to swap editors and to
     * walk its children for the enabled state.
     */
    JSpinner spinner;
    PlusMinusMode buttonKind;
    private SpinnerArrowHandler nextButtonHandler;
    private SpinnerArrowHandler previousButtonHandler;
    /**
     * A single zero-sized instance that getButtonSize hands to every caller as it is, without
     * copying it.
     */
    private static final Dimension buttonSize = new Dimension(0, 0);
    private SpinnerLayout spinnerLayout;

    public static ComponentUI createUI(JComponent c) {

        return new SpinnerButtonsUI();
    }

    @Override
    public void installUI(JComponent c) {
        {
            // These assignments must come before super.installUI, because the base class creates
            // the buttons during that call and the handlers would otherwise still be null when
            // they are attached.
            this.spinner = (JSpinner) c;
            // The condition is constant, so buttonKind is always PLUS.
            buttonKind = (false ? PlusMinusMode.ZOOM : PlusMinusMode.PLUS);
            // The boolean is true for the next-button handler and false for the previous-button
            // handler; both act on the same spinner.
            nextButtonHandler = new SpinnerArrowHandler(strings[3], true, spinner);
            previousButtonHandler = new SpinnerArrowHandler(strings[4], false, spinner);

            super.installUI(c);
        }
    }

    @Override
    protected Component createPreviousButton() {
        // Icon index 5 belongs to the previous button and index 1 to the next button, the same
        // pair that createEditor measures; making the button unfocusable leaves keyboard focus
        // with the editor.
        JButton b = new UiBoundButton(new PlusButtonUI(5, buttonKind));
        b.addActionListener(previousButtonHandler);
        b.addMouseListener(previousButtonHandler);
        b.setFocusable(false);

        return b;
    }


    @Override
    protected Component createNextButton() {
        JButton b = new UiBoundButton(new PlusButtonUI(1, buttonKind));
        b.addActionListener(nextButtonHandler);
        b.addMouseListener(nextButtonHandler);
        b.setFocusable(false);

        return b;
    }

    @Override
    protected JComponent createEditor() {
        JComponent editor = super.createEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            int height = ((JSpinner.DefaultEditor) editor).getPreferredSize().height;
            // Combined height of the two stacked button icons; for example, icons of 9 and 9
            // pixels beside a 16-pixel editor give a gap of 2.
            int titleImageHeight =
                    PlusButtonUI.cachedIcon(1, buttonKind).getHeight() +
                            PlusButtonUI.cachedIcon(5, buttonKind).getHeight();
            int gap = titleImageHeight - height;
            if (gap > 0) {
                int topBotGap = gap / 2;
            }
        }

        return editor;
    }

    /**
     * Sets editor alignment.
     */
    private void alignEditorText(JComponent editor) {
        if (editor instanceof JSpinner.DefaultEditor) {
            int alignment;
            // UIManager.getInt returns 0 when the key has no Integer value, and 0 is
            // SwingConstants.CENTER.
            alignment = UIManager.getInt(strings[5]);
            ((JSpinner.DefaultEditor) editor).getTextField().setHorizontalAlignment(alignment);
        }
    }


    @Override
    protected LayoutManager createLayout() {
        return getSpinnerLayout();
    }

    private SpinnerLayout getSpinnerLayout() {
        // Built only on first use, so createLayout and addBorderListener register one and the same
        // SpinnerLayout instance.
        if (spinnerLayout == null) {
            spinnerLayout = new SpinnerLayout(this, null);
        }
        return spinnerLayout;
    }

    @Override
    protected void replaceEditor(JComponent oldEditor, JComponent newEditor) {
        // The old editor is removed first; the new one is styled, listened to and aligned before
        // it is added under the fixed constraint.
        spinner.remove(oldEditor);
        // Sets the editor border.
        styleEditor(newEditor);
        // Adds the spinner layout as a property listener to the editor.
        addBorderListener(newEditor);
        newEditor.setInheritsPopupMenu(true);
        alignEditorText(newEditor);

        spinner.add(newEditor, strings[7]);
    }

    /**
     * Sets spinner's editor style.
     */
    private void styleEditor(JComponent editor) {
        JComponent comp = editor;
        // When this UIManager flag is true, the editor itself is the target; otherwise the target
        // may move down to its first child.
        if (UIManager.getBoolean(strings[6])) {
            comp.setBorder(null);
        } else {
            // A borderless JPanel with children, such as JSpinner.DefaultEditor wrapping its text
            // field, is styled through its first child.
            if (comp instanceof JPanel && comp.getBorder() == null && comp.getComponentCount() > 0) {
                comp = ((JComponent) editor.getComponent(0));
            }
            if (comp != null) {
                boolean uiResourceBorder = ((Object) (comp.getBorder()) instanceof UIResource);
            }
            comp.setBorder(null);
        }
        // Whatever branch ran, the chosen component ends up with an empty border of 4 pixels on
        // the left and right.
        comp.setBorder(new EmptyBorder(0, 4, 0, 4));
    }

    /**
     * Registers the spinner layout as a property listener on the editor,
     * or on its first child when the editor is a borderless panel.
     */
    private void addBorderListener(JComponent editor) {
        // Uses the same UIManager flag that styleEditor checks, so no listener is added when that
        // flag is set.
        boolean skipListener = UIManager.getBoolean(strings[6]);
        if (skipListener) {
            return;
        }

        JComponent comp = editor;
        if (editor instanceof JPanel && comp.getBorder() == null && comp.getComponentCount() > 0) {
            comp = ((JComponent) editor.getComponent(0));
        }

        if (comp != null)
            if (comp.getBorder() == null || ((Object) (comp.getBorder()) instanceof UIResource)) {
                comp.addPropertyChangeListener(getSpinnerLayout());
            }
    }


    private void updateEnabled() {
        setChildrenEnabled(spinner, spinner.isEnabled());
    }

    /**
     * Recursively sets the enabled state of the container's children.
     *
     * @param container   container whose children are updated
     * @param isEnabledSw spinner enabled state
     */
    private void setChildrenEnabled(Container container, boolean isEnabledSw) {
        // Walks the children from last to first; every JComponent is a Container, so the recursion
        // below reaches all nested children.
        for (int i = container.getComponentCount() - 1; i >= 0; i--) {
            Component comp = container.getComponent(i);
            // With this flag set, an arrow child is disabled once the model has no further value;
            // for example, a SpinnerNumberModel at its maximum returns null from getNextValue, so
            // the child whose name matches strings[2] is disabled even while the spinner is
            // enabled.
            if (UIManager.getBoolean(strings[1])) {
                SpinnerModel model = spinner.getModel();

                if (comp.getName().equals(strings[2]) && model.getNextValue() == null) {
                    comp.setEnabled(false);
                } else
                    if (comp.getName().equals(strings[0]) && model.getPreviousValue() == null) {
                        comp.setEnabled(false);
                    } else {
                        comp.setEnabled(isEnabledSw);
                    }
            } else {
                comp.setEnabled(isEnabledSw);
            }

            if (comp instanceof Container) {
                setChildrenEnabled((Container) comp, isEnabledSw);
            }
        }
    }


    private final static String[] strings = new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * XORs each character with a key that repeats every five positions, so a five-character input
     * uses each key once, and then interns the result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    static Dimension getButtonSize() {
        return buttonSize;
    }

    /**
     * Static bridges like this one let collaborating classes in the package reach this UI's
     * private methods and fields.
     */
    static void applyEnabledState(SpinnerButtonsUI ui) {
        ui.updateEnabled();
    }

    static SpinnerArrowHandler getNextButtonHandler(SpinnerButtonsUI ui) {
        return ui.nextButtonHandler;
    }

    static SpinnerArrowHandler getPreviousButtonHandler(SpinnerButtonsUI ui) {
        return ui.previousButtonHandler;
    }

    static void applyEditorStyle(SpinnerButtonsUI ui, JComponent editor) {
        ui.styleEditor(editor);
    }
}
