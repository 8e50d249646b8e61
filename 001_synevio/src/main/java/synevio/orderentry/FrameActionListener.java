/*
 * Action listener that, when fired, opens the option chain frame for the given internal frame and
 * text receiver with yes for both choices, passing the frame's current title.
 */
package synevio.orderentry;

import synevio.Answer;
import synevio.BoolChoice;
import synevio.OptionChainFrame;
import synevio.TextReceiver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JInternalFrame;

class FrameActionListener
  implements ActionListener
{
  private JInternalFrame frame;
  private TextReceiver   target;

  FrameActionListener(final JInternalFrame frame, final TextReceiver target)
  {
    this.frame = frame;
    this.target = target;
  }

  @Override
  public void actionPerformed(final ActionEvent paramActionEvent)
  {
    OptionChainFrame.openWith(frame, target, Answer.yes, BoolChoice.yes,
                              frame.getTitle());
  }
}
