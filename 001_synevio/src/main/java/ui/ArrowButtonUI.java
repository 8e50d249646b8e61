/*
 * Button UI that paints each button through an ArrowPainter chosen by the button's current state.
 * paint sets the rendering hints, points the shared static ButtonStateResolver at the button,
 * reads a state index and passes it with the button's width and height plus one to a newly built
 * painter. Preferred size comes from that painter's own dimensions. The static createUI factory
 * always throws, so instances have to be made with the constructor.
 */
package ui;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ArrowButtonUI extends StyledButtonUI {
  int slot = 1;

  PlusMinusMode mode = PlusMinusMode.PLUS;

  private static final String[] extraTexts;

  private static final String[] moreTexts;

  private static ButtonStateResolver stateResolver;

  static ArrowPainter[] painters;

  private static final String[] messages;

  /**
   * UIManager's factory path fails with an IllegalStateException, so this UI cannot be installed
   * by registering it as a look-and-feel UI class.
   */
  public static ComponentUI createUI(JComponent component) {
    throw new IllegalStateException(messages[1]);
  }

  /**
   * Builds a new painter on every call; paint calls this once and getPreferredSize twice, so no
   * painter instance is reused.
   */
  public static ArrowPainter createArrowPainter() {
    return new ArrowPainter(messages[0], 4, 4);
  }

  public void paint(Graphics graphics, JComponent jComponent) {
    Graphics2D graphics2D = (Graphics2D) graphics;
    graphics2D.setRenderingHint(RenderingHints.KEY_RENDERING,
        RenderingHints.VALUE_RENDER_QUALITY);
    if (!Config.flag) {
      if (Utils.isWindowsOS()) {
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
      }
    }
    AbstractButton abstractButton = (AbstractButton) jComponent;
    // The resolver is static and shared by every button using this UI, so setButton has to come
    // right before getStateIndex in the same paint call for the index to belong to this button.
    stateResolver.setButton(abstractButton);
    int i = stateResolver.getStateIndex();
    // The extra pixel of height is passed on to the painter along with the button's real width.
    createArrowPainter().paint(graphics, i, abstractButton.getWidth(), abstractButton.getHeight() + 1);
  }

  /**
   * Width and height each come from a separately built painter with the same arguments.
   */
  public Dimension getPreferredSize(JComponent jComponent) {
    return new Dimension(createArrowPainter().getWidth(), createArrowPainter().getHeight());
  }

  static {
    String[] encoded = { "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      // each character is XOR-ed with a repeating five-value mask
      if (chars.length > 0) do {
        int mask;
        switch (pos % 5) {
          case 0:
            mask = 83;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 93;
            break;
          case 3:
            mask = 122;
            break;
          default:
            mask = 71;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    // The six decoded strings are split in order into three pairs: indexes 0 and 1 go to messages,
    // 2 and 3 to extraTexts, and 4 and 5 to moreTexts.
    messages = new String[] { decoded[0], decoded[1] };
    extraTexts = new String[] { decoded[2], decoded[3] };
    moreTexts = new String[] { decoded[4], decoded[5] };
    stateResolver = new ButtonStateResolver(0, 1, 2, 3);
    painters = new ArrowPainter[2];
  }
}
