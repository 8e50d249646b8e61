/*
 * Forwards mouse clicks on a table to its onMouseClick handler, and overrides the enter and exit
 * callbacks as no-ops.
 */
package synevio;

import java.awt.event.MouseEvent;

class ClickHandler extends zenvolio.gui.ClickDetector {
    final ClickableTable table;

    ClickHandler(ClickableTable table2) {
        super();
        this.table = table2;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
	table.onMouseClick(e);
    }

}
