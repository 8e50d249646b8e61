/*
 * Handles an action on a TradeWindow. It does nothing while ConnectionState reports no connection.
 * When a row is selected in the window's selected model, it passes that row's item to
 * applyTimeInForce. Otherwise it opens a SymbolLookupDialog with two localized texts and a third
 * string-table value.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogLaunchListener implements ActionListener {
  final TradeWindow frame;

  // String table decoded at class load.
  private static final String[] strings = {
      decode(""),
      decode(""),
      decode("")
  };

  public void actionPerformed(final ActionEvent e) {
    if (!ConnectionState.isConnected()) {
      return;
    }
    int selectedIndex = frame.getSelectedModel().getSelectedRow();

    // getSelectedRow returns -1 when no row is selected, and only that case goes on to open the
    // dialog.
    if (selectedIndex != -1) {
      final String tif = frame.getSelectedModel().getItemAt(selectedIndex);
      frame.applyTimeInForce(tif);
      return;
    }

    new SymbolLookupDialog(
        SynevioLocales.getText(strings[1]),
        SynevioLocales.getText(strings[2]),
        frame,
        strings[0]).setVisible(true);
  }

  DialogLaunchListener(final TradeWindow fr) {
    this.frame = fr;
  }

  /**
   * XORs each character with one of five masks chosen by its position modulo 5 and interns the
   * result, so equal inputs yield the same String instance.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 21;
          break;
        case 1:
          mask = 63;
          break;
        case 2:
          mask = 69;
          break;
        case 3:
          mask = 126;
          break;
        default:
          mask = 44;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

}
