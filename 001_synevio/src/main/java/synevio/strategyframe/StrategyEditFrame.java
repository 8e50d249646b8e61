/*
 * Shows a small non-modal internal frame with one text field for the owner StrategyView's
 * description, plus OK and Cancel buttons. The constructor builds the name panel and the button
 * panel, fills in frameSettings, then calls display(). OK copies the trimmed text into
 * owner.description; unless StrategyListPanel.initialized is set, it rejects an empty value with
 * an error dialog and closes only once owner.trySave() succeeds. Labels and layout constraints
 * come from the strings table built at class load.
 */
package synevio.strategyframe;

import synevio.OptionChainFrame;
import synevio.Refreshable;
import synevio.AppConfig;
import synevio.SynevioLocales;
import zenvolio.fast.ChartContext;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.MarginButton;

public class StrategyEditFrame extends ChartContext implements Refreshable{

   private static final long serialVersionUID = 1L;
   MarginButton okButton;
   MarginButton cancelButton;
   JTextField nameField;
   final StrategyView owner;
   public StrategyEditFrame(StrategyView owner) {
     // The static initializer has filled strings before any constructor runs, so the table is
     // ready for the super call.
     super(owner, strings[0]); 
     this.owner = owner;

     configureWindow();
     setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

     getContentPane().setLayout(new BorderLayout());

     getContentPane().add(createNamePanel(), strings[2]); 
     getContentPane().add(createButtonPanel(), strings[1]); 
      
     // Makes Enter in the name field trigger onOk; createButtonPanel must already have run, or
     // okButton would still be null.
     getRootPane().setDefaultButton(okButton);

     frameSettings.modal = false;

     frameSettings.size = new Dimension(350, 100);
     frameSettings.resizable = true;
     frameSettings.visible = true;
     
     // display() runs last so the frame appears only after every frameSettings value is set.
     display();
   }

   @Override
   protected void onCancel(ActionEvent e) {
     super.onCancel(e);
   }


   @Override
   protected void onOk(ActionEvent e) {
     // The owner's description is overwritten before validation, so a rejected empty entry still
     // replaces the old value.
     owner.description = nameField.getText().trim();
     if( !StrategyListPanel.initialized ) {
       if( owner.description.length() == 0 ) {
         JOptionPane.showMessageDialog(this, SynevioLocales.getText(strings[4]), SynevioLocales.getText(strings[3]), JOptionPane.ERROR_MESSAGE);
         return;
       }
       
       // A failed save returns before super.onOk, so the frame stays open for another try.
       if( !owner.trySave() ) return;
     }
     else if( owner.description.length() == 0 ) return;

     // Reached only with a non-empty description, and when StrategyListPanel.initialized is unset
     // only after a successful save.
     super.onOk(e);
   }

   public void addNotify() {
     super.addNotify();

     toFront();

     // A vetoed selection is printed and ignored; the focus request below is still queued.
     try { this.setSelected(true); }
     catch (java.beans.PropertyVetoException e) { e.printStackTrace(); }

     // The focus request is queued on the event dispatch thread, so it runs after this addNotify
     // call has finished.
     SwingUtilities.invokeLater(new FocusRequestTask(this));
   }

   JPanel createNamePanel() {
     JPanel panel = new JPanel();
     nameField = new JTextField();

     FontMetrics metrics = getFontMetrics(getFont());
     // The width is the pixel width of strings[7] in the frame's font; the height is one text line
     // (max ascent plus max descent) plus 2 pixels.
     Dimension d = new Dimension(metrics.stringWidth(strings[7]), metrics.getMaxDescent() + metrics.getMaxAscent() + 2);

     nameField.setMinimumSize(d);
     nameField.setPreferredSize(d);

     // A null description shows as an empty field unless StrategyListPanel.initialized is set.
     nameField.setText(!StrategyListPanel.initialized ? (owner.description == null ? "" : owner.description) : owner.description);

     nameField.getDocument().addDocumentListener(new EmptyDocumentListener(this));

     panel.add(nameField, null);

     return panel;
   }

   JPanel createButtonPanel() {
     JPanel panel = new JPanel();

     // The OK label is used exactly as stored, while the Cancel label goes through SynevioLocales
     // for translation.
     okButton = new MarginButton(strings[5]);
     okButton.addActionListener(new ActionForwarder(this));

     cancelButton = new MarginButton(SynevioLocales.getText(strings[6]));
     cancelButton.addActionListener(new ActionForwarder2(this));

     panel.add(okButton, null);
     panel.add(cancelButton, null);

     return panel;
   }

   @Override
   public void cleanup() {
     // Detaches the frame from OptionChainFrame ownership and from the AppConfig registry.
     OptionChainFrame.closeIfOwner(this);
     AppConfig.unregister(this);
   }
   
   @Override
   public void refresh() {
     // Refreshing closes the frame; a veto leaves it open without any message.
     try { setClosed(true); }
     catch (PropertyVetoException e) { }
   }


   
   private static final String[] strings;
   static {
    // Eight slots, one for each index used by the constructor, onOk and the panel builders.
    String[] s = new String[8]; 
    s[0] = decode("");
    s[1] = decode("");
    s[2] = decode("");
    s[3] = decode("");
    s[4] = decode("");
    s[5] = decode("");
    s[6] = decode("");
    s[7] = decode("");
    strings = s;
   } 

   // XOR-decodes an embedded string with a five-character repeating key.
   private static String decode(String encoded) {
    char cc[] = encoded.toCharArray();
    for (int i=0, ll=cc.length; i<ll; i++) {
      int key;
      // Because XOR undoes itself, decoding a result a second time gives back the input.
      switch(i%5) {
        case 0: key = 122; break;
        case 1: key = 30; break;
        case 2: key = 124; break;
        case 3: key = 85; break;
        default: key = 82; break;
      }
      cc[i] ^= (char)key;
    }
    return new String(cc).intern();
   }
}
