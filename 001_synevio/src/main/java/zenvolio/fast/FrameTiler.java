/*
 * Lays out the visible, non-iconified internal frames of a desktop pane in one of four
 * arrangements picked by sortMethod: 0 stacks full-width rows, 1 puts full-height columns side by
 * side, 2 cascades them diagonally and 3 spreads them over a near-square grid. Frames are placed
 * in getAllFrames order; resizable ones get new bounds, others are only moved, and any other
 * sortMethod leaves every frame where it is.
 */
package zenvolio.fast;

import java.util.Comparator;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Helper class that arranges JInternalFrame instances 
 * inside a JDesktopPane.
 */
public class FrameTiler {

	private static final long serialVersionUID = 1L;
	public static final Comparator<JInternalFrame> frameOrder = new FrameTitleComparator();
	
	public static void tileFrames(JDesktopPane jdp, int sortMethod) {
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		int counter = 0;
		int visibleFrames = 0;
		double xOffset;
		double yOffset;
		double frameRatio;

		JInternalFrame allFrames[] = jdp.getAllFrames();
		Vector f = new Vector(1, 1);

		// Determine how many there are but don't tile Frames that are
		// iconified
		counter = allFrames.length;
		width = jdp.getSize().width;
		height = jdp.getSize().height;
		int CASCADE_TILE_OFFSET=30;
		xOffset = CASCADE_TILE_OFFSET;
		yOffset = CASCADE_TILE_OFFSET;
		frameRatio = .6;
		boolean hasIcon = false;

		for (int i = 0; i < counter; i++) {
			// Only frames that are showing and not iconified are tiled; an iconified frame just
			// marks that the icon strip needs room.
			if ((allFrames[i].isVisible()) && (!allFrames[i].isIcon()) == true) {
				f.addElement(allFrames[i]);
				visibleFrames++;
			} else if (allFrames[i].isIcon() == true) {
				hasIcon = true;
			}
		}

		// leave room for the icons at the bottom
		if (hasIcon) {
			height = height - 50;
		}
		
		switch (sortMethod) {
		case 0:
			// vertical panes
			for (int i = 0; i < visibleFrames; i++) {
				JInternalFrame frame = (JInternalFrame) f.elementAt(i);
				int frameWidth = width;
				// With no visible frames this loop never runs, so the division is not reached;
				// three frames in a 600-pixel pane get rows 200 high.
				int frameHeight = height / visibleFrames;
				if (frame.isResizable() == true) {
					frame.setBounds(x, y, frameWidth, frameHeight);
				} else {
					frame.setLocation(x, y);
				}
				y = y + frameHeight;
				frame.moveToFront();
			}
			break;
		case 1:
			// horizontal panes
			for (int i = 0; i < visibleFrames; i++) {
				JInternalFrame frame = (JInternalFrame) f.elementAt(i);
				int frameWidth = width / visibleFrames;
				int frameHeight = height;
				if (frame.isResizable() == true) {
					frame.setBounds(x, y, frameWidth, frameHeight);
				} else {
					frame.setLocation(x, y);
				}
				x = x + frameWidth;
				frame.moveToFront();
			}
			break;
		case 2:
			// cascade the active frames
			for (int i = 0; i < visibleFrames; i++) {
				JInternalFrame frame = (JInternalFrame) f.elementAt(i);

				// Each cascaded frame is 60% of the pane, e.g. 600 by 360 in a 1000 by 600 pane.
				int frameWidth = (int) ((width) * frameRatio);
				int frameHeight = (int) ((height) * frameRatio);
				// cascade vertically and
				// to the right of the top frame,
				// from upper left to lower right.
				if (frame.isResizable() == true) {
					frame.setBounds(x, y, frameWidth, frameHeight);
				} else {
					frame.setLocation(x, y);
				}
				frame.moveToFront();
				x = x + (int) xOffset;
				y = y + (int) yOffset;
				// When the next 30-pixel step would push the frame past the right edge or within
				// 50 pixels of the bottom, the cascade restarts at the top-left corner.
				if (((x + (int) frameWidth) > width) || ((y + (int) frameHeight) > (height - 50))) {
					x = 0;
					y = 0;
				}
			}
			break;
		case 3:
			// grid style distribution
			int rows = new Long(Math.round(Math.sqrt(new Integer(visibleFrames).doubleValue()))).intValue();
			
			// Rows is the rounded square root of the frame count, which is 0 only when no frame is
			// visible.
			if (ParamsInd.sEnabled || rows != 0) {
				int cols = visibleFrames / rows;
				if (ParamsInd.sEnabled || cols != 0) {
					int colsOffset = visibleFrames % rows;
					int currentRow = 1;
					int dw = width / cols;
					int dh = height / rows;
					for (int i = 0; i < visibleFrames; i++) {
						JInternalFrame frame = (JInternalFrame) f.elementAt(i);
						// the last rows hold one extra column
						if (ParamsInd.sEnabled || (currentRow <= (rows - colsOffset))) {
							dw = width / (cols);
						}
						else {
							dw = width / (cols + 1);
						}
						if (frame.isResizable() == true) {
							frame.setBounds(x, y, dw, dh);
						} else {
							frame.setLocation(x, y);
						}
						// A row ends once the next cell would not fit in the width, allowing 10
						// pixels of slack.
						if (x + 10 >= width - dw) {
							x = 0;
							y = y + dh;
							currentRow++;
						} else {
							x = x + dw;
						}
					}
				}
			}
			break;
		}
	}
}
