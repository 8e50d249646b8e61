package zalnolor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * CenteredFrame is a JFrame that is positioned on the center of the screen
 *
 */
public class CenteredFrame extends JFrame {

  //==========================       methods         ============================
    /**
    * Overrides addNotify, grows the frame by its insets and moves it to the center of the screen
    */
    @Override
    public void addNotify() {
        // The size is read before addNotify because the insets are only known once the peer
        // exists. The requested size is then treated as the content size.
        Dimension size = getSize();
        super.addNotify();

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        size = getSize();
        // Example: a 1920 wide screen and an 800 wide frame give x = 560.
        setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
    }


}
