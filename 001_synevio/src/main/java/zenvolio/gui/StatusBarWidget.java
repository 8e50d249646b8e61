/*
 * Swing strip, 645 pixels wide, that paints a centred, width-fitted line of text and, beside the
 * owner's header region, a left icon used as a drag handle and a right icon used as a button.
 * setText measures and if needed shortens the text, caching the width and ascent that
 * paintComponent uses, and paintComponent also recomputes the icon rectangles that the mouse
 * handlers test. Pressing the left icon starts a drag on the owner's TabPage, dragging forwards
 * positions and releasing ends it; releasing over the right icon reports a click. These are the
 * paths taken when ChartLine.flowFlag is false.
 */
package zenvolio.gui;

import synevio.types.Utils;
import synevio.utils.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import zenvolio.fast.AppContext2;

public class StatusBarWidget extends JComponent implements MouseListener, MouseMotionListener
{

	private static final long serialVersionUID = 1L;
	public String text;
	/**
	 * 1 is idle and 2 means a drag began on the left icon; mousePressed sets 2 and mouseReleased
	 * sets it back to 1.
	 */
	public int state;
	public Font font;
	public Rectangle bounds;
	/**
	 * Icon hit rectangles set in paintComponent and tested by the mouse handlers; they stay empty
	 * until a paint with a non-null header region, so earlier presses hit nothing.
	 */
	public Rectangle leftBounds;
	public Rectangle rightBounds;
	public IndicatorPanel owner;
	/**
	 * Cached by setText and read by paintComponent for centring; left unchanged when setText
	 * cannot get a Graphics.
	 */
	public int textWidth;
	public int textAscent;
	public int padding = 2;
	public static final ImageIcon leftIcon;
	public static final ImageIcon rightIcon;
	public static final ImageIcon rightHoverIcon;
	public static final ImageIcon leftPressedIcon;
	// suffix appended after the text has been shortened
	private static final String strings;

	static
	{
		strings = decode("");
		rightIcon = ResourceLoader.loadIcon(decode(""));
		rightHoverIcon = ResourceLoader.loadIcon(decode(""));
		leftIcon = ResourceLoader.loadIcon(decode(""));
		leftPressedIcon = ResourceLoader.loadIcon(decode(""));
	}

	public StatusBarWidget(IndicatorPanel owner, int size)
	{
		this.font = AppContext2.getInstance().getFont(12);
		setOpaque(true);
		setHeight(16);
		this.text = "";
		this.owner = owner;
		this.bounds = new Rectangle();
		this.rightBounds = new Rectangle();
		this.leftBounds = new Rectangle();
		this.state = 1;
		addMouseMotionListener(this);
		addMouseListener(this);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		boolean flowFlag = ChartLine.flowFlag;
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if (!flowFlag)
		{
			if (Utils.isWindowsOS())
			{
				g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			}
			super.paintComponent(g2d);
			this.bounds.y += this.padding;
			getBounds(this.bounds);
			g2d.setColor(this.owner.style.background);
			g2d.fill(this.bounds);
		}

		if (!flowFlag)
		{
			if (this.owner.region.bounds != null)
			{
				Rectangle2D bounds = this.owner.region.bounds;

				// The header rectangle takes its x and width from the owner's region but keeps the
				// component's own y and height.
				this.bounds.x = ((int)bounds.getX());
				this.bounds.width = ((int)bounds.getWidth());
				int gap = this.owner.region.highlighted ? 1 : 0;
				if (!flowFlag)
				{
					if (gap != 0)
					{
						GradientPaint helper = new GradientPaint(this.bounds.width, 0.0F, Color.lightGray, this.bounds.width, this.bounds.height, Color.white, false);
						g2d.setPaint(helper);

						g2d.fill(this.bounds);
					}

					g2d.setColor(Color.gray);
					g2d.draw(this.bounds);
					// From here on the gap is 5, the spacing between the header, the left icon and
					// the right icon.
					gap = 5;
				}

				// the two icons are placed to the right of the header area
				this.leftBounds.setBounds(this.bounds);
				// Example: with region x 10, width 100 and icons 16 wide, the left icon sits at x
				// 115 and the right icon at 115 + 16 + 5 = 136.
				this.leftBounds.x = this.leftBounds.x + this.leftBounds.width + gap;
				this.leftBounds.width = leftIcon.getIconWidth();
				this.leftBounds.height = leftIcon.getIconHeight();
				this.rightBounds.setBounds(this.leftBounds);
				this.rightBounds.x = this.rightBounds.x + this.rightBounds.width + gap;
				this.rightBounds.width = rightIcon.getIconWidth();
				this.rightBounds.height = rightIcon.getIconHeight();

				leftIcon.paintIcon(this, g2d, this.leftBounds.x, this.leftBounds.y);

				rightIcon.paintIcon(this, g2d, this.rightBounds.x, this.rightBounds.y);
			}

			g2d.setColor(Color.black);
			g2d.setFont(this.font);
		}

		// Integer halves centre the text: width 645 and textWidth 101 give 322 - 50 = 272 before
		// textOffset; height 18, padding 2 and ascent 10 give a baseline of 2 + 8 + 5 - 2 = 13.
		double x = getSize().width / 2 - this.textWidth / 2;
		double y = this.padding + (getSize().height - this.padding) / 2 + this.textAscent / 2 - 2;
		double textX = this.owner.style.textOffset + x;
		g2d.drawString(this.text, (int)textX, (int)y);
	}

	/**
	 * Width used by setText for fitting: the header region's width when one exists, else the whole
	 * component width.
	 */
	public int getAvailableWidth()
	{
		if (!ChartLine.flowFlag)
		{
			if (this.owner.region.bounds != null)
			{
				return (int)this.owner.region.bounds.getWidth();
			}
		}
		return getSize().width;
	}

	/**
	 * Returns false at once for unchanged text, and also when getGraphics is null (component not
	 * displayable); in that case the new text is stored but its cached width is not refreshed.
	 */
	public boolean setText(String newText)
	{
		boolean flowFlag = ChartLine.flowFlag;

		if (!flowFlag)
		{
			if (this.text.equals(newText))
				return false;
			this.text = newText;
		}

		Graphics g = getGraphics();
		if ((g != null) && (this.font != null))
		{
			FontMetrics metrics = g.getFontMetrics(this.font);

			boolean measure = !flowFlag;
			while (true)
			{
				if (measure)
				{
					// Text wider than the available width minus 20 is cut in 13-character steps,
					// e.g. a 40-character text becomes 27 characters plus the suffix and is
					// measured again; text of 13 or fewer characters is accepted even if still too
					// wide.
					if (metrics.stringWidth(this.text) > getAvailableWidth() - 20)
					{
						int newTextLength = this.text.length();
						if (flowFlag) return newTextLength % 2 != 0;
						if (newTextLength > 13)
						{
							measure = false;
							continue;
						}
					}

					this.textWidth = metrics.stringWidth(this.text);
					this.textAscent = metrics.getAscent();
					repaint();
					return true;
				}

				// too wide: drop the last 13 characters, append the suffix and measure again
				this.text = this.text.substring(0, this.text.length() - 13) + strings;
				measure = true;
			}
		}
		return false;
	}

	/**
	 * Adds padding for any non-zero height (16 gives 18, while 0 stays 0) and fixes the current,
	 * preferred and minimum width at 645 pixels.
	 */
	public void setHeight(int val)
	{
		int i = val;
		if (!ChartLine.flowFlag)
		{
			i = i == 0 ? 0 : this.padding;
		}
		int height = val + i;
		setSize(645, height);
		Dimension dim = new Dimension(645, height);
		setPreferredSize(dim);
		setMinimumSize(dim);
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		boolean flowFlag = ChartLine.flowFlag;

		e.getX();
		e.getY();

		if (!flowFlag)
		{
			// Only a drag started on the left icon is forwarded to the TabPage, in the owner's
			// coordinates via translate.
			if (this.state == 2)
			{
				TabPage tabPage = this.owner.getTabPage();
				if (!flowFlag)
				{
					if (tabPage == null)
						return;
				}
				tabPage.drag(this.owner.translate(e), this.owner);
			}
		}

		updateHoverState(e);
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		e.getClickCount();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		boolean flowFlag = ChartLine.flowFlag;

		int x = e.getX();
		int y = e.getY();
		if (!flowFlag)
		{
			// A press on the left icon enters the drag state, starts the TabPage drag and paints
			// the pressed image, then returns before the hover update.
			if (this.leftBounds.contains(x, y))
			{
				this.state = 2;
				TabPage tabPage = this.owner.getTabPage();
				if (!flowFlag)
				{
					if (tabPage == null)
						return;
				}
				tabPage.startDrag(this.owner.translate(e), this.owner);

				leftPressedIcon.paintIcon(this, getGraphics(), this.leftBounds.x, this.leftBounds.y);

				if (!flowFlag) return;
			}
		}
		updateHoverState(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		boolean flowFlag = ChartLine.flowFlag;

		int x = e.getX();
		int y = e.getY();

		Graphics g = getGraphics();
		TabPage tabPage = this.owner.getTabPage();

		if (tabPage == null)
		{
			return;
		}

		int hit = this.state;
		if (!flowFlag)
		{
			// Ending a drag restores the normal left image and returns, so a drag released over
			// the right icon is never counted as a click.
			if (hit == 2)
			{
				leftIcon.paintIcon(this, getGraphics(), this.leftBounds.x, this.leftBounds.y);
				tabPage.endDrag(this.owner.translate(e), this.owner);
				this.state = 1;
				if (!flowFlag) return;
			}

			// Otherwise a click is reported only when the release lands inside rightBounds,
			// wherever the press happened.
			hit = this.rightBounds.contains(x, y) ? 1 : 0;
		}

		if (hit != 0)
		{
			rightIcon.paintIcon(this, g, this.rightBounds.x, this.rightBounds.y);

			tabPage.buttonClicked(this.owner);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * Repaints only the right icon in place: the hover image inside rightBounds and the normal
	 * image outside it.
	 */
	protected void updateHoverState(MouseEvent e)
	{
		boolean flowFlag = ChartLine.flowFlag;

		int x = e.getX();
		int y = e.getY();
		Graphics g = getGraphics();
		if (!flowFlag)
		{
			if (!this.rightBounds.contains(x, y))
			{
				rightIcon.paintIcon(this, g, this.rightBounds.x, this.rightBounds.y);
				return;
			}

			rightHoverIcon.paintIcon(this, g, this.rightBounds.x, this.rightBounds.y);
		}
		if (!flowFlag) return;

		rightIcon.paintIcon(this, g, this.rightBounds.x, this.rightBounds.y);
	}

	// XOR-decodes an obfuscated string constant with a five-character key
	private static String decode(String input)
	{
		char[] chars = input.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 56;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 18;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
