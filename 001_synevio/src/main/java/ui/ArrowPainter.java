package ui;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import synevio.utils.ResourceLoader;

/**
 * A skin image holding one frame per state, stacked from top to bottom.
 * A frame is stretched to the painted size, its border pixels kept unscaled.
 * A skin whose image can't be loaded paints nothing and measures 0.
 */
public class ArrowPainter {
    private Image image;
    private int states;
    private int border;
    private int width;
    private int height;

    public ArrowPainter(String name, int states, int border) {
        this.states = states;
        this.border = border;
        URL url = ResourceLoader.getImageUrl(name);
        Image img = url == null ? null : new ImageIcon(url).getImage();
        if (img != null && img.getWidth(null) > 0 && img.getHeight(null) >= states) {
            image = img;
            width = img.getWidth(null);
            height = img.getHeight(null) / states;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void paint(Graphics g, int state, int w, int h) {
        paint(g, state, 0, 0, w, h);
    }

    public void paint(Graphics g, int state, int x, int y, int w, int h) {
        if (image == null || state < 0 || state >= states || w <= 0 || h <= 0)
            return;
        int top = state * height;
        int bw = Math.min(border, Math.min(width, w) / 2);
        int bh = Math.min(border, Math.min(height, h) / 2);
        int[] dx = {x, x + bw, x + w - bw, x + w};
        int[] sx = {0, bw, width - bw, width};
        int[] dy = {y, y + bh, y + h - bh, y + h};
        int[] sy = {top, top + bh, top + height - bh, top + height};
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                if (dx[col + 1] > dx[col] && dy[row + 1] > dy[row])
                    g.drawImage(image, dx[col], dy[row], dx[col + 1], dy[row + 1],
                            sx[col], sy[row], sx[col + 1], sy[row + 1], null);
    }

    /** Paints the frame unscaled, centred in the given bounds. */
    public void paintGrip(Graphics g, int state, int x, int y, int w, int h) {
        paint(g, state, x + (w - width) / 2, y + (h - height) / 2, width, height);
    }
}
