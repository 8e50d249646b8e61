/*
 * Combines several icons into one Icon that lines them up horizontally or vertically, with a fixed
 * gap between neighbours. Each constructor delegates to the five-argument one, which stores the
 * axis, gap and clamped alignments and checks the children. getIconWidth and getIconHeight add up
 * the child sizes along the axis and take the largest child across it. paintIcon uses those totals
 * to place each child, shifting it across the axis through alignOffset.
 */
package ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.Icon;

public class BoxIcon implements Icon {

  /**
   * Child icons in paint order; sizing and painting call every element, so none may be null.
   */
  private Icon[] icons;
  private AxisDirection axis;
  /**
   * Pixels placed between adjacent icons along the axis only, never across it.
   */
  private int gap;

  /**
   * Share of the spare space put before a smaller icon across the axis: 0 aligns it to the left or
   * top, 1 to the right or bottom.
   */
  private float xAlign = 0.5F;
  private float yAlign = 0.5F;

  public BoxIcon(Icon... icons) {
    this(AxisDirection.X_AXIS, icons);
  }

  public BoxIcon(AxisDirection axis, Icon... icons) {
    this(axis, 0, icons);
  }

  public BoxIcon(AxisDirection axis, int gap, Icon... icons) {
    this(axis, gap, 0.5F, 0.5F, icons);
  }

  public BoxIcon(AxisDirection axis, int gap, float xAlign, float yAlign,
      Icon... icons) {
    this.axis = axis;
    this.gap = gap;
    // Clamps to the range 0 to 1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
    this.xAlign = xAlign > 1.0f ? 1.0f : xAlign < 0.0f ? 0.0f : xAlign;
    this.yAlign = yAlign > 1.0f ? 1.0f : yAlign < 0.0f ? 0.0f : yAlign;

    if (!Config.altMode) {
      for (int i = 0; i < icons.length; i++) {
        if (icons[i] == null) {
          // The message includes the index of the null child.
          throw new IllegalArgumentException(strings[1] + i + strings[0]);
        }
      }

      this.icons = icons;
      return;
    }
  }

  public void addIcon(Icon icon) {
    // Grows the array by one so the new icon is sized and painted last.
    icons = Arrays.copyOf(icons, icons.length + 1);
    icons[icons.length - 1] = icon;
  }

  // Along the axis: sum of the widths plus the gaps; otherwise the widest icon.
  @Override
  public int getIconWidth() {
    int width = 0;

    if (!Config.altMode) {
      if (this.axis == AxisDirection.X_AXIS) {
        // n icons have n-1 gaps, so widths 16 and 24 with gap 4 give 4 + 16 + 24 = 44.
        width += (icons.length - 1) * gap;

        for (Icon icon : icons) {
          width += icon.getIconWidth();
        }

        return width;
      }
    }

    int maxWidth = 0;

    for (Icon icon : icons) {
      maxWidth = Math.max(maxWidth, icon.getIconWidth());
    }

    return maxWidth;
  }

  // Along the axis: sum of the heights plus the gaps; otherwise the tallest icon.
  @Override
  public int getIconHeight() {
    int height = 0;

    if (!Config.altMode) {
      if (this.axis == AxisDirection.Y_AXIS) {
        height += (icons.length - 1) * gap;

        for (Icon icon : icons) {
          height += icon.getIconHeight();
        }

        return height;
      }
    }

    int maxHeight = 0;

    for (Icon icon : icons) {
      maxHeight = Math.max(maxHeight, icon.getIconHeight());
    }

    return maxHeight;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    if ((!Config.altMode)
        && (this.axis == AxisDirection.X_AXIS)) {
      int maxHeight = getIconHeight();

      for (Icon icon : this.icons) {
        // getIconHeight returns the tallest child here, so each child moves down by its share of
        // the height difference.
        icon.paintIcon(c, g, x, y + alignOffset(maxHeight, icon.getIconHeight(), this.yAlign));

        x += icon.getIconWidth() + this.gap;
      }
    } else if ((Config.altMode) || (this.axis == AxisDirection.Y_AXIS)) {
      int maxWidth = getIconWidth();

      for (Icon icon : this.icons) {
        icon.paintIcon(c, g, x + alignOffset(maxWidth, icon.getIconWidth(), this.xAlign), y);

        y += icon.getIconHeight() + this.gap;
      }
    } else {
      // For an axis that is neither X nor Y, every child is drawn at the same origin and aligned
      // on both axes.
      int maxWidth = getIconWidth();
      int maxHeight = getIconHeight();

      for (Icon icon : this.icons) {
        icon.paintIcon(c, g, x + alignOffset(maxWidth, icon.getIconWidth(), this.xAlign), y
            + alignOffset(maxHeight, icon.getIconHeight(), this.yAlign));
      }
    }
  }

  private int alignOffset(int max, int comp, float align) {
    // With max 20, comp 10 and align 0.5, this gives round(5.0) = 5.
    return Math.round((max - comp) * align);
  }

  private static final String[] strings = {"", ""};
}
