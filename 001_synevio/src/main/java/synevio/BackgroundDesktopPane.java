/*
 * Paints a loaded image stretched over the whole pane and keeps a registry of components handed to
 * it. The image is scaled once into an off-screen buffer sized to the pane, and each paint copies
 * that buffer. The cached width and height decide when the buffer is redrawn. Components passed to
 * addChild are kept apart from Swing's own children, and getWindows and getChartContexts filter
 * that set by type.
 */
package synevio;

import synevio.types.Utils;
import synevio.utils.ResourceLoader;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

import zenvolio.fast.ChartContext;

public class BackgroundDesktopPane extends JDesktopPane implements ComponentListener {
   private static final long serialVersionUID = 1L;
   /**
    * Filled by addChild; as a HashSet it keeps one entry per component, and the order the getters
    * return is not fixed.
    */
   private Set<Component> children = new HashSet<>();
   private Image source;
   private BufferedImage buffer;
   /**
    * Size the buffer was last built for; -1 marks it as stale, since a real size is never
    * negative.
    */
   private int cachedHeight;
   private int cachedWidth;
   private static final String[] encodedStrings;

   static {
      String[] strings = new String[3];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      encodedStrings = strings;
   }

   // XOR-decodes an obfuscated string literal.
   private static String decode(String encoded) {
      // Each character is XORed with one of five keys picked by its index modulo 5, so the key
      // pattern repeats every five characters; the result is interned.
      char[] chars = encoded.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int key;
         switch (i % 5) {
            case 0:
               key = 20;
               break;
            case 1:
               key = 127;
               break;
            case 2:
               key = 123;
               break;
            case 3:
               key = 110;
               break;
            default:
               key = 14;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      return new String(chars).intern();
   }

   public BackgroundDesktopPane() {
      this.putClientProperty(encodedStrings[2], encodedStrings[1]);
      this.addComponentListener(this);
      // Starting at -1 makes the first paint see a size mismatch and build the buffer.
      this.cachedWidth = -1;
      this.cachedHeight = -1;
      this.source = ResourceLoader.loadImage(encodedStrings[0]);
   }

   public Component addChild(Component child) {
      this.children.add(child);
      return child;
   }

   public void removeChild(Component child) {
      this.children.remove(child);
   }

   public List<Window> getWindows() {
      ArrayList<Window> result = new ArrayList<>();

      for (Component child : children) {
         if (child instanceof Window) {
            result.add((Window)child);
         }
      }

      return result;
   }

   public List<ChartContext> getChartContexts() {
      ArrayList<ChartContext> result = new ArrayList<>();

      for (Component child : children) {
         if (child instanceof ChartContext) {
            result.add((ChartContext) child);
         }
      }

      return result;
   }

   @Override
   protected void paintComponent(Graphics g) {
      Graphics2D g2 = (Graphics2D) g;
      g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      if (Utils.isWindowsOS()) {
         g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
      }

      if (this.cachedHeight != this.getHeight() && this.cachedWidth != this.getWidth()) {
         this.rebuildBuffer();
      }

      g.drawImage(this.buffer, 0, 0, this.getWidth(), this.getHeight(), null);
   }

   private void rebuildBuffer() {
      this.cachedWidth = this.getWidth();
      this.cachedHeight = this.getHeight();
      if (this.cachedWidth > 0 && this.cachedHeight > 0) {
         this.buffer = new BufferedImage(this.cachedWidth, this.cachedHeight, BufferedImage.TYPE_INT_RGB);
         Graphics2D g = this.buffer.createGraphics();
         // Separate factors stretch the image to fill the pane without keeping its aspect ratio;
         // e.g. an 800x600 pane over a 400x200 image gives scaleX 2.0 and scaleY 3.0.
         float scaleX = (float) this.cachedWidth / this.source.getWidth(this);
         float scaleY = (float) this.cachedHeight / this.source.getHeight(this);
         g.drawImage(this.source, AffineTransform.getScaleInstance(scaleX, scaleY), null);
      } else {
         // A zero size still leaves a 1x1 buffer, so paintComponent has an image to draw.
         this.buffer = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
      }

   }

   @Override
   public void componentHidden(ComponentEvent event) {
   }

   @Override
   public void componentMoved(ComponentEvent event) {
   }

   @Override
   public void componentResized(ComponentEvent event) {
   }

   @Override
   public void componentShown(ComponentEvent event) {
      System.out.println(event);
      // Resetting both to -1 makes the size checks in paintComponent mismatch, forcing a rebuild
      // on the next paint, which is then requested through the event queue.
      this.cachedWidth = -1;
      this.cachedHeight = -1;
      SwingUtilities.invokeLater(new RepaintRunnable(this));
   }
}
