/*
 * Label that paints its own background and text. The hovered, focused, selected and active flags
 * choose a colour scheme, checked in that priority order. A gradient fills the top half and a
 * solid colour the bottom half, while the plain state uses one white-to-theme gradient over the
 * full height. The text is then drawn vertically centred and placed by the horizontal alignment,
 * and any icon is drawn last, over it.
 */
package synevio;

import synevio.types.Utils;
import zenvolio.fast.AppContext2;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JLabel;

/*
 * Hint : Specifies a simple display area for a string or an image or both. 
 */
public class GradientLabel2 extends JLabel {

	private static final long serialVersionUID = 1L;

	final static Color lightGreen = new Color( 213, 233, 193 );
	final static Color mediumGreen = new Color( 183,217,148 );
	final static Color paleYellow = new Color( 246, 226, 155 ); 
	final static Color brightYellow = new Color( 255, 253,114 );
	final static Color white = new Color( 255, 255, 255 );

	final static Color themeBackground = TradeWindow.backgroundGray;

	final static Color lightGray = new Color( 233, 233, 233);
	final static Color gray = new Color( 200, 200, 200 );

	/**
	 * State flags read only by paintComponent; after changing one, the caller must repaint for it
	 * to show.
	 */
	boolean selected = false;
	boolean active = false;
	boolean hovered =false;
	boolean focused =false;

	public GradientLabel2( final String text, final Icon icon, final int horizontalAlignment ) {
		super( text, icon, horizontalAlignment );
		setOpaque( false );
		setFont(AppContext2.getInstance().defaultFont);
	}

	public GradientLabel2( final String text ) {
		this( text, null, LEADING );
	} 

	public GradientLabel2() {
		this( "", null, LEADING );
	} 

	static int instanceCount = 0;

	@Override
	public void paintComponent( final Graphics g ) {
		
		final int width = getWidth();
		// yOffset is the split line, two pixels below the middle. For a height of 20 it is 12, so
		// the gradient covers rows 0 to 11 and the solid fill starts at row 12 with height 12,
		// reaching past the bottom edge.
		final int yOffset = getHeight() / 2 + 2;
		Graphics2D g2D = null;
		
		final int h = getHeight();

		//	gradient for background:
		g2D = (Graphics2D)g;

		Color bgColor = null;
		GradientPaint p = null;
		int topHeight = yOffset;
		
		g2D.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
		
		if( Utils.isWindowsOS() ) {
		g2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		} 
		
		// The font is reset on every paint, so a change to the shared default font appears on the
		// next repaint.
		setFont(AppContext2.getInstance().defaultFont);
		
		// Hover wins over focus, focus over selection, and selection over active. Under hover or
		// focus, a selected label switches to the green scheme.
		if( hovered ) {
			if( !selected ) {
				p = new GradientPaint( width, 0, lightGray, width, yOffset, gray, false );
				bgColor = gray;
			} else {
				p = new GradientPaint( width, 0, lightGreen, width, yOffset, mediumGreen, false );
				bgColor = mediumGreen;
			}
		} else if( focused ) {
			if( !selected ) {
				// Focused but unselected gives a flat colour, since both ends of the gradient are
				// the same colour.
				bgColor = new Color(218,201,110);
				p = new GradientPaint( width, 0, bgColor, width, yOffset, bgColor, false );
			} else {
				p = new GradientPaint( width, 0, lightGreen, width, yOffset, mediumGreen, false );
				bgColor = mediumGreen;
			}
		} else if( selected ) {
			if( active ) {
				p = new GradientPaint( width, 0, 
						brightYellow, width, yOffset, 
						paleYellow, false );
				bgColor = paleYellow;
			} else {
				p = new GradientPaint( width, 0, lightGreen, width, yOffset, mediumGreen, false );
				bgColor = mediumGreen;
			}
		} else if( active ) {
			p = new GradientPaint( width, 0, 
					brightYellow, width, yOffset, 
					paleYellow, false );
			bgColor = paleYellow;
		} else {
			p = new GradientPaint( width, 0, white, width, yOffset, themeBackground, false );
			// no separate bottom half: the gradient is filled over the whole height
			topHeight = h;
		}

		g2D.setPaint( p );
		//	the top half
		g2D.fillRect( 0, 0, width, topHeight );

		//	the bottom half	
		if( bgColor != null ) {
			g2D.setColor( bgColor );
			g2D.fillRect( 0, yOffset, width, yOffset );
		}

		//  then paint the TEXT:
		final FontMetrics metrics = g2D.getFontMetrics( getFont() );
		final Rectangle2D r = metrics.getStringBounds( getText(), g2D );

		final int ascent = metrics.getAscent();

		// Centres the string's bounding box vertically and adds the ascent to get the baseline. A
		// height of 20, text height 14 and ascent 11 give y = 3 + 11 = 14.
		final int y = (int) ( ( getHeight() - r.getHeight() ) / 2 +
				ascent
				);

		int x = 0;
		final int alignment = getHorizontalAlignment();
		// CENTER centres the text, and LEFT puts it 2 pixels inside the left inset. Any other
		// value, including the LEADING used by the constructors, places the text 4 pixels from the
		// right edge.
		if( ( alignment == CENTER ) ) {
			x = (int) ( this.getWidth() - r.getWidth() ) / 2;
		} else if( ( alignment ==LEFT) ) {
			x = 2 + getInsets().left;
		} else { 
			x =(int) ( this.getWidth() - r.getWidth() ) - 4;
		}

		g2D.setColor(this.getForeground()); 

		g2D.drawString(getText(), x, y );

		final Icon icon = getIcon();
		if( icon != null ) {
			// The icon is placed from the label's centre, offset by half the icon height plus one
			// pixel. It is painted after the text, so it sits over it.
			icon.paintIcon(this, g2D, (int)(this.getWidth() - icon.getIconHeight())/2+1,   (int)(this.getHeight() - icon.getIconHeight())/2);

		}
	}

	@Override
	public void setText( final String s ) {
		super.setText( s );
	}

	@Override
	public String getText() {
		return super.getText();
	}

	/**
	 * Returns the text, so containers that show items through toString display the label's text.
	 */
	@Override
	public String toString() {
		return getText();
	}

}
