package synevio;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

// An icon that paints nothing; it stands in for the internal frames' icon, whose images are not shipped.
class BlankIcon implements Icon {
	private final int size;

	BlankIcon(int size) {
		this.size = size;
	}

	static void init() {
		UIManager.put("InternalFrame.icon", new BlankIcon(16));
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}
}
