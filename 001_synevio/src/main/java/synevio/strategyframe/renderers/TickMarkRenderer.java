/*
 * Paints a tick-mark cell as an icon plus segment coordinates held in a Line2D, chosen from
 * threshold, scale, mode and the shared BoundedSpinnerModel.disabled flag rather than from the
 * cell value, which the renderer ignores. paintComponent picks one of drawLevelOne, drawLevelTwo,
 * drawLevelThree or drawSimple, and each places the icon vertically centred at the left edge or
 * near the right edge. The same object answers as a TableCellEditor that never edits or selects.
 * drawLevelTwo may flip the shared disabled flag, changing how this and the other renderers behave
 * on their next call.
 */
package synevio.strategyframe.renderers;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import zenvolio.fast.ChartContext;

@SuppressWarnings("unused")
public class TickMarkRenderer extends JComponent implements TableCellRenderer, TableCellEditor {

	private static final long serialVersionUID = 1L;
	ImageIcon icon;
	/**
	 * Reused for every segment; each setLine replaces its previous coordinates.
	 */
	Line2D.Double line;
	/**
	 * Compared by exact double equality with 1.2 and 1.1 in paintComponent, so only those exact
	 * literals select the level-two or level-three routines.
	 */
	double threshold;
	Stroke stroke;
	/**
	 * Picks the branch inside the level routines: exactly 1, exactly 1.1, or anything else; when
	 * disabled is set, its relation to 1 picks an x offset of 1, 0 or -1.
	 */
	double scale;
	String mode;
	private final static String marker;
	static {
		int index = 0;

		char[] chars= "".toCharArray();
		StringBuffer sb = new StringBuffer();
		int length = chars.length;

		while (true) {
			char ch = chars[index];

			switch (index % 5) {
			case 0:
				ch = (char) (ch ^ 69);
				break;
			case 1:
				ch = (char) (ch ^ 78);
				break;
			case 2:
				ch = (char) (ch ^ 115);
				break;
			case 3:
				ch = (char) (ch ^ 102);
				break;
			default:
				ch = (char) (ch ^ 42);
				break;
			}

			chars[index] = ch;
			index = index + 1;
			if (length <=  index) {
				sb.append(chars);
				break;

			}
		}
		
		marker= sb.toString().intern();
		


	}

	public TickMarkRenderer() {
		super();

	}

	/**
	 * Returns this same component for every cell regardless of value, so all cells paint from the
	 * current fields and size.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		return this;

	}

	public void drawSimple(Graphics2D g2) {

		int fx = 1, fy = 0;

		// Here w holds the component height and x its width. line becomes a horizontal segment at
		// half height from 6 to the right edge, and the icon sits at x=1 centred vertically; for a
		// height of 20 and an icon 16 high, fy = 10 - 8 = 2.
		int w = getHeight();
		int x = getWidth();

		

		line.setLine(fx + 5, w / 2, x, w / 2);

		if (icon != null) {
			fx = 1;
			fy = 0 + getHeight() / 2 - icon.getIconHeight() / 2;
			icon.paintIcon(this, g2, fx, fy);
		}

	}

	public void drawLevelOne(Graphics2D g2) {

		boolean disabled = BoundedSpinnerModel.disabled;
		int fx = 1, fy = 0;
		int w = getHeight();
		int x = getWidth();

		// With disabled clear, line ends as a vertical segment through the icon's centre column:
		// the lower half when scale is exactly 1, the upper half otherwise; these branches read
		// the icon's width, so icon must be set.
		if (!disabled) {
			if (this.scale == 1) {
				line.setLine(fx + 5, w / 2 + fy, x, w / 2);
				line.setLine(fx + icon.getIconWidth() / 2, w / 2 + fy, fx + icon.getIconWidth() / 2, w);
			}

			else {
				line.setLine(fx + 5, w / 2 + fy, x, w / 2);
				line.setLine(fx + icon.getIconWidth() / 2, 0 + fy, fx + icon.getIconWidth() / 2, w / 2);
			}
		}

		if (icon != null) {
			fx = 1;
			fy = 0 + getHeight() / 2 - icon.getIconHeight() / 2;
			icon.paintIcon(this, g2, fx, fy);
		}

	}

	public void drawLevelTwo(Graphics2D g2) {

		boolean disabled = BoundedSpinnerModel.disabled;
		int fx = 1, fy = 0;
		int w = getHeight();
		int x = getWidth();

		// With disabled clear: at scale 1 the icon sits at the left above a lower-half vertical
		// segment; at exactly 1.1 line ends along the bottom edge between the two icon centres and
		// the icon moves right; for any other scale line ends as an upper-half vertical segment
		// under the right-hand icon.
		if (!disabled) {
		if (this.scale == 1) {
			line.setLine(fx + icon.getIconWidth() / 2, w / 2 + fy, fx + icon.getIconWidth() / 2, w);
			this.icon.paintIcon(this, g2, fx, w / 2 - icon.getIconHeight() / 2);

		} else if ((double) this.scale == 1.1) {
			line.setLine(fx + x / 2, w / 2 + fy, x, w / 2);
			line.setLine(fx + icon.getIconWidth() / 2, 0 + fy, fx + icon.getIconWidth() / 2, w);
			line.setLine(x - 5 - (icon.getIconWidth() / 2), w / 2 + fy, x - 5 - (icon.getIconWidth() / 2), w);
			line.setLine(icon.getIconWidth() / 2 + fx, w, x - 5 - (icon.getIconWidth() / 2), w);

			// Right-aligned with a 5-pixel margin: for width 100 and an icon 16 wide, fx = 100 - 5
			// - 16 = 79.
			fx = x - 5 - icon.getIconWidth();
			fy = 0 + getHeight() / 2 - icon.getIconHeight() / 2;
			icon.paintIcon(this, g2, fx, fy);

		} else {
			line.setLine(fx + icon.getIconWidth() / 2, 0, x - 5 - (icon.getIconWidth() / 2), 0);
			line.setLine(fx + x / 2, w / 2 + fy, x, w / 2);
			line.setLine(x - 5 - (icon.getIconWidth() / 2), 0 + fy, x - 5 - (icon.getIconWidth() / 2), w / 2);

			if (icon != null) {
				fx = x - 5 - icon.getIconWidth();
				fy = 0 + getHeight() / 2 - icon.getIconHeight() / 2;
				icon.paintIcon(this, g2, fx, fy);
			}
		}
		}else{
		// Scale above 1 gives x=1, exactly 1 gives 0, below 1 gives -1; the icon and a top-half
		// segment are placed at that offset.
		int position = this.scale > 1 ? 1 : this.scale == 1 ? 0 : -1;
		line.setLine(position, 0 + fy, position, w / 2);

		fy = 0 + getHeight() / 2 - icon.getIconHeight() / 2;
		icon.paintIcon(this, g2, position, fy);
		}
		
		// Sets the shared flag to the opposite of the value read at entry, so the paint in
		// progress keeps its old choice while every later reader of BoundedSpinnerModel.disabled
		// sees the new one.
		if (ChartContext.stateFlag) {
			BoundedSpinnerModel.disabled = !disabled;
		}

	}
	
	public void drawLevelThree(Graphics2D g2) {

		boolean disabled = BoundedSpinnerModel.disabled;
		int fx = 1, fy = 0;
		int w = getHeight();
		int x = getWidth();

		// With disabled clear, scale 1 places the icon at the left as in drawLevelTwo, exactly 1.1
		// puts it at the right with line ending in the upper half of the icon-centre column, and
		// any other scale paints nothing.
		if (!disabled) {
		if (this.scale == 1) {
			line.setLine(fx + icon.getIconWidth() / 2, w / 2 + fy, fx + icon.getIconWidth() / 2, w);
			this.icon.paintIcon(this, g2, fx, w / 2 - icon.getIconHeight() / 2);

		} else if ((double) this.scale == 1.1) {
			
			line.setLine(fx + icon.getIconWidth() / 2, w / 2 + fy, x, w / 2);
			line.setLine(fx + icon.getIconWidth() / 2, 0 + fy, fx + icon.getIconWidth() / 2, w / 2);
			if (icon != null) {
				fx = x - 5 - icon.getIconWidth();
				fy = 0 + getHeight() / 2 - icon.getIconHeight() / 2;
				icon.paintIcon(this, g2, fx, fy);
			}

		}
	} else {
		int position = this.scale > 1 ? 1 : this.scale == 1 ? 0 : -1;
		fy = 0 + getHeight() / 2 - icon.getIconHeight() / 2;
		icon.paintIcon(this, g2, position, fy);
	}
	}

	/**
	 * PAINT COMPONENT OVERRIDE METHOD
	 */
	public void paintComponent(Graphics graphics) {
		// disabled is read once, so a flip made by drawLevelTwo during this call only affects
		// later paints.
		boolean disabled = BoundedSpinnerModel.disabled;
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		// Only with disabled clear does the superclass paint first and the grey-blue colour get
		// set; on Windows, LCD text antialiasing is also enabled.
		if (!disabled) {
			if (Utils.isWindowsOS())
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			super.paintComponent(graphics);
			g2.setColor(new Color(155, 155, 175));
		}
		// The original stroke is saved so each exit path can restore it after drawing with the
		// field stroke.
		Stroke s= g2.getStroke();
		g2.setStroke(stroke);
		
		// With disabled clear: threshold exactly 1.2 goes to drawLevelTwo, else mode equal to
		// marker goes to drawLevelOne, else threshold exactly 1.1 goes to drawLevelThree, else
		// drawSimple. With disabled set, threshold 1.2 runs drawLevelThree followed by drawSimple,
		// and anything else runs drawSimple alone.
		boolean offset= (double)this.threshold==1.2;
		if (!disabled) {
			
			if (offset) {
				drawLevelTwo(g2);
				
				if (!disabled)
				g2.setStroke(s);
				
				return;

			}
			
		// mode must be non-null here, since equals is called on it.
		offset= (this.mode.equals(marker));
		}
		if (!disabled) {
			if (offset) {
				drawLevelOne(g2);
				if (!disabled)
				g2.setStroke(s);
				
				return;

			}
			else {
				offset= (double)this.threshold==1.1;
				}
			}
		
		if (offset) {
			drawLevelThree(g2);
			
		if (disabled)
			drawSimple(g2);
		}
		else 
			drawSimple(g2);
		
		g2.setStroke(s);

	}

	/**
	 * Left empty so no border is painted over the tick mark; paintChildren below does the same for
	 * child components.
	 */
	public void paintBorder(Graphics g) {

	}

	public void paintChildren(Graphics g) {

	}

	/**
	 * The editor side keeps no listeners and never starts an edit: isCellEditable and
	 * shouldSelectCell return false, getTableCellEditorComponent returns null, and stopCellEditing
	 * always reports success.
	 */
	public void addCellEditorListener(CellEditorListener l) {
		
	}

	public void cancelCellEditing() {
		
	}

	public Object getCellEditorValue() {
		return null;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		return null;
	}

	public boolean isCellEditable(EventObject anEvent) {
		return false;
	}

	public void removeCellEditorListener(CellEditorListener l) {
		
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return false;
	}

	public boolean stopCellEditing() {
		return true;
	}
}
