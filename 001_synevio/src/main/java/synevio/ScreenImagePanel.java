package synevio;

import synevio.types.Utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class ScreenImagePanel extends JComponent implements ComponentListener, WindowFocusListener {
	
	private static final long serialVersionUID = 1L;

	private JFrame frame;
	private Image image;

	// Повышаем качество изображения окна
	
	public void paintComponent(final Graphics g) {
		final Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if (Utils.isWindowsOS()) {
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}
		final Point componentPosition = getLocationOnScreen();
		final Point renderPosition = new Point(-componentPosition.x, -componentPosition.y);
		g.drawImage(image, renderPosition.x, renderPosition.y, null);
	}
	
	// Повторно отрисовываем окно после показа компонента
	
	public void componentShown(final ComponentEvent e) {
		refreshIfVisible();
	}

	// Повторно отрисовываем окно после изменения размера окна
	
	public void componentResized(final ComponentEvent e) {
		refreshIfVisible();
	}

	// Повторно отрисовываем окно после перемещения окна
	
	public void componentMoved(final ComponentEvent e) {
		refreshIfVisible();
	}
	
	public void componentHidden(final ComponentEvent e) {
	}
	
	// Повторно отрисовываем окно после получения окном фокуса ввода
	
	public void windowGainedFocus(final WindowEvent e) {
		refreshIfVisible();
	}
	
	// Повторно отрисовываем окно после потери окном фокуса ввода
	
	public void windowLostFocus(final WindowEvent e) {
		refreshIfVisible();
	}
	
	public void refreshIfVisible() {
    	if (!isVisible()) {
    		return;
    	}
    	if (!frame.isVisible()) {
    		return;
    	}
    	repaint();
	}

}
