/*
 * Connect/disconnect toggle for an EditorPanel's chat room. With no chat room, or one that is not
 * connected, it sets the status label to the first text and creates a ServerConnectThread for the
 * panel. Otherwise it sets the second text, disables the connect button and disconnects the room.
 * A nonzero guard always takes the connect branch and then also runs the disconnect steps.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatusActionListener implements ActionListener {
    final EditorPanel panel;
    private static final String[] strings;

    static {
        String[] real = new String[] {"", ""};
        for (int i = 0; i < real.length; i++) {
            char[] chars = real[i].toCharArray();
            int length = chars.length;
            int j = 0;
            while (j < length) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 'e';
                    break;
                case 1:
                    key = '5';
                    break;
                case 2:
                    key = '~';
                    break;
                case 3:
                    key = ']';
                    break;
                default:
                    key = 'Y';
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
                j++;
            }
            real[i] = new String(chars).intern();
        }
        strings = real;
    }

  StatusActionListener(EditorPanel editorPanel) {
  
    this.panel = editorPanel;
  }

  public void actionPerformed(ActionEvent event) {
  
    // The null test comes first, so isConnected is never called when there is no chat room.
    if (ParamsInternalFrame.guard != 0 || panel.chatRoom == null
     || !panel.chatRoom.isConnected()) {
      panel.statusLabel.setText(strings[0]);
  
      new ServerConnectThread(panel);
      // With guard at zero the connect branch ends here.
      if (ParamsInternalFrame.guard == 0)
        return;
    }
  
    panel.statusLabel.setText(strings[1]);
    // The connect button is disabled here, and this listener never turns it back on.
    panel.connectButton.setEnabled(false);
  
    panel.chatRoom.disconnect();
  }
}
