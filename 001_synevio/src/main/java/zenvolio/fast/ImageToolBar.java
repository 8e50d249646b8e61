/*
 * Toolbar with a 35-pixel preferred height that paints the shared toolbar background image in
 * place of the default background. The image is drawn at the toolbar's height and at least the
 * toolbar's width.
 */
package zenvolio.fast;

import synevio.AppConfig;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToolBar;

public class ImageToolBar extends JToolBar {
   private static final long serialVersionUID = 1L;
   final AppConfig   owner;

   public ImageToolBar(final AppConfig am) {
      super();
      this.owner = am;
      this.setPreferredSize(new Dimension(Integer.MAX_VALUE, 35));
   }

   @Override
   protected void paintComponent(final Graphics g) {
      g.drawImage(AppConfig.toolbarBackground, 0, 0, Math.max(AppConfig.toolbarBackground.getWidth(this), this.getWidth()), this.getHeight(), this);
   }
}
