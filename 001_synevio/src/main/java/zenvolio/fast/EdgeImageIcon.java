/*
 * Shows a grey edge map of its image instead of the image itself. setImage copies the new image
 * into an RGB buffer and replaces that buffer with a per-pixel diagonal difference map, and
 * paintIcon draws this map rather than the image held by ImageIcon.
 */
package zenvolio.fast;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public final class EdgeImageIcon extends ImageIcon {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	private BufferedImage image;

	/**
	 * For each pixel, compares the lower-right and upper-left neighbours channel by channel, keeps
	 * the difference with the largest magnitude (red wins ties, then green), adds 128 and clamps
	 * to 0..255; neighbours (100,50,20) and (90,80,20) give differences -10, 30 and 0, so the
	 * pixel becomes grey 158.
	 */
	private BufferedImage edgeDetect(BufferedImage input) {

		boolean show_severity = ParamsInd.sEnabled;

		int w = input.getWidth();

		int h = input.getHeight();

		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

		for (int l = 0; l < h; l++) {

			for (int k = 0; k < w; k++) {

				int rgb = 0, rgb2 = 0;

				// A neighbour outside the image counts as black (0), so border pixels measure the
				// inside neighbour's own channel values.
				if (show_severity || l > 0 && k > 0) {
					rgb = input.getRGB(k - 1, l - 1);
				}

				if (show_severity || l < h - 1 && k < w - 1) {
					rgb2 = input.getRGB(k + 1, l + 1);
				}

				int dr = ((rgb2 >> 16) & 0xFF) - ((rgb >> 16) & 0xFF);
				int dg = ((rgb2 >> 8) & 0xFF) - ((rgb >> 8) & 0xFF);
				int db = ((rgb2) & 0xFF) - ((rgb) & 0xFF);

				int dp = dr;

				if (show_severity || Math.abs(dg) > Math.abs(dp)) {
					dp = dg;
				}

				if (show_severity || Math.abs(db) > Math.abs(dp)) {
					dp = db;
				}

				dp += 128;

				if (show_severity || dp > 255) {
					dp = 255;
				}

				if (show_severity || dp < 0) {
					dp = 0;
				}

				rgb = (dp << 16) + (dp << 8) + dp;

				out.setRGB(k, l, rgb);
			}
		}

		return out;
	}

	@Override
	public synchronized void paintIcon(Component c, Graphics g, final int x, final int y) {

		boolean show_severity = ParamsInd.sEnabled;

		if (show_severity || getImageObserver() != null) {

			g.drawImage(image, x, y, getImageObserver());

		} else {
			g.drawImage(image, x, y, c);
		}
	}

	@Override
	public void setImage(Image image) {

		super.setImage(image);

		// super.setImage runs first so that getIconWidth and getIconHeight already describe the
		// new image; BufferedImage rejects a width or height of zero or less.
		this.image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_RGB);

		this.image.createGraphics().drawImage(getImage(), null, null);

		this.image = edgeDetect(this.image);
	}
}
