/*
 * Swing panel that paints an icon with a 2-pixel inset. When the panel is added to a displayable
 * parent, it sizes itself to the icon plus 4 pixels, or to 300x64 without an icon. At that point
 * it also measures the message's bounds and ascent in a bold 16-point font.
 */
package synevio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MessagePanel extends JPanel 
{
	private static final long serialVersionUID = 1L;

	String message;
  
  Font font;
  Dimension textSize;
  int ascent;
  Color backgroundColor;
  ImageIcon icon;
  
  public MessagePanel (String message, ImageIcon icon)
  {
    this.icon = icon;
    this.message = message;
    
    // Derived from the shared SynevioUpdate.m_font, which must already be set before a panel is
    // constructed.
    font  = SynevioUpdate.m_font.deriveFont(Font.BOLD,16.0F);

    textSize = new Dimension(0,0);
    backgroundColor = new Color(128, 135, 214);
    
    setOpaque (true);    
  }
  
  public void addNotify() 
  {
    super.addNotify();
    // getGraphics returns a context only once a peer exists, so text is measured here after
    // super.addNotify rather than in the constructor.
    Graphics2D g2 = (Graphics2D)getGraphics();
    FontMetrics fm = g2.getFontMetrics(font);
    Rectangle2D rect = fm.getStringBounds(message, g2);
    ascent = fm.getAscent();
    textSize.setSize(rect.getWidth(), rect.getHeight());
    g2.dispose();
    if (icon != null)
    {
      // The extra 4 pixels leave a 2-pixel margin on each side, matching the (2, 2) draw offset
      // below.
      int width   = icon.getIconWidth() + 4;
      int height  = icon.getIconHeight() + 4;
      setSize(new Dimension(width, height));
    }
    else
    {
      // no icon: use a fixed size
      setSize(new Dimension(300, 64));    
    }
  }
  
  public void setWindowText (String s)
  {
    // Only replaces the string; the stored text size is not remeasured.
    message = s;
  }
  
  public void paintComponent (Graphics g)
  {
    super.paintComponent(g);

    // Draw the image.
    if (icon != null)
    {
      g.drawImage(icon.getImage(), 2, 2, null);
    }
  }
}
