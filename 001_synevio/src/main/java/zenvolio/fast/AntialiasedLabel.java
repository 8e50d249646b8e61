/*
 * Paints only the label's icon, with quality rendering hints, in place of the usual JLabel
 * painting; the label is set non-opaque so whatever lies behind it shows through.
 */
package zenvolio.fast;

import synevio.AppConfig;
import synevio.types.Utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class AntialiasedLabel extends JLabel {
    public AntialiasedLabel(final AppConfig host, final ImageIcon image, final int alingment) {
        super(image, alingment);
        owner = host;
        setOpaque(false);
    }

    @Override
    public void paintComponent(final Graphics g) {
        final Graphics2D g2d = (Graphics2D)g;

        if (!ParamsInd.sEnabled) {
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING        , RenderingHints.VALUE_RENDER_QUALITY         );

            // LCD sub-pixel text antialiasing is requested only on Windows, and only while
            // ParamsInd.sEnabled is false.
            if (Utils.isWindowsOS()) {
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB  );
            }
        }
        else {
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        }

        final Icon ico = getIcon();
        // The icon goes at x 0, centred vertically and then raised 2 pixels; the division is
        // integer before the casts, so height 30 with a 16-pixel icon gives (30 - 16) / 2 - 2 = 5.
        ico.paintIcon(this, g, (int)0.0d, (int)((double)((getHeight() - ico.getIconHeight()) / 2 - 2)));
    }

    private static final long serialVersionUID = 1L;

    final AppConfig owner;
}
