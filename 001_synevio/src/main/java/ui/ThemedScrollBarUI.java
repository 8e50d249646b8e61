/*
 * Skins a scroll bar with painted images: the track, thumb and grip each come from an ArrowPainter
 * picked by the bar's orientation. Each kind of painter is created once in a static field and then
 * cached per UI instance. installDefaults takes the button size from the up-arrow icon, and that
 * size drives both the arrow buttons and the preferred size. paint draws the track first, then the
 * thumb and grip in one shared state index. createTrackListener supplies a ScrollTrackListener
 * bound to this UI, which reaches protected members through the static helpers at the end.
 */
package ui;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class ThemedScrollBarUI extends BasicScrollBarUI {

	/**
	 * paint passes increaseHeld as the second input of the thumb state lookup.
	 */
	protected boolean increaseHeld = false;
	protected boolean decreaseHeld = false;
	private boolean dragging = false;
	/**
	 * Width of the up-arrow icon, set in installDefaults, and used as both the arrow button size
	 * and the bar's thickness.
	 */
	int buttonSize;
	
	private static ArrowPainter horizontalTrackIcon;
	private static ArrowPainter verticalTrackIcon;
	/**
	 * These instance fields are filled on first use and never reset, so they keep the painter for
	 * the orientation the bar had at that moment.
	 */
	private ArrowPainter trackIcon;
	private static ArrowPainter verticalThumbIcon;
	private static ArrowPainter horizontalThumbIcon;
	private ArrowPainter thumbIcon;
	private ButtonStateResolver thumbState = new ButtonStateResolver();
	static ArrowPainter horizontalGripIcon;
	static ArrowPainter verticalGripIcon;
	private ArrowPainter gripIcon;
	

	JButton decreaseButton;
	JButton increaseButton;
	

	@Override
	protected void installDefaults() {
		// buttonSize is set here, before installUI goes on to create the arrow buttons, because
		// createDecreaseButton and createIncreaseButton read it.
		ArrowPainter icon = ScrollArrowButton.getUpIcon();
		buttonSize = icon.getWidth();
		super.installDefaults();
		// Drops the border that the base defaults installed, so the bar's look comes only from
		// paint.
		scrollbar.setBorder(null);
	}

	public ThemedScrollBarUI() {
		super();
	}
	
	public static ComponentUI createUI(JComponent c) {
		return new ThemedScrollBarUI();
	}

	@Override
	protected JButton createDecreaseButton(int orientation) {
		decreaseButton = new ScrollArrowButton(orientation, buttonSize, dragging);
		return decreaseButton;
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		increaseButton = new ScrollArrowButton(orientation, buttonSize, dragging);
		return increaseButton;
	}
	

	
	@Override
	public Dimension getPreferredSize(JComponent c) {
		// Thickness is one button size; length is three button sizes plus 10, so a buttonSize of
		// 16 gives 16 by 58 for a vertical bar.
		if (scrollbar.getOrientation() == JScrollBar.VERTICAL){
			return new Dimension (buttonSize, buttonSize * 3 + 10);
		}
		return new Dimension(buttonSize * 3 + 10, buttonSize);
	}
	
	
	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D)g;
		// Quality rendering, plus LCD subpixel text antialiasing on Windows only, is set on the
		// Graphics before any image is drawn.
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if(Utils.isWindowsOS()) g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		Rectangle trackBounds = getTrackBounds();
		// The track is always painted in state 0 across the whole track rectangle.
		getTrackIcon().paint(g, 0, trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
		Rectangle thumbBounds = getThumbBounds();
		// Reads the base class's isDragging flag, not the dragging field, so the state reflects a
		// thumb drag that is actually in progress.
		boolean dragging = isDragging;
		// The thumb and the grip share this one index, which ButtonStateResolver derives from
		// enabled, increaseHeld and dragging.
		int thumbState = this.thumbState.stateIndexOf(c.isEnabled(), increaseHeld, dragging);
		getThumbIcon().paint(g, thumbState, thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
		// Drawn last so the grip sits on top of the thumb, within the same bounds.
		getGripIcon().paintGrip(g, thumbState, thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
	}



	@Override
	protected TrackListener createTrackListener() {
		return new ScrollTrackListener(this);
	}
	
	/**
	 * Painter names as the getters use them: 0 and 3 are the horizontal and vertical track, 5 and
	 * 2 the thumbs, and 1 and 4 the grips.
	 */
	private static final String[] strings = {
		"", "", "", "", "", ""};
	
	/**
	 * Each static getter builds its painter on the first call and stores it, so every instance
	 * shares one painter per kind. Grips use the arguments 4,0, thumbs use 4,4 and tracks use 1,0.
	 */
	public static ArrowPainter getVerticalGripIcon() {
		ArrowPainter icon = verticalGripIcon;
		if (icon == null) {
			icon = new ArrowPainter(strings[4], 4, 0);
			verticalGripIcon = icon;
		}
		return icon;
	}

	public static ArrowPainter getHorizontalGripIcon() {
		ArrowPainter icon = horizontalGripIcon;
		if (icon == null) {
			icon = new ArrowPainter(strings[1], 4, 0);
			horizontalGripIcon = icon;
		}
		return icon;
	}

	public static ArrowPainter getHorizontalThumbIcon() {
		ArrowPainter icon = horizontalThumbIcon;
		if (icon == null) {
			icon = new ArrowPainter(strings[5], 4, 4);
			horizontalThumbIcon = icon;
		}
		return icon;
	}

	public static ArrowPainter getVerticalThumbIcon() {
		ArrowPainter icon = verticalThumbIcon;
		if (icon == null) {
			icon = new ArrowPainter(strings[2], 4, 4);
			verticalThumbIcon = icon;
		}
		return icon;
	}

	public static ArrowPainter getVerticalTrackIcon() {
		ArrowPainter icon = verticalTrackIcon;
		if (icon == null) {
			icon = new ArrowPainter(strings[3], 1, 0);
			verticalTrackIcon = icon;
		}
		return icon;
	}

	public static ArrowPainter getHorizontalTrackIcon() {
		ArrowPainter icon = horizontalTrackIcon;
		if (icon == null) {
			icon = new ArrowPainter(strings[0], 1, 0);
			horizontalTrackIcon = icon;
		}
		return icon;
	}

	/**
	 * Picks the horizontal or vertical painter from the bar's orientation on the first call and
	 * caches it in this instance.
	 */
	public ArrowPainter getTrackIcon() {
		ArrowPainter icon = trackIcon;
		if (icon == null) {
			icon = scrollbar.getOrientation() == JScrollBar.HORIZONTAL ? getHorizontalTrackIcon() : getVerticalTrackIcon();
			trackIcon = icon;
		}
		return icon;
	}
	
	public ArrowPainter getThumbIcon() {
		ArrowPainter icon = thumbIcon;
		if (icon == null) {
			icon = scrollbar.getOrientation() == JScrollBar.HORIZONTAL ? getHorizontalThumbIcon() : getVerticalThumbIcon() ;
			thumbIcon = icon;
		}
		return icon;
	}

	public ArrowPainter getGripIcon() {
		ArrowPainter icon = gripIcon;
		if (icon == null) {
			icon = scrollbar.getOrientation() == JScrollBar.HORIZONTAL ? getHorizontalGripIcon() : getVerticalGripIcon() ;
			gripIcon = icon;
		}
		return icon;
	}

	// Gives the track listener access to the protected scroll bar.
	static JScrollBar scrollBarOf(ThemedScrollBarUI ui) {
		return ui.scrollbar;
	}

	// Gives the track listener access to the protected TrackListener.
	class ThumbTrackListener extends TrackListener {
	}

	// Gives the track listener access to the protected thumb bounds.
	static Rectangle thumbBoundsOf(ThemedScrollBarUI ui) {
		return ui.getThumbBounds();
	}

}
