/*
 * A non-floating rollover toolbar drawn entirely with one background image, loaded once per class
 * and stretched to the current size. It has no border. Mouse movement over the bar, or over
 * buttons added through addButton, triggers a repaint so the image is redrawn under rollover
 * changes.
 */
package zenvolio.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

import synevio.utils.ResourceLoader;

public class ImageToolBar extends JToolBar implements MouseMotionListener {
	private static final long serialVersionUID = 1L;
	static final Image backgroundImage;
	
	static {
		backgroundImage = ResourceLoader.loadImage(decode(""));
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch(i % 5) {
				case 0: key = 28; break;
				case 1: key = 44; break;
				case 2: key = 64; break;
				case 3: key = 21; break;
				default: key = 20; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public ImageToolBar(boolean vertical) {
		setOpaque(true);
		setRollover(true);
		setFloatable(false);
		addMouseMotionListener(this);
	}

	@Override protected void paintComponent(Graphics g) {
		// super.paintComponent is not called. Transparent pixels of the image are filled with the
		// background colour passed to drawImage.
		Graphics2D g2d = (Graphics2D) g;
        int w = getWidth();
        int h = getHeight();
        g2d.drawImage(backgroundImage, 0, 0, w, h, getBackground(), this);
    }
	
	/**
	 * Left empty so that no border is drawn around the image.
	 */
	@Override protected void paintBorder(Graphics g) {
		
	}

	public void addButton(JButton button) {
		// Only buttons added this way repaint the bar when the mouse moves over them. Plain add()
		// skips this listener.
		button.addMouseMotionListener(this);
		super.add(button);
	}

	public void mouseDragged(MouseEvent e) {

	}

	public void mouseMoved(MouseEvent e) {
		repaint();
	}
}
