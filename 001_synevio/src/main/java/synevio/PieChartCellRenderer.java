/*
 * Renders numeric cells as right-aligned, locale-formatted text. The row the owner window marks as
 * selected is instead drawn as a pie whose sweep follows the owner's blinkCounter.
 * getTableCellRendererComponent records the row so that paint, called afterwards on the same
 * instance, knows which row it draws.
 */
package synevio;

import java.awt.Component;
import java.awt.Graphics;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class PieChartCellRenderer extends DefaultTableCellRenderer{
    protected NumberFormat formatter;
    protected int row;
    final MainWindow owner;
    
	PieChartCellRenderer(MainWindow mainwindow) {
		super();
		owner = mainwindow;
		setHorizontalAlignment(RIGHT);
		formatter = NumberFormat.getInstance(); 
	}

	private static final String nullText;
	static {
		nullText = ("").intern();
	}
    @Override
    public void setValue(Object value) {
      setText((value == null) ? nullText : formatter.format(value));
    }
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
          row, column);
      this.row = row;
      return this;
    }
    @Override
    public void paint (Graphics graphics){
    	if (row == owner.selectedRow) {
    		int width = getWidth();
    		int height = getHeight();
    		graphics.setColor(getBackground());
    		graphics.fillRect(0, 0, width, height);
    		graphics.setColor(getForeground());
    		// The side of the square is the smaller cell dimension, so the circle fits and is
    		// centred.
    		int size = Math.min(width, height);
    		// Starting at the top (90 degrees), a negative extent sweeps clockwise. Counters 0 to
    		// 4 give 0, 90, 180, 270 and 360 degrees. From 5 the extent is (4 - c%4)*90: 5→270,
    		// 6→180, 7→90, 8→360.
    		if(owner.blinkCounter < 5)
    			graphics.fillArc((width - size)/2, (height - size)/2, size, size, 90, -owner.blinkCounter * 90);
    		else graphics.fillArc((width - size)/2, (height - size)/2, size, size, 90, (4 - owner.blinkCounter % 4) * 90);
    		return;
    	}
    	super.paint(graphics);
    }
  }
