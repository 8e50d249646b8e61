/*
 * Ends the running Java process with exit status 0 whenever its action fires, whatever the event's
 * source or command.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener
  implements ActionListener
{
  final MainFrame2 owner;
  
  ExitActionListener(MainFrame2 mainFrame2) {
    this.owner = mainFrame2;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    System.exit(0);
  }
}
