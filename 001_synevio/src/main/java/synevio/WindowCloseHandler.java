package synevio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.WindowConstants;

import zenvolio.fast.ActionController;

class WindowCloseHandler extends WindowAdapter {
    final ClosableDialog owner;

    WindowCloseHandler(ClosableDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void windowClosing(WindowEvent we) {
        if (owner.getDefaultCloseOperation() == WindowConstants.DISPOSE_ON_CLOSE) {
            ActionController.unregister(ClosableDialog.getOwner(owner).frame);
            try {
                ClosableDialog.getOwner(owner).internalFrame.setClosed(true);
            } catch (PropertyVetoException e) {
                e.printStackTrace();
            }
            ClosableDialog.getOwner(owner).frame.dispose();
            ClosableDialog.getOwner(owner).frame = null;
            return;
        } else {
            ClosableDialog.getOwner(owner).setActive(false);
        }
        if (ActionController.mainView == null) {
            return;
        }
        ActionController.mainView.repaint();
        if (ActionController.secondaryView != null) {
            ActionController.secondaryView.repaint();
        }
        ClosableDialog.getOwner(owner).internalFrame.repaint();
    }
}
