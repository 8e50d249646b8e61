package zenvolio.gui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Tiles every internal frame of the desktop in a near-square grid. Frames fill cells row by row in
 * the order getAllFrames returns them, and minimised frames are restored first.
 */
public class TileFramesAction extends AbstractAction {
	private JDesktopPane desktop;

	public void actionPerformed(ActionEvent e) {
		JInternalFrame[] frames = desktop.getAllFrames();

		int count = frames.length;
		if (count == 0)
			return;

		// Starts from the floor of the square root, then adds a row and, if still short, a column.
		// For 5 frames: 2x2 = 4 < 5 gives 3 rows, and 3x2 = 6 is enough. For 7 frames the grid
		// becomes 3x3.
		int numCols = (int) Math.sqrt(count);
		int numRows = numCols;

		if (numRows * numCols < count) {
			++numRows;
			if (numRows * numCols < count)
				++numCols;
		}

		Dimension d = desktop.getSize();

		// Integer division, so up to numCols - 1 pixels at the right and numRows - 1 at the bottom
		// stay unused.
		int nw = d.width / numCols;
		int nh = d.height / numRows;
		int x = 0;
		int y = 0;

		// x returns to 0 and y moves down one cell height at the end of each row.
		for (int row = 0; row < numRows; ++row, y += nh, x = 0) {
			for (int col = 0; col < numCols; ++col, x += nw) {
				// Skips the empty trailing cells of the last row.
				if (row * numCols + col < count) {
					JInternalFrame f = frames[row * numCols + col];

					if (!f.isClosed() && f.isIcon())
						try {
							// A veto is ignored and the frame is resized anyway.
							f.setIcon(false);
						} catch (PropertyVetoException ex) {
						}

					desktop.getDesktopManager().resizeFrame(f, x, y, nw, nh);
				}
			}
		}
	}

}
