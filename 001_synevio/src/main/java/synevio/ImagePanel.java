/*
 * A panel for a preferences dialog that locks itself to one size and paints a single image
 * stretched to fill it.
 */
package synevio;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

class ImagePanel extends JPanel
{
  private static final long serialVersionUID = 1L;
  private Image image;
  final PreferencesDialog owner;

  ImagePanel(PreferencesDialog owner, Image image, Dimension size)
  {
    this.owner = owner;
    this.image = image;
    // Setting the preferred, minimum and maximum sizes to the same value keeps layout managers
    // from resizing the panel.
    setPreferredSize(size);
    setMinimumSize(size);
    setMaximumSize(size);
    setSize(size);
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    g.drawImage(this.image, 0, 0, getWidth(), getHeight(), null);
  }
}
