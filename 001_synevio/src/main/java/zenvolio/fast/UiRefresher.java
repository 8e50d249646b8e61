package zenvolio.fast;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Lays out the open windows anew, e.g. after the font was changed.
 */
public class UiRefresher {

	public static void refresh() {
		for (Frame frame : Frame.getFrames()) {
			SwingUtilities.updateComponentTreeUI(frame);
		}
	}
}
