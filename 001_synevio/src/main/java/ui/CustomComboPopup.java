/*
 * Popup for a combo box that, when the box is a CachedWidthComboBox, takes its width from that
 * box's stable size and its height from the summed heights of the rendered rows, then opens
 * directly under the box. Any other combo box gets the standard BasicComboPopup behaviour.
 */
package ui;

import synevio.CachedWidthComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboPopup;

class CustomComboPopup extends BasicComboPopup
{
  final CustomComboBoxUI owner;

  CustomComboPopup(CustomComboBoxUI owner, JComboBox box)
  {
    super(box);
    this.owner = owner;
  }

  @Override
  public void show()
  {
    if ((this.comboBox instanceof CachedWidthComboBox))
    {
      Dimension size = ((CachedWidthComboBox)this.comboBox).getStableSize();
      size.setSize(size.width, getPopupHeightForRowCount(this.comboBox.getMaximumRowCount()));
      size.height = getPopupHeight();

      // Passing the box's own height as y places the popup right below the box, at the cached
      // width.
      Rectangle bounds = computePopupBounds(0, this.comboBox.getBounds().height, size.width, size.height);

      // Minimum, preferred and maximum sizes are all pinned to the computed bounds, so layout can
      // neither stretch nor shrink the scroller.
      this.scroller.setMaximumSize(bounds.getSize());
      this.scroller.setPreferredSize(bounds.getSize());
      this.scroller.setMinimumSize(bounds.getSize());
      this.list.invalidate();
      // Mirrors the box's selection into the list. An index of -1 means nothing is selected, so
      // the list selection is cleared rather than set.
      int i = this.comboBox.getSelectedIndex();
      if (i == -1)
        this.list.clearSelection();
      else
        this.list.setSelectedIndex(i);
      this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
      setLightWeightPopupEnabled(this.comboBox.isLightWeightPopupEnabled());
      show(this.comboBox, bounds.x, bounds.y);
    }
    else
    {
      super.show();
    }
  }

  /**
   * Sums the preferred heights of the first min(itemCount, maximumRowCount) rendered cells. For
   * example, 20 items with 8 rows at most, each 16 px, gives 128. With no items the sum stays 0
   * and the box's own height is used instead.
   */
  protected int getPopupHeight()
  {
    int i = 0;
    int j = Math.min(this.comboBox.getItemCount(), this.comboBox.getMaximumRowCount());
    ListCellRenderer renderer = this.list.getCellRenderer();
    Object value = null;
    for (int k = 0; k < j; k++)
    {
      value = this.list.getModel().getElementAt(k);
      Component rendered = renderer.getListCellRendererComponent(this.list, value, k, false, false);
      i += rendered.getPreferredSize().height;
    }
    return (i == 0) ? this.comboBox.getHeight() : i;
  }
}
