/*
 * Paints the frame with quality rendering, adding LCD subpixel text antialiasing when Utils
 * reports Windows, before the superclass paints. OK does nothing, while cancel hides the frame and
 * then closes it.
 */
package synevio;

import synevio.types.Utils;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

public class AntialiasedInternalFrame extends zenvolio.fast.ChartContext {

  @Override
  public void paint(java.awt.Graphics g) {
     Graphics2D g2 = (Graphics2D)g;
     g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
     if (Utils.isWindowsOS())
       g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
           RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
     super.paint(g);
  }

@Override
protected void onOk(ActionEvent evt) {
	// do nothing
}

@Override
protected void onCancel(ActionEvent evt) {
	setVisible(false);
	try {
		// A veto leaves the frame hidden but still open, with only a stack trace printed.
		setClosed(true);
	} catch (PropertyVetoException e) {
		e.printStackTrace();
	}
}
  
}
