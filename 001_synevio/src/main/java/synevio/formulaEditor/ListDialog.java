/*
 * Shows a modal dialog around a SecondaryFormulaInput with a centred OK/Cancel pair and returns
 * the edited formula, or null if it was not confirmed while FormulaEditor.skipChecks is false. The
 * constructor sets frameSettings before configureWindow, builds the layout, loads the panel
 * through refresh, then queues a ControllerTaskA rather than focusing directly. setItems may be
 * called from any thread. Off the event thread it copies the list and defers to ControllerTaskB;
 * on it, the panel gets the list at once.
 */
package synevio.formulaEditor;

import synevio.Marker3;
import synevio.types.Utils;
import synevio.SynevioLocales;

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

import zenvolio.fast.ChartContext;

import ui.MarginButton;

public class ListDialog extends ChartContext implements Marker3
{
    private static final long serialVersionUID = 1L;

    public static String show(JFrame parent, ChartContext context, String title, String formula, String pattern, FormulaDialogMode callback)
    {
        ListDialog dialog = new ListDialog(parent, context, title, formula, pattern, callback);
        dialog.display();
        if (!FormulaEditor.skipChecks && !dialog.confirmed)
        {
            return null;
        }
        return dialog.panel.formula;
    }

    @Override
    public void paint(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // Super painting, and with it the dialog's content, runs only when skipChecks is false;
        // the quality hint is set either way.
        if (!FormulaEditor.skipChecks)
        {
            if (Utils.isWindowsOS())
            {
                // The LCD subpixel text hint is applied only on Windows.
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
            super.paint(g);
        }
    }

    /**
     * Created in buildLayout; refresh, commit, setItems and isInputValid all depend on it.
     */
    SecondaryFormulaInput panel;
    JPanel buttonPanel;
    private MarginButton cancelButton;
    private MarginButton okButton;

    String title;
    String formula;
    protected static String result;
    /**
     * Set true only by onOk after validation passes; show reads it after display returns.
     */
    public boolean confirmed;
    public FormulaDialogMode callback;
    /**
     * Filled only by setItems when it is called off the event thread; the constructor leaves it
     * null.
     */
    Vector<String> items;


    public ListDialog(JFrame parent, ChartContext context, String title, String formula, String pattern, FormulaDialogMode callback)
    {
        super(context, title);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Settings are filled before configureWindow applies them.
        frameSettings.externalizable = false;
        frameSettings.size = new java.awt.Dimension(300, 300);
        frameSettings.modal = true;
        frameSettings.centerToParent = true;
        configureWindow();

        // title must be set before buildLayout, which passes the field to setTitle.
        this.formula = formula;
        this.title = title;
        this.callback = callback;

        buildLayout(pattern);
        refresh();
        // The ControllerTaskA bound to this dialog is queued on the event dispatch thread rather
        // than run inside the constructor.
        SwingUtilities.invokeLater(new ControllerTaskA(this));

    }

    private void buildLayout(String pattern)
    {
        try
        {
            // Get the Content Pane of the Dialog Window
            BorderLayout dialogLayout = new BorderLayout();
            getContentPane().setLayout(dialogLayout);

            // Create the Main Panel and Add to the Item Selector Dialog Box
            panel = new SecondaryFormulaInput(this, pattern);
            // Constraint strings come from table entries 1 (input panel) and 0 (button panel);
            // caption keys are entries 3 (OK) and 2 (Cancel).
            add(panel, strings[1]);

            // Create the Button Panel for the Edit Item Selector Box
            buttonPanel = new JPanel();
            GroupLayout buttonLayout = new GroupLayout(buttonPanel);
            buttonPanel.setLayout(buttonLayout);

            // Create the OK Button
            okButton = new MarginButton();
            okButton.setText(SynevioLocales.getText(strings[3]));
            // Fixed bounds serve only until GroupLayout positions the buttons.
            okButton.setBounds(189, 448, 75, 20);
            okButton.setSize(75, 20);
            // OK clicks go to a ControllerActionAListener and Cancel clicks to a
            // ControllerActionBListener, each bound to this dialog.
            okButton.addActionListener(new ControllerActionAListener(this));

            // Create the Cancel Button
            cancelButton = new MarginButton();
            cancelButton.setText(SynevioLocales.getText(strings[2]));
            cancelButton.setBounds(308, 448, 75, 20);
            cancelButton.setSize(75, 20);
            cancelButton.addActionListener(new ControllerActionBListener(this));

            this.setIgnoreRepaint(false);
            this.getRootPane().setDefaultButton(okButton);        // Sets the OK Button as Default
            this.setTitle(title);
            this.setResizable(true);
            this.setFocusTraversalKeysEnabled(false);


            // Resize Tools
            buttonLayout.setAutoCreateContainerGaps(false);
            // Each outer gap prefers 100 px and can grow without limit, so the pair stays centred
            // as the dialog widens, with an unrelated-component gap between the buttons.
            buttonLayout.setAutoCreateGaps(false);

            // Sets the Important Settings for the Edit Button Panel (Oh Rly?)
            buttonLayout.setHorizontalGroup(buttonLayout.createSequentialGroup()
                    .addContainerGap(100, Integer.MAX_VALUE)
                    .addComponent(okButton)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(cancelButton)
                    .addContainerGap(100, Integer.MAX_VALUE)
            );

            // Both buttons sit in one baseline-aligned row, with default container gaps above and
            // below.
            buttonLayout.setVerticalGroup(buttonLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(buttonLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(okButton)
                            .addComponent(cancelButton)
                    )
                    .addContainerGap());

            // Both buttons take the width of the wider caption.
            buttonLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]
            {
                    okButton, cancelButton
            });

            add(buttonPanel, strings[0]);
        }
        catch (Exception ex)
        {
            // Failures are only printed; the constructor still goes on to refresh.
            ex.printStackTrace();
        }
    }

    public void setItems(String formula, Vector<String> items)
    {
        // With skipChecks set, the call does nothing at all.
        if (!FormulaEditor.skipChecks)
        {
            // Off the event thread, the list is copied into a new Vector before the hand-off, so
            // the field does not share the caller's vector and the panel is not touched from this
            // thread.
            if (!SwingUtilities.isEventDispatchThread())
            {
                this.items = new Vector<String>();
                this.items.addAll(items);
                SwingUtilities.invokeLater(new ControllerTaskB(this));
                return;
            }
            // On the event thread, the caller's vector goes straight to the panel without a copy.
            panel.setItems(items);
        }
    }

    public void refresh()
    {
        // Needs the panel from buildLayout; the constructor calls it right after the layout is
        // built.
        panel.load();
    }

    public void commit()
    {
        // Called from onOk only after validation passed.
        panel.store();
    }

    // OK Pressed (internal)
    @Override
    public void onOk(ActionEvent e)
    {
        // With skipChecks set, only setClosed runs.
        if (!FormulaEditor.skipChecks)
        {
            if (!isInputValid())
            {
                return;
            }

            // confirmed goes true before commit and hiding.
            confirmed = true;
            commit();
            setVisible(false);
        }

        try
        {
            // Exceptions from setClosed are swallowed.
            setClosed(true);
        }
        catch (Exception exc)
        {

        }
    }

    // Cancel Pressed (internal)
    @Override
    public void onCancel(ActionEvent e)
    {
        // Nothing is committed, so panel edits are discarded and show yields null unless
        // skipChecks is set.
        confirmed = false;
        setVisible(false);
    }

    public boolean isInputValid()
    {
        // Returns the panel's verdict on every path.
        boolean valid = panel.isInputValid();
        if (!FormulaEditor.skipChecks && !valid)
        {
            return false;
        }
        return valid;
    }


    private final static String[] strings;

    static
    {
        // The static block fills the table and result before any ListDialog exists.
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
        result = decode("");
    }

    // Reverses the XOR mask applied to the string literals
    private static String decode(String literal)
    {
        // Each char is XORed with a mask picked by position mod 5 (95, 79, 87, 93, 82); for
        // example, position 9 gives 9 % 5 = 4 and mask 82.
        char[] chars = literal.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5)
            {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
            pos++;
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
