/*
 * Paints a table header with stacked column-group rows above the ordinary column header cells, and
 * forwards install and uninstall to the look-and-feel's default header UI as well. paint walks the
 * columns left to right and draws each column's groups from the top down. It caches one rectangle
 * per group so a group spanning several columns keeps its first column's position, then draws the
 * column cell beneath the groups. The preferred height is the tallest stack of group rows plus a
 * column header, and the preferred width is the sum of the preferred column widths plus margins.
 * Drag events and two static helpers set excludedColumn, which shifts the renderer column index
 * used for a matching group.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class GroupedHeaderUI extends BasicTableHeaderUI {

	/**
	 * Starts at -1, and is set by drag tracking or setExcludedColumn. When a group's leftmost leaf
	 * column has this model index, paintGroup passes the next index to the renderer instead.
	 */
	private int excludedColumn = -1;
	
	/**
	 * Created from the class name stored under uiKey in the look-and-feel defaults. installUI and
	 * uninstallUI call it before this class's own versions, so it must be non-null.
	 */
	private TableHeaderUI defaultUI;

	private ExtendedTableHeader header = null;
	private CellRendererPane rendererPane = null;
	private TableCellRenderer defaultRenderer = null;
	
	/**
	 * Key looked up in the look-and-feel defaults; its string value is the class name handed to
	 * the instantiator for defaultUI.
	 */
	private static final String uiKey = decode("");

	// Reverses the XOR obfuscation applied to string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0: key = 97; break;
			case 1: key = 68; break;
			case 2: key = 93; break;
			case 3: key = 114; break;
			default: key = 45; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public GroupedHeaderUI() {
		
		defaultUI = (TableHeaderUI)Instantiator.instantiateQuietly(
				UIManager.getLookAndFeelDefaults().getString(uiKey));
		
	}

	public void installUI(JComponent c) {
		defaultUI.installUI(c);
		// The cast holds when this UI comes from createUI, which only builds it for an
		// ExtendedTableHeader.
		header = (ExtendedTableHeader)c;
		defaultRenderer = header.getDefaultRenderer();
		// The search runs after defaultUI.installUI, so it finds the renderer pane that UI added.
		// If there are several, the last one wins, and painting needs at least one.
		Component[] comp = header.getComponents();		
		for(int i = 0; i < comp.length; i++)
        {
            if(!(comp[i] instanceof CellRendererPane));
            else
            {
                rendererPane = (CellRendererPane)comp[i];
            }
        }
        super.installUI(c);
		
	}

	public void uninstallUI(JComponent component) {
	
        defaultUI.uninstallUI(component);
        super.uninstallUI(component);
	}

	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		// LCD sub-pixel text antialiasing is requested only on Windows.
		if(Utils.isWindowsOS()) g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		if(c == null) return;
		Rectangle clipbounds = g.getClipBounds();
		if(header.getColumnModel() == null) return;
		header.updateColumnMargins();
		int column = 0;
		Dimension size = header.getSize();
		Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);
		// Group rectangles are keyed by group. Each is made on the first column that meets the
		// group, with the width set to the group's preferred width minus one. Example: columns of
		// 80 and 60 under one group of preferred width 140 give a rectangle at x 0 with width 139,
		// which the second column reuses.
		Hashtable<Object, Rectangle> h = new Hashtable<Object, Rectangle>();
		Enumeration<?> en = header.getColumnModel().getColumns();
		while(en.hasMoreElements()) { 
			cellRect.height = size.height;
			cellRect.y = 0;
			TableColumn tc = (TableColumn)en.nextElement();
			Enumeration<?> cg_e = header.getColumnVectors(tc);
			if(cg_e != null) {
				// Running height of the group rows already drawn, so the column cell starts below
				// them. Example: a 40-pixel header with one 20-pixel group puts the cell at y 20
				// with height 20.
				int h_ = 0;
				while(cg_e.hasMoreElements()) { 
					ColumnGroup group = (ColumnGroup)cg_e.nextElement();
					group.setHeaderRenderer2(tc.getHeaderRenderer());
					Rectangle childRect = (Rectangle)h.get(group);
					if(childRect == null) {
						childRect = (Rectangle)cellRect.clone();
						Dimension cgSize = group.getPreferredSize(header.getTable());
						childRect.width = cgSize.width - 1;
						childRect.height = cgSize.height;
						h.put(group, childRect);
					}
					paintGroup(g, childRect, group);
					h_ += childRect.height;
					cellRect.height = size.height - h_;
					cellRect.y = h_;
				}
			}
			cellRect.width = tc.getWidth();
			// Only column cells that meet the clip are painted; group cells are painted whatever
			// the clip.
			if(cellRect.intersects(clipbounds)) {
				paintColumn(g, cellRect, column);
			}
			cellRect.x += cellRect.width;
			column++;
		}
	}

	public static ComponentUI createUI(JComponent c) {
		return c instanceof ExtendedTableHeader ? 
			new GroupedHeaderUI() : null;
	}

	/**
	 * The view index selects both the column and the renderer's column argument, and the header's
	 * default renderer is used instead of any per-column renderer.
	 */
	private void paintColumn(Graphics g, Rectangle rect, int column) {
		TableColumn tc = header.getColumnModel().getColumn(column);
		TableCellRenderer r = defaultRenderer;
		Component c = r.getTableCellRendererComponent(
			header.getTable(), tc.getHeaderValue(), false, false, -1, column);
		rendererPane.add(c);
		rendererPane.paintComponent(g, c, header, rect.x, rect.y, rect.width, rect.height, true);
	}

	private void paintGroup(Graphics g, Rectangle rect, ColumnGroup group) {
		Object[] objs = group.getChildren();
		// Descends through first children until it reaches a TableColumn, which is the group's
		// leftmost leaf. Every group on the path needs at least one child.
		while(true) {
			if(objs[0] instanceof ColumnGroup) {
				objs = ((ColumnGroup)objs[0]).getChildren();
				continue;
			}
			break;
		}
		TableColumn tc = (TableColumn)objs[0];
		int col = tc.getModelIndex();
		if(col == excludedColumn) col++;
		Component c = defaultRenderer.getTableCellRendererComponent(header.getTable(), group.getName(), false, false, -1, col);
		rendererPane.add(c);
		rendererPane.paintComponent(g, c, header, rect.x, rect.y, rect.width, rect.height, true);			
	}

	/**
	 * For each column, the height is the renderer's preferred height plus every enclosing group's
	 * height, and the result is the largest over all columns. Example: a 20-pixel cell under two
	 * 18-pixel groups needs 56.
	 */
	private int getHeaderHeight() {
		int height = 0;
		TableColumnModel columnModel = header.getColumnModel();
		for(int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn tc = columnModel.getColumn(column);
			TableCellRenderer r = defaultRenderer;
			Component c = r.getTableCellRendererComponent(header.getTable(), tc.getHeaderValue(), false, false, -1, column);
			int h = c.getPreferredSize().height;
			Enumeration<?> cg_e = header.getColumnVectors(tc);
			if(cg_e != null) {
				while(cg_e.hasMoreElements()) { 
					ColumnGroup group = (ColumnGroup)cg_e.nextElement();
					Dimension size = group.getPreferredSize(header.getTable());
					h += size.height;
				}
			}
			height = Math.max(height, h);
		}
		return height;
	}

	private Dimension computeSize(long width) {
		TableColumnModel columnModel = header.getColumnModel();
		// The width is kept in a long and clamped to Integer.MAX_VALUE so that many wide columns
		// cannot overflow the int in Dimension.
		width += columnModel.getColumnMargin() * columnModel.getColumnCount();
		if(width > Integer.MAX_VALUE) width = Integer.MAX_VALUE;
		return new Dimension((int)width, getHeaderHeight());
	}

	public Dimension getPreferredSize(JComponent c) {
		// Summed as a long for the same overflow reason as computeSize.
		long width = 0;
		for(Enumeration<?> en = header.getColumnModel().getColumns(); en.hasMoreElements();) {
			TableColumn aColumn = (TableColumn)en.nextElement();
			width = width + (long)aColumn.getPreferredWidth();
		}
		return computeSize(width);
	}

	private void updateHoverColumn(MouseEvent e)
    {
        // Ignored while a column is being dragged or when the point is outside the header. A
        // repaint happens only when the column under the point changes.
        if(header.getDraggedColumn() != null || !header.contains(e.getPoint())) return;
        int col = header.columnAtPoint(e.getPoint());
        if(col == excludedColumn) return;
        excludedColumn = col;
        header.repaint();
    }

	/**
	 * BasicTableHeaderUI installs whatever this returns as its mouse listener, so the header
	 * reacts only to drags through updateHoverColumn.
	 */
	protected MouseInputListener createMouseInputListener() {
        return new HeaderMouseHandler();
    }
    
    private class HeaderMouseHandler extends MouseInputAdapter
    {
        public void mouseDragged(MouseEvent e)
        {
            updateHoverColumn(e);
        }
    }

	/**
	 * Lets other classes in the package drive the hover state from their own mouse events.
	 */
	static void forwardMouseEvent(GroupedHeaderUI headerUI, MouseEvent e) {	
		headerUI.updateHoverColumn(e);	
	}
    
    static void setExcludedColumn(GroupedHeaderUI headerUI, int column) {
    	headerUI.excludedColumn = column;
    }
}
