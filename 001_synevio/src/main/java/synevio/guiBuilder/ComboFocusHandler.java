/*
 * While a MappedComboEditor's combo has focus, the root pane's window-wide Enter action is swapped
 * for a NoOpAction, so Enter pressed in the combo does not run that action. On focus loss the
 * saved action is put back, the editor's value is read and the editor is passed to its hook's
 * attach. focusGained must run before focusLost, since it sets the root pane and key that
 * focusLost uses.
 */
package synevio.guiBuilder;

import static synevio.guiBuilder.ParamEditor.bypassChecks;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

class ComboFocusHandler implements FocusListener {

    ComboFocusHandler(final MappedComboEditor mappedcomboeditor, final JComboBox jcombobox) {
        this.owner = mappedcomboeditor;
        this.combo = jcombobox;
    }

    @Override
    public void focusGained(FocusEvent arg0) {
        rootPane = SwingUtilities.getRootPane(combo);
        inputKey = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        // The binding is captured afresh on every focus gain, so whatever action is bound at that
        // moment is what focusLost restores.
        originalAction = rootPane.getActionMap().get(inputKey);
        // The no-op action is created once and reused on later focus gains.
        if (!bypassChecks && replacementAction == null)
            replacementAction = new NoOpAction(this);
        rootPane.getActionMap().put(inputKey, replacementAction);
    }

    @Override
    public void focusLost(FocusEvent arg0) {
        rootPane.getActionMap().put(inputKey, originalAction);
        owner.getValue2();
        owner.owner.attach(owner);
    }

    JRootPane rootPane;
    Object inputKey;
    Action originalAction;
    Action replacementAction;
    final MappedComboEditor owner;
    private final JComboBox combo;
}
