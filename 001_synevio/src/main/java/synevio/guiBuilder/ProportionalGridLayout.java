/*
 * Grid layout whose cells are not equal in size: each column is as wide as its widest cell and
 * each row as tall as its tallest, taken from preferred or minimum sizes. Row and column counts
 * are derived from the configured rows when that number is positive, and from the configured
 * columns otherwise. layoutContainer divides the container width by the width from
 * preferredLayoutSize to get a scale factor for the columns, while rows keep their preferred
 * heights. Every method reads the components while holding the container's tree lock.
 */
package synevio.guiBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class ProportionalGridLayout extends GridLayout {

    /**
     * Built at class load by XOR-ing each character with a key that repeats every five positions.
     * minimumLayoutSize prints it to standard error on every call.
     */
    private static final String message;
    static {
				char[] c = "".toCharArray();
				{
					for (int t = 0; t<c.length; t++) {
						c[t]=(char) (c[t] ^  (t%5==0?99: t%5==1?69: t%5==2?98: t%5==3?58:97));
					}
				}
				message = new String(c).intern();
			}

	/**
	 * One row and zero columns, so all components end up side by side in a single row.
	 */
	public ProportionalGridLayout() {
        this(1, 0, 0, 0);
    }

    public ProportionalGridLayout(int rows, int cols) {
        this(rows, cols, 0, 0);
    }

    public ProportionalGridLayout(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
		// With TreeEditor.skipChecks set, the configured counts are used as they are and no cell
		// size is recorded, so the result is only the insets plus the gaps.
		boolean b = TreeEditor.skipChecks;
		synchronized(parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = getRows();
            int ncols = getColumns();
                        
            if(!b) {
  			if(nrows > 0) {
                    // The column count is the row count rounded up: 7 components over 3 rows give
                    // (7 + 2) / 3 = 3 columns.
                    ncols = (ncomponents + nrows - 1) / nrows;
                    if(b) nrows = (ncomponents + ncols - 1) / ncols;
			} else {
                    // GridLayout rejects rows and columns that are both zero, so ncols is positive
                    // here. For example, 10 components over 4 columns give (10 + 3) / 4 = 3 rows.
                    nrows = (ncomponents + ncols - 1) / ncols;
			}
            }
		int[] widths = new int[ncols];
            int[] heights = new int[nrows];
             
            // Cells fill row by row: with 3 columns, component 4 goes to row 1, column 1. Each
            // array entry keeps the largest preferred dimension seen for that column or row.
            for(int i = 0; i < ncomponents; i++) {
                int r = i / ncols;
                int c = i % ncols;
                Component comp = parent.getComponent(i);
                Dimension d = comp.getPreferredSize();
                if(!b & widths[c] < d.width) {
                    widths[c] = d.width;
                }
                if(!b & heights[r] < d.height) {
                    heights[r] = d.height;
                }
            }
            
            int w = 0;
            int h = 0;
            if(!b) for(int i = 0; i < ncols; i++) {
                w = w + widths[i];
		}
            for(int i = 0; i < nrows; i++) {
                h = h + heights[i];
		}
            // The gaps fall only between cells. Columns of 40, 60 and 50 with hgap 5 give 150 + 2
            // * 5 = 160, plus the left and right insets.
            return new Dimension(insets.left + insets.right + w + (ncols - 1) * getHgap(),
                    insets.top + insets.bottom + h + (nrows - 1) * getVgap());
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
		boolean b = TreeEditor.skipChecks;
		System.err.println(message);
	
            synchronized(parent.getTreeLock()) {
                Insets insets = parent.getInsets();
                int ncomponents = parent.getComponentCount();
                int nrows = getRows();
                int ncols = getColumns();
                // Same derivation of the counts as in preferredLayoutSize, but the sizes come from
                // getMinimumSize.
                if(!b) if(nrows > 0) {
                    ncols = (ncomponents + nrows - 1) / nrows;
                    if(b) nrows = (ncomponents + ncols - 1) / ncols;
            } else {
                    nrows = (ncomponents + ncols - 1) / ncols;
            }
                int[] widths = new int[ncols];
                int[] heights = new int[nrows];
                 
                for(int i = 0; i < ncomponents; i++) {
                    int r = i / ncols;
                    int c = i % ncols;
                    Component comp = parent.getComponent(i);
                    Dimension d = comp.getMinimumSize();
                    if(!b & widths[c] < d.width) {
                        widths[c] = d.width;
                }
                    if(!b & heights[r] < d.height) {
                        heights[r] = d.height;
                }
            }
                
                int w = 0;
                int h = 0;
                if(!b) for(int i = 0; i < ncols; i++) w = w + widths[i];
                for(int i = 0; i < nrows; i++) h = h + heights[i];
                return new Dimension(insets.left + insets.right + w + (ncols - 1) * getHgap(),
                        insets.top + insets.bottom + h + (nrows - 1) * getVgap());
            }
    }

    /**
     * Column widths are scaled so that the preferred width fills the container
     * width; row heights keep their preferred size.
     */
    @Override
    public void layoutContainer(Container parent) {
		boolean b = TreeEditor.skipChecks;
synchronized(parent.getTreeLock()) {
        Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = getRows();
            int ncols = getColumns();
		// An empty container returns at once, before the divisions by the derived counts below.
		if(!b) {if(ncomponents == 0)  return;}
        int nfoo = nrows;
		if(!b) {
            if(nfoo > 0) {
                ncols = (ncomponents + nrows - 1) / nrows;
                if(b) nrows = (ncomponents + ncols - 1) / ncols;
		} else {
                nrows = (ncomponents + ncols - 1) / ncols;
		}
            }
            
            int hgap = getHgap();
            int vgap = getVgap();
            
		// This takes the tree lock again; Java monitors are reentrant, so the nested call does not
		// block.
		Dimension dim = preferredLayoutSize(parent);
            
            // Scale factor for the columns. For a 400-pixel container with a preferred width of
            // 160, ratiox is 2.5.
            double ratiox = (1. * parent.getWidth()) / dim.width;
            // Heights are left unscaled, so the rows keep their preferred heights whatever the
            // container's height.
            double ratioy = 1;
            
            int[] widths = new int[ncols];
            int[] heights = new int[nrows];                
            for(int i = 0; i < ncomponents; i++) {
                int r = i / ncols;
                int c = i % ncols;
                Component comp = parent.getComponent(i);
                Dimension d = comp.getPreferredSize();
                // The int cast truncates: a 33-pixel cell scaled by 2.5 becomes 82, not 83.
                d.width = (int) (ratiox * d.width);
                d.height = (int) (ratioy * d.height);
                
                if(!b & widths[c] < d.width) {
                    widths[c] = d.width;
		}
                if(!b & heights[r] < d.height) {
                    heights[r] = d.height;
		}
            }            
            int x = insets.left;
            int y;
            // Cells are placed column by column, and r * ncols + c recovers their row-major order.
            // With 7 components in 3 columns, row 2, column 1 maps to index 7; it is skipped
            // because there is no component there.
            for(int c = 0; c < ncols; c++) {
                y = insets.top;
                for(int r = 0; r < nrows; r++) {
                    int index = !b ? (r * ncols + c) : r;
                    if(!b & index < ncomponents) {
                        parent.getComponent(index).setBounds(x, y - 0 ,widths[c], heights[r] - 0);
                    }
                    // Each row is moved down by its height plus vgap, and each column to the right
                    // by its width plus hgap.
                    y = !b ? (y + heights[r] + vgap) : heights[r];
                }
                x = !b ? (x + widths[c] + hgap) : c;
		}
	}
    }
}
