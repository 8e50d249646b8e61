/*
 * Menu bar UI that draws the whole bar with one shared ArrowPainter instead of painting the menus
 * itself. createUI gives the bar a 5-pixel left margin and a fixed 20-pixel preferred height, then
 * returns a fresh UI. paint sets the rendering hints and passes the painter's own width and the
 * bar's height to that painter. The painter is held in a static field and is made lazily on the
 * first getPainter call, so every menu bar shares it.
 */
package ui;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class AntiAliasedMenuBarUI extends BasicMenuBarUI {
  static ArrowPainter painter;

  private static final String[] messages;

  public static ComponentUI createUI(JComponent jComponent) {
    // Only the left inset is non-zero, so the content starts 5 pixels in from the left edge.
    jComponent.setBorder(new EmptyBorder(0, 5, 0, 0));
    Dimension dimension = jComponent.getPreferredSize();
    // The measured preferred width is kept and only the height is replaced; setPreferredSize pins
    // the result, so later changes to the bar's content no longer change its preferred size.
    dimension.height = 20;
    jComponent.setPreferredSize(dimension);
    return new AntiAliasedMenuBarUI();
  }

  public void paint(Graphics graphics, JComponent component) {
    Graphics2D graphics2D = (Graphics2D) graphics;
    graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    boolean windows = Utils.isWindowsOS();
    // The height starts as 1 on Windows and 0 elsewhere, and is replaced by the component's real
    // height when Config.flag is false.
    int i = windows ? 1 : 0;
    if (!Config.flag) {
      if (windows)
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
      i = component.getHeight();
    }
    // getPainter runs twice per paint but creates the painter only on the first call; later calls
    // return the cached instance.
    int j = getPainter().getWidth();
    getPainter().paint(graphics, 0, j, i);
  }

  /**
   * Lazily builds the static painter from messages[1], so the static initializer must already have
   * filled messages.
   */
  public ArrowPainter getPainter() {
    boolean flag = Config.flag;
    if (!flag)
      if (painter == null)
        painter = new ArrowPainter(messages[1], 1, 0);
    if (!flag)
      if (painter == null)
        System.out.println(messages[0]);
    return painter;
  }

  static {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      // each character is XOR-ed with a repeating five-value mask
      if (chars.length > 0) do {
        int mask;
        switch (pos % 5) {
          case 0:
            mask = 33;
            break;
          case 1:
            mask = 13;
            break;
          case 2:
            mask = 30;
            break;
          case 3:
            mask = 117;
            break;
          default:
            mask = 19;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    // messages[0] is what getPainter prints and messages[1] is the painter's first constructor
    // argument.
    messages = decoded;
  }
}
