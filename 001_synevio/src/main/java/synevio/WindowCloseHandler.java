/*
 * Window-close handler for a closable dialog's owner. With dispose-on-close, it unregisters the
 * owner's window, closes its content, disposes the window and clears the reference. Otherwise it
 * hides the frame and repaints the desktop, the main frame and the content.
 */
package synevio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.WindowConstants;


class WindowCloseHandler extends WindowAdapter {
    final ClosableDialog owner;

    WindowCloseHandler(ClosableDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent we) {
        if (owner.getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE) {
            AppConfig.unregister(ClosableDialog.getOwner(owner).window);
            try {
                // A listener may veto setClosed; the veto is only printed, and the window is
                // disposed anyway.
                ClosableDialog.getOwner(owner).content.setClosed(true);
            } catch (PropertyVetoException e) {
                e.printStackTrace();
            }
            ClosableDialog.getOwner(owner).window.dispose();
            ClosableDialog.getOwner(owner).window = null;
            // The dispose branch returns before the repaints, so they run only after a hide.
            return;
        } else {
            ClosableDialog.getOwner(owner).setFrameVisible(false);
        }
        // With no desktop set, nothing is repainted, not even the content.
        if (AppConfig.desktop == null) {
            return;
        }
        AppConfig.desktop.repaint();
        if (AppConfig.mainFrame != null) {
            AppConfig.mainFrame.repaint();
        }
        ClosableDialog.getOwner(owner).content.repaint();
    }
}
