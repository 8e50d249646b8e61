/*
 * Action listener that closes its AccountView with setClosed(true). If the close is vetoed, the
 * PropertyVetoException is caught and ignored, and nothing else happens.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

class WindowCloseListener implements ActionListener {
	final AccountView window;

    WindowCloseListener(final AccountView window) {
        this.window = window;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        try {
            this.window.setClosed(true);
        }
        catch (PropertyVetoException ex) {}
    }

}
