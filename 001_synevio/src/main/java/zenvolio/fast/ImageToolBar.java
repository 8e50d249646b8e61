package zenvolio.fast;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JToolBar;

public class ImageToolBar extends JToolBar {
   private static final long serialVersionUID = 1L;
   final ActionController   owner;

   public ImageToolBar(final ActionController am) {
      super();
      this.owner = am;
      this.setPreferredSize(new Dimension(Integer.MAX_VALUE, 35));
   }

   @Override
   protected void paintComponent(final Graphics g) {
      g.drawImage(ActionController.toolbarBackground, 0, 0, Math.max(ActionController.toolbarBackground.getWidth(this), this.getWidth()), this.getHeight(), this);
   }
}
