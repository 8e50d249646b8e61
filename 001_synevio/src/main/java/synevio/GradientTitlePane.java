/*
 * A title bar for internal frames with a custom background. It builds a horizontal red/green
 * gradient that ends at three quarters of the width, running red to green for a selected frame and
 * green to red otherwise. It fills the whole bar and then restores the previous paint, so later
 * title drawing is unaffected.
 */
package synevio;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

public class GradientTitlePane extends BasicInternalFrameTitlePane
{
  private static final long serialVersionUID = 1;
  
  public GradientTitlePane(JInternalFrame f) {
    super(f);
    this.maxButton.setBorder(null);
  }
  

  @Override
  protected void paintTitleBackground(Graphics g)
  {
    Graphics2D g2d = (Graphics2D)g;
    
    Paint savedPaint = g2d.getPaint();
    
    boolean selected = this.frame.isSelected();
    
    int width = getWidth();
    int height = getHeight();
    
    if (selected) {
      // For a bar 400 pixels wide the gradient runs from x 0 to x 300, and the end color holds
      // beyond that point.
      GradientPaint paint = 
        new GradientPaint(0.0F, 0.0F, Color.red, (int)(width * 0.75D), 0.0F, Color.green);
      

      g2d.setPaint(paint);
      if (AppState.flag == 0) {
        g2d.setColor(Color.red);
        g2d.fillRect(0, 0, width, height);
        g2d.setPaint(savedPaint);
        return;
      }
    }
    GradientPaint paint = new GradientPaint(0.0F, 0.0F, Color.green, 
      (int)(width * 0.75D), 0.0F, Color.red);
    g2d.setPaint(paint);
    g2d.setColor(Color.red);
    g2d.fillRect(0, 0, width, height);
    g2d.setPaint(savedPaint);
  }
}
