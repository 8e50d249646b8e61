/*
 * Button painted with a horizontal blue-to-red gradient fill, a centred icon, and a border that
 * switches to a lowered bevel while pressed. paint sets rendering hints and lets JButton paint. It
 * then fills the gradient across the full width and draws the icon for the model's state and the
 * border on top. paintButtonIcon picks among the disabled, pressed, rollover and selected icons
 * and shifts the pressed icon two pixels down and right.
 */
package zenvolio.gui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class GradientButton extends JButton {

   public static final Color BLUE_BACKGROUND = new Color(225, 225, 255);
   public static final Color BLUE_DARK_BACKGROUND = BLUE_BACKGROUND.darker();
   public static final Color RED_BACKGROUND = new Color(255, 225, 225);
   public static final Color RED_DARK_BACKGROUND = RED_BACKGROUND.darker();
   public static final Color GREEN_BACKGROUND = new Color(225, 255, 225);
   public static final Color GREEN_ICON_COLOR = new Color(0, 127, 0);
   public static final Color YELLOW_BACKGROUND = new Color(255, 255, 212);
   public static final Color OLIVE_ICON_COLOR = new Color(127, 127, 0);
   public static final Color PLAIN_BACKGROUND = new Color(247, 247, 247);
   public static final Color PLAIN_DARK_BACKGROUND = PLAIN_BACKGROUND.darker();

   /**
    * Icons for the pressed and armed states; both are ColorIcon instances that differ only in the
    * third constructor flag.
    */
   public static final Icon PRESSED_ICON = new ColorIcon(
      1, true, true, Color.green, GREEN_ICON_COLOR);

   public static final Icon ARMED_ICON = new ColorIcon(
      1, true, false, Color.green, GREEN_ICON_COLOR);

   public static final Border BEVEL_BORDER = new BevelBorder(BevelBorder.LOWERED);
   /**
    * Default look-and-feel button border captured at class load, used whenever the model is not
    * pressed.
    */
   public static final Border BUTTON_BORDER = new JButton().getBorder();

   static final Color PRESSED_GRADIENT_COLOR = new Color(255, 192, 192);
   static final Color NORMAL_GRADIENT_COLOR = new Color(192, 192, 255);

   public GradientButton() {
      super();
      // Zero margin and no focus ring leave the whole area to the gradient and the icon.
      setMargin(new Insets(0, 0, 0, 0));
      setFocusPainted(false);
      setIcon(ARMED_ICON);
      setPressedIcon(PRESSED_ICON);
      setBackground(GREEN_BACKGROUND);
   }

   @Override
   protected void paintBorder(Graphics g) {
      // The border follows only the pressed state, so an armed but unpressed button keeps the
      // normal border.
      Border b = model.isPressed() ? BEVEL_BORDER : BUTTON_BORDER;
      b.paintBorder(this, g, 0, 0, getWidth(), getHeight());
   }

   @Override
   public void paint(Graphics g) {
      Graphics2D g2 = (Graphics2D)g;
      g2.setRenderingHint(
         RenderingHints.KEY_RENDERING,
         RenderingHints.VALUE_RENDER_QUALITY);
      // On Windows, text is drawn with LCD sub-pixel antialiasing.
      boolean isXP = Utils.isWindowsOS();
      int w = isXP ? 1 : 0;
      if (!AppFlags.SKIP_CHECKS) {
         if (isXP) {
            g2.setRenderingHint(
               RenderingHints.KEY_TEXT_ANTIALIASING,
               RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
         }
         super.paint(g);
         // The gradient runs from the left edge to the full width; on a 100-pixel button it goes
         // from 192,192,255 at x 0 to 255,192,192 at x 100.
         w = getWidth();
      }
      int h = getHeight();
      Graphics2D g2_ = (Graphics2D)g;
      g2_.setPaint(new GradientPaint(0, 0, NORMAL_GRADIENT_COLOR,
         w, 0, PRESSED_GRADIENT_COLOR));
      // Filled after super.paint, so the gradient covers everything JButton drew, including its
      // text; only the icon and border are drawn over it.
      g2_.fillRect(0, 0, w, h);
      Icon icon = getIcon();
      Rectangle r = new Rectangle();
      r.width = icon.getIconWidth();
      r.height = icon.getIconHeight();
      // Centres the icon: on a 40 by 20 button with a 12 by 12 icon, x = 20 - 6 = 14 and y = 10 -
      // 6 = 4.
      r.x = w / 2 - r.width / 2;
      r.y = h / 2 - r.height / 2;
      paintButtonIcon(g, r);
      paintBorder(g);
   }

   // Picks the icon for the current model state; a pressed and armed button draws it shifted.
   void paintButtonIcon(Graphics g, Rectangle r) {
      ButtonModel model = getModel();
      Icon icon = getIcon();
      Icon stateIcon = null;
      if (icon == null) {
         return;
      }
      if (AppFlags.SKIP_CHECKS) {
         if (model.isEnabled()) {
            stateIcon = getSelectedIcon();
         }
         icon = stateIcon;
         if (model.isPressed()) {
            icon.paintIcon(this, g, r.x + 2, r.y + 2);
         }
         icon.paintIcon(this, g, r.x, r.y);
         return;
      }
      // A disabled state wins first, then pressed-and-armed, then rollover, then selected; when
      // the chosen state icon is null, the default icon is used.
      if (!model.isEnabled()) {
         stateIcon = model.isSelected() ? getDisabledSelectedIcon() : getDisabledIcon();
      } else if (model.isPressed() && model.isArmed()) {
         stateIcon = getPressedIcon();
      } else if (isRolloverEnabled() && model.isRollover()) {
         stateIcon = model.isSelected() ? getRolloverSelectedIcon() : getRolloverIcon();
      } else if (model.isSelected()) {
         stateIcon = getSelectedIcon();
      }
      if (stateIcon != null) {
         icon = stateIcon;
      }
      // The two-pixel offset applies only when pressed and armed, matching the pressed-icon choice
      // above.
      if (model.isPressed() && model.isArmed()) {
         icon.paintIcon(this, g, r.x + 2,
            r.y + 2);
      } else icon.paintIcon(this, g, r.x, r.y);
   }

}
