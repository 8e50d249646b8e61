/*
 * Modal internal-frame dialog with a ClickOwner input panel above a centered OK and Cancel button
 * row. showDialog builds it, calls setVisible(true) and then returns null unless confirmed is set;
 * otherwise it returns the input panel's value. The constructor sets the static DialogOptions
 * before configureWindow, builds the UI, clears the input and queues an ActionTask on the event
 * thread. onConfirm validates with checkInput, commits with applyInput and hides the frame, while
 * onCancel only hides it. updateItems can be called from any thread.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.account.SynevioLocales;
import zenvolio.fast.ChartContext;
import ui.MarginButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class TextInputDialog extends ParamsInternalFrame implements Marker3 {
    private static final long serialVersionUID = 1L;
    /**
     * Set true only by onConfirm after validation passes, and set false by onCancel. Closing the
     * frame by other means leaves it unchanged.
     */
    public boolean confirmed;
    ClickOwner inputPanel;
    JPanel buttonPanel;
    private MarginButton okButton;
    private MarginButton cancelButton;
    String title;
    String message;
    /**
     * Assigned at class load. The constructor and buildUi use their own parameter of the same name
     * instead.
     */
    protected static String resourceKey;
    public FormulaToolbar callback;
    /**
     * Copy of the options that updateItems makes when it is called off the event thread, so later
     * changes to the caller's vector don't alter it.
     */
    Vector<String> items;
    private static final String[] labels;

    public static String showDialog(JFrame parent, ChartContext configContext, String title, String message, String resourceKey, FormulaToolbar callback) {
        TextInputDialog dialog = new TextInputDialog(parent, configContext, title, message, resourceKey, callback);
        dialog.setVisible(true);
        if (ParamsInternalFrame.guard == 0) {
            if (!dialog.confirmed) {
                // A cancelled dialog, or one closed without OK, yields null here, so callers must
                // check for null.
                return null;
            }
        }
        return dialog.inputPanel.value;
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        int guardValue = ParamsInternalFrame.guard;
        if (guardValue == 0) {
            if (Utils.isWindowsOS()) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
            // The hints are set on the same Graphics object before this call, so the superclass
            // painting uses them.
            super.paint(g);
        }
    }

    public TextInputDialog(JFrame parent, ChartContext configContext, String title, String message, String resourceKey, FormulaToolbar callback) {
        super(configContext, title);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // These DialogOptions fields are static and are set just before configureWindow. Any other
        // code that reads DialogOptions sees the values from the most recent dialog.
        DialogOptions.externalizable = false;
        DialogOptions.size = new Dimension(300, 300);
        DialogOptions.modal = true;
        DialogOptions.centerToParent = true;
        configureWindow();
        this.message = message;
        this.title = title;
        this.callback = callback;
        // The order matters: clearInput calls reset on inputPanel, which is created only by
        // buildUi.
        buildUi(resourceKey);
        clearInput();
        SwingUtilities.invokeLater(new ActionTask(this));
        finishInit();
    }

    private void buildUi(String resourceKey) {
        try {
            this.getContentPane().setLayout(new BorderLayout());
            // This uses the constructor's resourceKey argument, which shadows the static field of
            // the same name.
            inputPanel = new ClickOwner(this, resourceKey);
            // labels[0] and later labels[2] are passed as layout constraints for the two panels.
            // labels[3] and labels[1] are looked up through SynevioLocales for the button texts.
            add(inputPanel, labels[0]);
            buttonPanel = new JPanel();
            GroupLayout groupLayout = new GroupLayout(buttonPanel);
            buttonPanel.setLayout(groupLayout);
            this.okButton = new MarginButton();
            this.okButton.setText(SynevioLocales.getText(labels[3]));
            // GroupLayout sets the final bounds, so these absolute coordinates apply only until
            // the panel is laid out.
            this.okButton.setBounds(189, 448, 75, 20);
            this.okButton.setSize(75, 20);
            this.okButton.addActionListener(new DelegatingActionListener(this));
            this.cancelButton = new MarginButton();
            this.cancelButton.setText(SynevioLocales.getText(labels[1]));
            this.cancelButton.setBounds(308, 448, 75, 20);
            this.cancelButton.setSize(75, 20);
            this.cancelButton.addActionListener(new EventForwarder(this));
            this.setIgnoreRepaint(false);
            // Pressing Enter in the frame triggers OK through the root pane's default button.
            getRootPane().setDefaultButton(this.okButton);
            setTitle(title);
            setResizable(true);
            setFocusTraversalKeysEnabled(false);
            groupLayout.setAutoCreateContainerGaps(false);
            groupLayout.setAutoCreateGaps(false);
            // The container gaps have a preferred size of 100 and no maximum, so extra width is
            // split between both sides and the two buttons stay centered with an
            // unrelated-component gap between them.
            groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup().addContainerGap(100, Integer.MAX_VALUE).addComponent(this.okButton).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.cancelButton).addContainerGap(100, Integer.MAX_VALUE));
            groupLayout.setVerticalGroup(groupLayout.createSequentialGroup().addContainerGap().addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)).addContainerGap());
            // linkSize gives both buttons the width of the wider one, so labels of different
            // lengths still produce equal buttons.
            groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] { okButton, cancelButton });
            add(buttonPanel, labels[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateItems(String prefix, Vector<String> options) {
        if (ParamsInternalFrame.guard == 0) {
            if (!SwingUtilities.isEventDispatchThread()) {
                items = new Vector<String>();
                items.addAll(options);
                // Off the event thread, the options are copied and a LaunchTask is queued, and the
                // method returns without touching the input panel.
                SwingUtilities.invokeLater(new LaunchTask(this));
                return;
            }
            // On the event thread, the panel receives the caller's vector itself, not a copy.
            inputPanel.setItems(options);
        }
    }

    public void clearInput() {
        inputPanel.reset();
    }

    public void commit() {
        inputPanel.applyInput();
    }

    @Override
    public void onConfirm(ActionEvent e) {
        if (ParamsInternalFrame.guard == 0) {
            if (!isInputValid()) {
                // Invalid input leaves the dialog open and confirmed unchanged.
                return;
            }
            confirmed = true;
            commit();
            setVisible(false);
        }
        // Any exception from setClosed is discarded.
        try {
            setClosed(true);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCancel(ActionEvent e) {
        // Unlike onConfirm, this only hides the frame and does not call setClosed.
        confirmed = false;
        setVisible(false);
    }

    public boolean isInputValid() {
        // The result is checkInput's answer. The branch below only reassigns true when the value
        // is already true.
        boolean isValid = inputPanel.checkInput();
        if (ParamsInternalFrame.guard == 0) {
            if (!isValid) {
                return false;
            }
            isValid = true;
        }
        return isValid;
    }

    // Reverses the XOR obfuscation of string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        labels = new String[] { decode(""), decode(""), decode(""), decode("") };
        resourceKey = decode("");
    }
}
