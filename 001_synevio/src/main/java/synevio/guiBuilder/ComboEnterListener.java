/*
 * Moves keyboard focus from a combo box's editor component to the next component when the combo
 * fires an action whose command equals ACTION_COMMAND; any other command is ignored.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboEnterListener implements ActionListener {
    private static final String ACTION_COMMAND;

    // Decodes the constant with a rotating XOR key.
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] ^= i % 5 <= 0 ? 4 : i % 5 <= 1 ? 61 : i % 5 <= 2 ? 50 : i % 5 <= 3 ? 87 : 9;

        ACTION_COMMAND = new String(chars).intern();
    }

    ComboEnterListener(final MappedComboEditor mappedcomboeditor, final JComboBox jcombobox) {
        this.owner = mappedcomboeditor;
        this.combo = jcombobox;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // The command is compared with equals, so any string equal in content matches, not only
        // the interned constant itself.
        if (actionevent.getActionCommand().equals(ACTION_COMMAND))
            combo.getEditor().getEditorComponent().transferFocus();
    }

    final MappedComboEditor owner;
    private final JComboBox combo;
}
