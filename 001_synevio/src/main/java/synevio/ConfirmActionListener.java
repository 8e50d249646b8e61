package synevio;

import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmActionListener implements ActionListener {
    final AlertWindow frame;
    private static final String[] strings;

    static {
        String[] real = new String[] {"", ""};
        for (int i = 0; i < real.length; i++) {
            char[] chars = real[i].toCharArray();
            int length = chars.length;
            int j = 0;
            // the first character is decoded before the length is checked
            while (j < length) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 'R';
                    break;
                case 1:
                    key = '\u0004';
                    break;
                case 2:
                    key = '\u0016';
                    break;
                case 3:
                    key = '\u0005';
                    break;
                default:
                    key = '\u0006';
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
                j++;
            }
            real[i] = new String(chars).intern();
        }
        strings = real;
    }

  ConfirmActionListener(AlertWindow alertFrame) {
  
    this.frame = alertFrame;
  }

  public void actionPerformed(ActionEvent event) {
  
    int i = JOptionPane.showConfirmDialog(frame,
    		SynevioLocales.getText(strings[0]), SynevioLocales.getText(strings[1]),
      JOptionPane.YES_NO_OPTION);
    if (i != 0)
      return;
  
    frame.tableModel.deleteAll();
  }

}
