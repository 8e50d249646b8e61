/*
 * A panel holding one horizontal scroll bar with no layout manager. The panel positions the bar by
 * hand in setBounds so it fills the panel. The panel's preferred size is the bar's preferred size
 * taken at construction.
 */
package zenvolio.gui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

public class ScrollBarPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  public JScrollBar scrollBar;

  public ScrollBarPanel(final ActionListener owner,  final AdjustmentListener adjustmentListener) {
    setLayout(null);
    setOpaque(true);
    scrollBar = new JScrollBar(SwingConstants.HORIZONTAL);
    if (!ChartLine.controlFlag) {
      // The adjustment listener is attached only when owner is non-null, and owner has no other
      // use here.
      if (owner != null) {
        scrollBar.addAdjustmentListener(adjustmentListener);
      }
      add(scrollBar);
    }
    final Dimension scrollPreferredSize = scrollBar.getPreferredSize();
    setCursor(Cursor.getDefaultCursor());
    setPreferredSize(scrollPreferredSize);
  }

  public void onScroll(final int value) {
  }

  @Override
  public void setBounds(final int x, final int y, final int width, final int height) {
    super.setBounds(x, y, width, height);
    // With labelWidth at zero, the bar starts at the left edge and spans the full width. A
    // positive value would leave that many pixels free on the left.
    final int labelWidth = 0;
    scrollBar.setSize(width - labelWidth, height);
    scrollBar.setLocation(labelWidth, 0);
    // Lays out the bar's arrows and thumb at once for the new size.
    scrollBar.doLayout();
  }

}
