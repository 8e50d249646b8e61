/*
 * Shows the agreement text in a read-only pane with four checkboxes and two buttons, and blocks
 * its caller until the dialog is closed. The constructor builds the layout, centers the dialog
 * over its parent and calls setVisible(true). Because the dialog is document modal, that call
 * returns only after the dialog is hidden, so checkAccepted reads the accepted flag after the user
 * has acted. Checkbox changes arrive through itemStateChanged, which keeps selectedItems in step
 * with the ticked boxes. When the application context already reports acceptance, no dialog is
 * created.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import zenvolio.fast.AppContext2;

public class AgreementDialog extends JDialog implements ItemListener {

    private static final long serialVersionUID = 1L;
    /**
     * Captions of the checkboxes currently ticked; itemStateChanged adds a caption on select and
     * removes it on deselect, so the set mirrors what is shown.
     */
    public Set <String> selectedItems = new HashSet<String>();
    /**
     * Starts false; checkAccepted returns whatever value it holds once the modal dialog has
     * closed.
     */
    public boolean accepted = false;
    
    private static final String[] strings;

    static {
        String[] values = new String[10];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        strings = values;
    }

    /** Reverses the XOR obfuscation applied to the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
    
    public AgreementDialog() {
        super(AppConfig.mainFrame);
        // Document modality makes the final setVisible(true) block until the dialog is hidden,
        // which lets checkAccepted read the result right after construction.
        setModalityType(ModalityType.DOCUMENT_MODAL);

        JPanel content = new JPanel();
        
        JScrollPane pane = new JScrollPane();
        pane.setPreferredSize(new Dimension(800, 300));
        pane.setAlignmentX(Component.LEFT_ALIGNMENT);
        pane.setBackground(Color.WHITE);

        String text = AppContext2.getInstance().agreementText;
        // The first argument is the content type the editor pane uses to interpret the agreement
        // text; editing is then switched off so the text cannot be altered.
        JEditorPane textPane = new JEditorPane(strings[9], text);
        textPane.setEditable(false);
        textPane.setBackground(new Color(250,250,250));
        pane.getViewport().add(textPane);

        JPanel top = new JPanel(new BorderLayout());
        top.setAlignmentX(Component.LEFT_ALIGNMENT);
        top.add(pane, strings[2]);
        
        JPanel bottom = new JPanel(new BorderLayout());

        JPanel labels = new JPanel();
        JCheckBox label1 = new JCheckBox(strings[8]);
        label1.addItemListener(this);
        labels.add(label1);

        JCheckBox label2 = new JCheckBox(strings[5]);
        label2.addItemListener(this);
        labels.add(label2);

        JCheckBox label3 = new JCheckBox(strings[3]);
        label3.addItemListener(this);
        labels.add(label3);

        JCheckBox label4 = new JCheckBox(strings[6]);
        label4.addItemListener(this);
        labels.add(label4);
        
        bottom.add(labels, strings[7]);

        JPanel buttons = new JPanel();
        JButton cancelButton = new JButton(strings[0]);
        cancelButton.addActionListener(new HideDialogListener2(this));

        buttons.setLayout(new FlowLayout(FlowLayout.CENTER));

        JButton okButton = new JButton(strings[4]);
        okButton.addActionListener(new AcceptListener(this, okButton, cancelButton));
        
        buttons.add(okButton);
        buttons.add(cancelButton);

        bottom.add(buttons, strings[1]);

        this.getRootPane().setDefaultButton(okButton);
        
        content.setLayout(new BorderLayout());
        content.add(top, strings[2]);
        content.add(bottom, strings[1]);
        
        this.getContentPane().add(content);

        // pack runs first so getPreferredSize reflects the laid-out content before the bounds are
        // computed. Example: a parent at x 100 with width 1000 and a preferred width of 800 gives
        // x = 100 + (1000 - 800) / 2 = 200; y is found the same way.
        pack();
        final Component parent = this.getParent();
        Rectangle parentBounds = parent.getBounds();
        final int x = getPreferredSize().width;
        final int y = getPreferredSize().height;
        this.setBounds((int)(parentBounds.getX() + (parentBounds.getWidth() - x) / 2.0),
                       (int)(parentBounds.getY() + (parentBounds.getHeight() - y) / 2.0),
                       x, y);
        setVisible(true);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // The cast relies on only JCheckBox sources being registered, as the four boxes in the
        // constructor are; any other state change is ignored.
        if (e.getStateChange() == ItemEvent.SELECTED)
            selectedItems.add(((JCheckBox) e.getSource()).getText());
        else if (e.getStateChange() == ItemEvent.DESELECTED)
            selectedItems.remove(((JCheckBox) e.getSource()).getText());
    }
    
    public static boolean isAgreementAccepted() {
        return AppContext2.getInstance().isAgreementAccepted();
    }

    /**
     * Display a dialog with eula if not already accepted.
     * @return true if accepted, false otherwise.
     */
    public static boolean checkAccepted() {
        // Skips the dialog when acceptance is already recorded; otherwise the constructor shows
        // the dialog and blocks, so the flag is read after it closes.
        if (isAgreementAccepted())
            return true;
        return (new AgreementDialog()).accepted;
    }
}
