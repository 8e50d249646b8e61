/*
 * On a button action, applies pending updates through the strategy model's root model and logs a
 * fixed message. When the result is not ERROR_NONE, it shows an error dialog naming that result.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.SynevioLocales;
import synevio.types.trading.strategy.StrategyResult;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SubmitErrorListener implements ActionListener {
   final OrderButtonPanel owner;
   SubmitErrorListener(OrderButtonPanel owner) {
     this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
     // applyUpdates runs synchronously inside actionPerformed, before the log line is written.
     StrategyResult result = owner.strategy.getModel().getRootModel().applyUpdates();
     Lorritix.getLogger().info(strings[2]);
     if( result != StrategyResult.ERROR_NONE ) {
      // The dialog is parented to the panel's strategy component; its text is strings[1] filled
      // with the result's enum name, and its title is strings[0].
      JOptionPane.showMessageDialog( owner.strategy,
                                     SynevioLocales.getText2(strings[1], result.name()),
                                     SynevioLocales.getText(strings[0]),
                                     JOptionPane.ERROR_MESSAGE );
     }
   }
   private static final String[] strings;
   static {
    String[] s = new String[3]; 
    s[0] = decode("");
    s[1] = decode("");
    s[2] = decode("");
    strings = s;
   } 

   // XOR-decodes an embedded string with a five-character repeating key.
   private static String decode(String encoded) {
    char cc[] = encoded.toCharArray();
    for (int i=0, ll=cc.length; i<ll; i++) {
      int key;
      // Because XOR undoes itself, decoding a result a second time gives back the input.
      switch(i%5) {
        case 0: key = 62; break;
        case 1: key = 74; break;
        case 2: key = 123; break;
        case 3: key = 98; break;
        default: key = 57; break;
      }
      cc[i] ^= (char)key;
    }
    return new String(cc).intern();
   }
}
