/*
 * Gives a JTabbedPane a custom look by overriding the basic tabbed-pane UI delegate. Tabs are
 * measured with a bold font and widened for a close icon when the pane is a ReorderableTabbedPane
 * that allows the index. Top and bottom tabs are painted with gradients, slanted left corners and
 * a gradient band behind them, and bottom tabs reuse the top drawing through a vertical flip.
 * Painting follows the BasicTabbedPaneUI sequence: paintTabArea draws run corners, then each
 * visible tab through paintTab, which calls layoutLabel, paintTabBackground, paintTabBorder and
 * paintText. Static package-level accessors at the end read and write the private press, hover,
 * click and coordinate fields, and the paint code reads pressedTab and hoverIndex to pick the
 * close image.
 */
package ui;

import synevio.ReorderableTabbedPane;
import synevio.utils.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.StyleContext;
import javax.swing.text.View;

public class TabController extends BasicTabbedPaneUI {
  /**
   * Filled once by the static initializer. Entries are used by position: 5 and 6 as icon paths, 2
   * to 4 as UIManager color keys, 7 and 8 as UIManager boolean keys, 9 as a client property key,
   * and 0 and 1 as menu labels. Reordering the table changes every lookup.
   */
  private static final String[] resources;
  /**
   * Base tint shared by the content, tab and corner gradients. paintTabCorner subtracts 32 from
   * each channel, so the value set below, (213, 214, 217), gives the darker shade (181, 182, 185).
   */
  private static final Color borderColor;
  
  /**
   * Index whose close icon is drawn with the hover image, or -1. In this class only
   * setPendingIndex writes it.
   */
  int hoverIndex = -1;
  private ImageIcon closeIcon;
  private ImageIcon closeIconHover;
  /**
   * A single handler built with this controller. createMouseListener returns it, so the base class
   * installs it as the pane's mouse listener.
   */
  private TabMouseHandler mouseHandler = new TabMouseHandler(this);
  /**
   * Both start at -1 and are written through setPressedX and setDragIndex; this class only stores
   * and returns them.
   */
  private int mouseX, mouseY;
  
  /**
   * Written and read only through setTabIndex and getIndex.
   */
  private int lastClickedTab = -1;
  /**
   * Holds -1 when no tab is pressed. When it equals the painted tab and hoverIndex is -1, the
   * hover close image is drawn.
   */
  private int pressedTab = -1;
  /**
   * paintText uses this value to widen text bounds: with 14, the box moves left by 14 - 7 = 7 and
   * grows by 14 + 7 + 20 = 41 pixels.
   */
  private int textOffset = 14;

  /**
   * Both default to true and return to true on uninstall. installDefaults replaces them with
   * UIManager booleans, which are false when the key is unset.
   */
  private boolean tabsOpaque;
  private boolean highlightEdges;

  /**
   * Loads both close images here. If closeIcon ends up null, getCloseIconWidth returns 0, no extra
   * tab width is added and no close icon is painted.
   */
  public TabController() {
    closeIcon = ResourceLoader.loadIcon(resources[6]);
    closeIconHover = ResourceLoader.loadIcon(resources[5]);
    tabsOpaque = true;
    highlightEdges = true;
    mouseX = -1;
    mouseY = -1;
  }

  /**
   * Swing calls this factory per component. It returns a fresh controller each time because the
   * instance holds per-pane hover and press state.
   */
  public static ComponentUI createUI(JComponent c) {
    return new TabController();
  }

  public void installUI(JComponent c) {
    super.installUI(c);
  }

  public void uninstallUI(JComponent c) {
      super.uninstallUI(c);
  }

  protected void installDefaults() {
    // Runs before the assignments below, so the fixed insets replace whatever the base class read
    // from UIManager.
    super.installDefaults();

    // The top inset of 8 is also the height of the white-to-border gradient at the start of the
    // content area in paintContentBorder.
    this.contentBorderInsets = new Insets(8, 8, 8, 8);
    this.selectedTabPadInsets = new Insets(0, 0, 0, 0);
    // When highlightEdges is set, paintContentBorder pulls the content edge back into the tab area
    // by the matching inset; for top tabs that is bottom, which is 0.
    this.tabAreaInsets = new Insets(2, 11, 0, 3);

    this.tabsOpaque = UIManager.getBoolean(resources[8]);
    this.highlightEdges = UIManager.getBoolean(resources[7]);
  }

  protected void uninstallDefaults() {
    // Restores the constructor's values so a later install starts from the same state.
    super.uninstallDefaults();

    this.tabsOpaque = true;
    this.highlightEdges = true;
  }

  protected void installListeners() {
    super.installListeners();
  }

  protected void uninstallListeners() {
    super.uninstallListeners();
  }

  /**
   * The base class installs whatever this returns as the pane's mouse listener, so the shared
   * handler takes the place of the default one.
   */
  protected MouseListener createMouseListener() {
    return mouseHandler;
  }

  protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
    return super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
  }

  /**
   * Measures with a bold copy of the pane font and ignores the metrics passed in. For allowed
   * indexes it adds 1.5 icon widths: a 10-pixel icon adds 10 + 5 = 15 pixels, the space where
   * paintTabBackground draws the close icon.
   */
  protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
    Font f = deriveBoldFont(tabPane.getFont());
    FontMetrics boldMetrics = tabPane.getFontMetrics(f);
    
    int width = super.calculateTabWidth(tabPlacement, tabIndex, boldMetrics);
    
    if (tabPane instanceof ReorderableTabbedPane) {
      boolean allowed = ((ReorderableTabbedPane) tabPane).isIndexAllowed(tabIndex);
      if (allowed) {
        width += getCloseIconWidth() + getCloseIconWidth() / 2;
      }
    }
    
    return width;
  }
  
  public int getCloseIconWidth() {
    if (closeIcon == null) {
      return 0;
    }
    return closeIcon.getIconWidth();
  }

  public int getCloseIconHeight() {
    if (closeIcon == null) {
      return 0;
    }
    return closeIcon.getIconHeight();
  }

  /**
   * Builds the bold variant from family and size only, so other attributes of the source font are
   * not carried over.
   */
  protected static Font deriveBoldFont(Font font) {
    return StyleContext.getDefaultStyleContext().getFont(font.getFamily(), Font.BOLD, font.getSize());
  }
  
  /**
   * When super yields no size and tabs wrap, builds one from the widest and tallest tab plus the
   * horizontal tab-area insets. For example, a widest tab of 80 with insets 11 and 3 gives width
   * 94. For scroll layout, null is returned unchanged and the size is left to the layout manager.
   */
  public Dimension getMinimumSize(JComponent c) {
    Dimension d = super.getMinimumSize(c);
    
    if (d == null) {
      int tabPlacement = tabPane.getTabLayoutPolicy();
      
      if (tabPlacement != JTabbedPane.WRAP_TAB_LAYOUT) {
        return d;
      }
      
      tabPlacement = tabPane.getTabPlacement();
      d = new Dimension(calculateMaxTabWidth(tabPlacement), calculateMaxTabHeight(tabPlacement));
      
      d.width += tabAreaInsets.left + tabAreaInsets.right;
    }
    
    return d;
  }

  /**
   * Placement values are SwingConstants: 1 is TOP and 3 is BOTTOM. On those, the first tab's label
   * stays put and the others move 4 pixels right; side placements move 8.
   */
  protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
    switch (tabPlacement) {
      case 1:
      case 3:
        return tabIndex == 0 ? 0 : 4;
    }
    
    return 8;
  }

  protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
    // Bottom tabs lift the label by 1 pixel within the flipped tab shape.
    return tabPlacement == 3 ? -1 : 0;
  }

  protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon, 
          Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    
    int selectedIndex = tabPane.getSelectedIndex();
    
    // The rectangles are zeroed because paintTabArea reuses the same iconRect and textRect objects
    // for every tab, so earlier coordinates would otherwise carry over.
    textRect.y = 0;
    textRect.x = 0;
    
    iconRect.y = 0;
    iconRect.x = 0;

    View v = getTextViewForTab(tabIndex);
    
    if (v != null) {
      // Publishes the tab's text view under a client property only while layoutCompoundLabel runs,
      // and removes it right after so it does not stay attached to the pane.
      tabPane.putClientProperty(resources[9], v);
    }
    
    int horizontalPos;
    // 0 is CENTER and 2 is LEFT, so top and bottom tabs centre the label horizontally and side
    // tabs left-align it.
    if (tabPlacement == 1 || tabPlacement == 3) {
      horizontalPos = 0;
    }
    else {
      horizontalPos = 2;
    }
    
    int verticalPos = 0;
    // Vertical alignment and vertical text position 0 centre the label; horizontal text position
    // 11 (TRAILING) places the text after the icon.
    SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon, verticalPos, horizontalPos, 0, 11, tabRect, 
                                       iconRect, textRect, textIconGap);

    tabPane.putClientProperty(resources[9], null);

    int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
    int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
    
    textRect.x += xNudge;
    textRect.y += yNudge;

    iconRect.x += xNudge;
    iconRect.y += yNudge;
  }
  
  protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
    // When no tab is selected, nothing is painted, not even the edges.
    if (selectedIndex < 0) {
      return;
    }

    int width = tabPane.getWidth();
    int height = tabPane.getHeight();

    Insets insets = tabPane.getInsets();
    Insets tabAreaInsets = getTabAreaInsets(tabPlacement);

    int x = insets.left;
    int y = insets.top;
    int w = width - insets.right - insets.left;
    int h = height - insets.top - insets.bottom;

    // Only the selected tab's height is used, to size the gradient band behind the tabs.
    Rectangle selectRect = getTabBounds(selectedIndex, new Rectangle());

    // area covered by the background gradient
    int fillX = 0;
    int fillY = 0;
    int fillWidth = w;
    // The band starts at the pane origin, runs the full content width and is as tall as the
    // selected tab plus the run overlay.
    int fillHeight = selectRect.height + tabRunOverlay;
    
    switch (tabPlacement) {
        // Left tabs: the content starts after the tab area, pulled back by the right inset when
        // highlightEdges is set, and the band spans the full height.
        case 2: {
          x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
          
          if (this.highlightEdges) {
            x -= tabAreaInsets.right + 0;
          }
          w -= x - insets.left;
          
          fillHeight = height;
          break;
        }
        case 4: {
          w -= calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
          
          if (highlightEdges) {
            w += tabAreaInsets.left;
          }
          
          fillHeight = height;
          break;
        }
        // Bottom tabs: the content loses the tab-area height and the band starts where the content
        // ends.
        case 3: {
          h -= calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
          
          if (highlightEdges) {
            h += tabAreaInsets.top;
          }
          
          fillY = h;
          break;
        }
        case 1:
        // Top and any other value: the content starts below the tab area. With insets.top 0, a
        // 24-pixel tab area and bottom inset 0, y becomes 24 and h shrinks by 24.
        default: {
          y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
          
          if (highlightEdges) {
            y -= tabAreaInsets.bottom;
          }
          
          h -= y - insets.top;
          break;
        }
      }
    
    if (tabPane.getTabCount() > 0) {
      Color gradDark = null;
      Color colBright = null;

      // Fills are skipped only when the tabsOpaque setting and the pane's own opacity are both
      // false; the edges are still drawn.
      if (this.tabsOpaque || (tabPane.isOpaque())) {
        // The bright colour falls back through a second UIManager key and then to the pane
        // background. The dark end falls back to the bright one, so a single available colour
        // gives a flat fill.
        colBright = UIManager.getColor(resources[4]);
        
        if (colBright == null) {
          colBright = UIManager.getColor(resources[3]);
          if (colBright == null) {
            colBright = tabPane.getBackground();
          }
          gradDark = UIManager.getColor(resources[2]);
        }
        else {
          gradDark = UIManager.getColor(resources[2]);
        }
        
        if (gradDark == null) {
          gradDark = colBright;
        }

        Graphics2D g2 = (Graphics2D)g;

        GradientPaint paint;
        // Left placement uses a horizontal gradient; every other placement runs vertically down
        // the band.
        if (tabPlacement == 2) {
          paint = new GradientPaint(fillX, fillY, colBright, fillX + fillWidth, fillY, gradDark, false);
        }
        else {
          paint = new GradientPaint(fillX + fillWidth, fillY, colBright, fillX + fillWidth, fillY + fillHeight, gradDark, false);
        }
        
        g2.setPaint(paint);
        g2.fillRect(fillX, fillY, fillWidth, fillHeight);

        // The gradient covers only contentBorderInsets.top pixels. Because it is acyclic, the rest
        // of the content rectangle is filled with borderColor.
        paint = new GradientPaint(x, y, Color.white, x, y + contentBorderInsets.top, borderColor, false);
        g2.setPaint(paint);
        g2.fillRect(x, y, w, h);
      }
    }
    
    paintContentBorderTopEdge(g, tabPlacement, selectedIndex, x, y, w, h);
    paintContentBorderLeftEdge(g, tabPlacement, selectedIndex, x, y, w, h);
    paintContentBorderBottomEdge(g, tabPlacement, selectedIndex, x, y, w, h);
    paintContentBorderRightEdge(g, tabPlacement, selectedIndex, x, y, w, h);
  }

  protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
    g.setColor(Color.gray);
    y += (h - 1);

    // Anything other than bottom tabs gets a plain gray line along the bottom edge.
    if (tabPlacement != 3 || selectedIndex == -1) {
      g.drawLine(x + 1, y, x + w - 1, y);
      return;
    }

    Rectangle selectRect = getTabBounds(selectedIndex, new Rectangle());
    // Widening by 9 to the left and 8 in width covers the slanted corner. A tab at x 100 with
    // width 60 gives a gap from 91 to 158, drawn in borderColor so the tab looks joined to the
    // content.
    selectRect.x -= 9;
    selectRect.width += 8;

    g.drawLine(x, y, (selectRect.x - 1), y);
    g.drawLine((selectRect.x + selectRect.width), y, x + w - 1, y);
    g.setColor(borderColor);
    g.drawLine(selectRect.x, y, (selectRect.x + selectRect.width - 1), y);
  }

  protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
    // Only left placement draws this edge. The line stops above the selected tab and resumes one
    // pixel below its bottom.
    if (tabPlacement != 2) {
      return;
    }
    
    g.setColor(Color.gray);
    Rectangle selectRect = getTabBounds(selectedIndex, new Rectangle());
    g.drawLine(x, y, x, selectRect.y - 1);
    g.drawLine(x, selectRect.y + selectRect.height + 1, x, y + h);
  }

  /**
   * Paints nothing, so no right content edge appears for any placement.
   */
  protected void paintContentBorderRightEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
  }

  protected void paintContentBorderTopEdge(Graphics g, int tabPlacement, int selectedIndex, int x, int y, int w, int h) {
    g.setColor(lightHighlight);
    
    g.setColor(Color.white);
    // For top tabs, the edge is light gray except under the selected tab, where white, with the
    // same 9-pixel left extension, merges the tab into the content.
    if (tabPlacement != 1 || selectedIndex == -1) {
      g.drawLine(x + 1, y, x + w - 1, y);
      return;
    }

    Rectangle selectRect = getTabBounds(selectedIndex, new Rectangle());
    selectRect.x -= 9;
    selectRect.width += 8;

    g.setColor(Color.lightGray);
    g.drawLine(x, y, selectRect.x - 1, y);
    g.drawLine(selectRect.x + selectRect.width, y, x + w - 1, y);
    g.setColor(Color.white);
    g.drawLine(selectRect.x, y, selectRect.x + selectRect.width - 1, y);
  }

  /**
   * First draws a corner triangle and slanted edge left of each run's first tab, then paints tabs
   * run by run from the last run to the first, skipping tabs outside the clip.
   */
  protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
    int tabCount = tabPane.getTabCount();
    
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();
    Rectangle clipRect = g.getClipBounds();
    Graphics2D g2d = (Graphics2D)g;

    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // The saved transform is restored after each run, because translate and scale accumulate on
    // the shared Graphics.
    AffineTransform translateTransform = g2d.getTransform();
    
    switch (tabPlacement) {
      case 1: {
        for (int i = 0; i < runCount; i++) {
          int run = this.tabRuns[i];
          Rectangle bounds = rects[run];
          
          g.translate(bounds.x, bounds.y);
          // With offsets -9 and 16, the triangle points are (-9,16), (0,16) and (0,4), so it ends
          // exactly at the tab's left edge.
          paintTabCorner(g, tabPlacement, -9, 16, run);
          paintTabEdge(g, tabPlacement, -9, 15, run);
          g2d.setTransform(translateTransform);
        }
        break;
      }
      case 3: {
        for (int i = 0; i < runCount; i++) {
          int run = this.tabRuns[i];
          Rectangle bounds = rects[run];
          
          g.translate(bounds.x, bounds.y);
          // Moving down 15 and scaling y by -1 maps y' = 15 - y, so 16 becomes -1 and 4 becomes
          // 11, and the same shape points downward.
          g.translate(0, 15);
          g2d.scale(1, -1);
          paintTabCorner(g, tabPlacement, -9, 16, run);
          paintTabEdge(g, tabPlacement, -9, 15, run);
          g2d.setTransform(translateTransform);
        }
        break;
      }
    }
    
    g2d.setTransform(translateTransform);
    
    // tabRuns holds each run's first index, and the next run's start (wrapping to run 0) gives the
    // end. With run starts 0, 4 and 7 and 9 tabs, run 2 paints 7 to 8 because a next start of 0
    // means tabCount - 1, and run 1 paints 4 to 6.
    for (int i = runCount - 1; i >= 0; i--) {
      int firstTab = tabRuns[i];
      int lastTab = tabRuns[(i == runCount - 1) ? 0 : i + 1];
      int end = (lastTab != 0) ? lastTab - 1 : tabCount - 1;
      
      for (int tab = firstTab; tab <= end; tab++) {
        if (rects[tab].intersects(clipRect)) {
          paintTab(g, tabPlacement, rects, tab, iconRect, textRect);
        }
      }
    }
  }

  /**
   * Draws the tab fill in tab-local coordinates, then draws the close icon after restoring the
   * transform.
   */
  protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
    Graphics2D g2d = (Graphics2D)g;

    AffineTransform translateTransform = g2d.getTransform();
    
    g2d.translate(x, y);
    
    switch (tabPlacement) {
      case 2:
      case 4: {
        // Side tabs get a horizontal gradient. Selected tabs run from white to borderColor,
        // unselected from borderColor to the lighter gray, and right placement reverses the
        // direction.
        Color lightBorder = new Color(181, 182, 185);

        Color c1 = isSelected ? Color.white : borderColor;
        Color c2 = isSelected ? borderColor : lightBorder;
        
        if (tabPlacement == 4) {
          Color temp = c1;
          c1 = c2;
          c2 = temp;
        }
        
        GradientPaint paint = new GradientPaint(0.0f, 0.0f, c1, w, 0.0f, c2, false);
        g2d.setPaint(paint);
        g2d.fillRect(1, 1, w - 1, h - 1);
        break;
      }
      // Bottom falls through to the top code after a flip about the tab height, so the same
      // drawing yields a downward tab.
      case 3: {
        g.translate(0, h);
        g2d.scale(1, -1);
      }
      case 1: {
        Color lightBorder = new Color(181, 182, 185);

        Color c1 = isSelected ? borderColor : lightBorder;
        Color c2 = Color.white;
        
        // For bottom placement the two colours are swapped as well as the geometry being flipped.
        if (tabPlacement == 3) {
          Color temp = c1;
          c1 = c2;
          c2 = temp;
        }
        
        GradientPaint paint;
        // Selected tabs anchor the gradient at x = w rather than 0; both run top to bottom over h.
        if (isSelected) {
          paint = new GradientPaint((float)w, 0.0f, c1, w, h, c2, false);
        }
        else {
          paint = new GradientPaint(0.0f, 0.0f, c1, 0, h, c2, false);
        }
        
        g2d = (Graphics2D)g;
        g2d.setPaint(paint);
        // The body starts at y = 6. The lines above form the slanted top-left shape, with rows
        // from y 6 up to 1 starting at x 1, 2, 3, 4, 6 and 8.
        g2d.fillRect(0, 6, w - 1, h - 6);
        
        g2d.drawLine(1, 6, w - 2, 6);
        g2d.drawLine(2, 5, w - 2, 5);
        g2d.drawLine(3, 4, w - 2, 4);
        g2d.drawLine(4, 3, w - 2, 3);
        
        g2d.drawLine(6, 2, w - 2, 2);
        g2d.drawLine(8, 1, w - 3, 1);
        
        int nextIndex = this.getNextTabIndexInRun(tabPane.getTabCount(), tabIndex);
        // The tabIndex + 1 check excludes wrap-around to the start of a run. When the next tab is
        // the selected one, its corner is redrawn over this tab's right end.
        if (nextIndex == tabIndex + 1 && nextIndex == tabPane.getSelectedIndex()) {
          paintTabCorner(g, tabPlacement, w - 9, h, nextIndex);
        }
        break;
      }
      // Any other placement value restores the transform and uses the base painting.
      default: {
        g2d.setTransform(translateTransform);
        super.paintTabBackground(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
      }
    }
    
    g2d.setTransform(translateTransform);
    
    if (tabPane instanceof ReorderableTabbedPane) {
      ReorderableTabbedPane tabbedPane = (ReorderableTabbedPane) tabPane;
      
      if (tabbedPane.isIndexAllowed(tabIndex)) {
        if (closeIcon != null) {
          // the close icon is shown only on the selected tab or the tab under the mouse
          if (!isSelected && getRolloverTab() != tabIndex) {
            return;
          }
          int iconWidth = getCloseIconWidth();
          int iconHeight = getCloseIconHeight();
          int offset = tabPlacement == 3 ? 2 : 0;
          
          if (pressedTab == tabIndex && hoverIndex == -1) {
            // The icon's x is the tab's x plus w minus 1.5 icon widths: with w 100 and a 10-pixel
            // icon, that is x + 85. It is centred vertically, then shifted 2 down for bottom tabs
            // and 1 up for all.
            g.drawImage(closeIconHover.getImage(), x + w - iconWidth - iconWidth / 2,
                                y + (h - iconHeight) / 2 + offset - 1, tabbedPane);
          }
          else {
            Image icon = this.hoverIndex != tabIndex ? closeIcon.getImage() : closeIconHover.getImage();
            g.drawImage(icon, x + w - iconWidth - iconWidth / 2, 
                                y + (h - closeIcon.getIconHeight()) / 2 + offset - 1, tabbedPane);
          }
        }
      }
    }
  }

  /**
   * Outlines the tab in gray in tab-local coordinates and mirrors bottom tabs the same way
   * paintTabBackground does.
   */
  protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
    Graphics2D g2d = (Graphics2D)g;
    AffineTransform translateTransform = g2d.getTransform();

    g2d.translate(x, y);
    
    // Side tabs draw the right line over the full height. Top and bottom tabs draw it only to y =
    // 7, and the rest comes either from the straight line starting at 8 or from the selected
    // neighbour's slant.
    int bottomSpan;
    switch (tabPlacement) {
      case 2: {
        bottomSpan = h - 1;
        break;
      }
      case 4: {
        bottomSpan = h - 1;
        break;
      }
      default: {
        bottomSpan = 7;
        break;
      }
    }
    
    g.setColor(Color.gray);
    
    switch (tabPlacement) {
      case 2:
      case 4: {
        // Side tabs get a bevelled outline on top, at x = 0 and along the bottom; no line is drawn
        // at x = w - 1.
        g.drawLine(w - 1, 0, 2, 0);
        g.drawLine(1, 1, 1, 1);
        g.drawLine(0, 2, 0, h - 2);
        g.drawLine(1, h - 1, 1, h - 1);
        g.drawLine(2, h, w - 1, h);
        break;
      }
      case 3: {
        // The flip is about h - 1 rather than h, so outline row 0 lands on the tab's last pixel
        // row.
        g.translate(0, h - 1);
        g2d.scale(1, -1);
      }
      case 1: {
        g.drawLine(0, 6, 3, 3);
        g.drawLine(4, 2, 5, 2);
        g.drawLine(6, 1, 7, 1);
        g.setColor(Color.gray);
        g.drawLine(8, 0, w - 3, 0);
        g.drawLine(w - 2, 1, w - 2, 1);
        g.drawLine(w - 1, 2, w - 1, bottomSpan);
        
        int tabCount = tabPane.getTabCount();
        int nextIndex = this.getNextTabIndexInRun(tabCount, tabIndex);
        
        // If the next tab in the run is selected, its slanted edge replaces this tab's straight
        // right side below y = 8.
        if (nextIndex == tabIndex + 1 && nextIndex == tabPane.getSelectedIndex()) {
          paintTabEdge(g, tabPlacement, w - 9, h - 1, nextIndex);
        }
        else {
          g.setColor(Color.gray);
          g.drawLine(w - 1, 8, w - 1, h - 1);
        }
        break;
      }
      default: {
        g2d.setTransform(translateTransform);
        super.paintTabBorder(g, tabPlacement, tabIndex, x, y, w, h, isSelected);
      }
    }
    
    g2d.setTransform(translateTransform);
  }

  /**
   * Fills a right triangle 9 wide and 12 high with its right angle at (x + 9, y), for top and
   * bottom placement only.
   */
  protected void paintTabCorner(Graphics g, int tabPlacement, int x, int y, int run) {
    int right;
    switch (tabPlacement) {
      case 1:
      case 3: {
        right = x + 9;
        break;
      }
      default: {
        return;
      }
    }
    
    // Callers pass a tab index as run: a run's first tab, or the next tab. It is compared with the
    // selected index.
    int selectedTab = run == tabPane.getSelectedIndex() ? 1 : 0;
    // Each borderColor channel must be at least 32, or the Color constructor throws.
    Color darkBorder = new Color(borderColor.getRed() - 32, borderColor.getGreen() - 32, borderColor.getBlue() - 32);
    Color lightBorder = Color.white;
    
    Color c1 = selectedTab == 1 ? borderColor : darkBorder;
    Color c2 = lightBorder;
    
    if (tabPlacement == 3) {
      Color temp = c1;
      c1 = c2;
      c2 = temp;
    }
    
    // The gradient runs from the current origin to (right, y), so its direction depends on the
    // translation the caller applied.
    GradientPaint paint = new GradientPaint(0, 0, c1, right, y, c2, false);
    Graphics2D g2d = (Graphics2D) g;
    g2d.setPaint(paint);
    
    int[] xCorner = new int[]{ x, right, right };
    int[] yCorner = new int[]{ y, y, y - 12 };
    Polygon trianglePolygon = new Polygon(xCorner, yCorner, 3);
    
    g2d.fill(trianglePolygon);
  }

  /**
   * Draws the gray hypotenuse of the triangle that paintTabCorner fills, from (x, y) to 9 right
   * and 12 up.
   */
  protected void paintTabEdge(Graphics g, int tabPlacement, int x, int y, int run) {
    g.setColor(Color.gray);
    switch (tabPlacement) {
      case 1:
      case 3: {
        break;
      }
      default: {
        return;
      }
    }
    
    g.drawLine(x, y, x + 9, y - 12);
  }

  protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String tabText, Rectangle bounds, boolean selected) {
    if (tabPane instanceof ReorderableTabbedPane) {
      ReorderableTabbedPane tabbedPane = (ReorderableTabbedPane) tabPane;
      
      // The tab is looked up in the pane's markedIndexes; tabs not listed get the wider bounds.
      // The rectangle is the caller's textRect, so the change persists until layoutLabel resets it
      // for the next tab.
      if (!tabbedPane.markedIndexes.contains(tabIndex)) {
        bounds.x -= textOffset - textOffset / 2;
        bounds.width += textOffset + textOffset / 2 + 20;
      }
    }
    
    super.paintText(g, tabPlacement, font, metrics, tabIndex, tabText, bounds, selected);
  }

  /**
   * The empty override means no focus ring is drawn.
   */
  protected void paintFocusIndicator(Graphics graphics, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {

  }

  public int tabForCoordinate(JTabbedPane pane, int x, int y) {
    int index;

    // Returns 0, not -1, when either pane is null; otherwise it returns the base hit test, with -1
    // for points outside every tab.
    if (pane == null || tabPane == null) {
      return 0;
    }

    if ((index = super.tabForCoordinate(pane, x, y)) == -1) {
      return index;
    }

    int tabPlacement = tabPane.getTabPlacement();

    switch (tabPlacement) {
      case 1:
      case 3: {
        if (index == tabPane.getSelectedIndex()) {          
          break;
        }
        getNextTabIndexInRun(tabPane.getTabCount(), index);
        break;
      }
    }
    return index;
  }

  /**
   * Sets the base rollover tab from a hit test. paintTabBackground reads it through getRolloverTab
   * to decide whether to show the close icon.
   */
  private void updateRollover(int x, int y) {
    int newTab = tabForCoordinate(tabPane, x, y);
    setRolloverTab(newTab);
  }

  /**
   * Hit box for the close icon, assuming an 8x8 icon, or null for a negative index. A tab at (100,
   * 2) sized 80x24 gives a 10x10 box at x = 100 + 80 - 8 - 4 - 1 = 167 and y = 2 + 24 - 16 + 1 =
   * 11.
   */
  private Rectangle getCloseButtonBounds(int tabIndex) {
    if (tabIndex < 0) {
      return null;
    }

    Dimension size = new Dimension(8, 8);
    
    Rectangle bounds = getTabBounds(tabIndex, new Rectangle());
    
    bounds.x = bounds.x + bounds.width - size.width - size.width / 2 - 1;
    bounds.y = bounds.y + bounds.height - size.height - size.height + 1;
    bounds.height = size.width + 2;
    bounds.width = size.width + 2;
    
    return bounds;
  }

  public void renameTab(int tabIndex) {
    // Queues the rename on the event dispatch thread, so it runs after the current event, such as
    // the menu action, finishes.
    SwingUtilities.invokeLater(new TabRenameRunnable(this, tabIndex));
  }

  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
    resources = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      // Each entry goes through decode, then intern, so equal strings share one instance.
      resources[index] = decode(encoded[index]).intern();
    }
    borderColor = new Color(213, 214, 217);
  }

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      // The key is chosen by position modulo 5, so the sixth character reuses the first key. XOR
      // with the same key restores the input, so this method also encodes.
      switch (index % 5) {
        case 0:
          key = 77;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 45;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 50;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars);
  }

  /**
   * Builds a new menu on each call: a rename item when ren is true, a close item, then every extra
   * item from the pane's menuItems, shown at the event's position. Does nothing for a plain
   * JTabbedPane.
   */
  public void showPopup(int i, boolean ren, MouseEvent e) {
    if (!(tabPane instanceof ReorderableTabbedPane)) {
      return;
    }
    
    JPopupMenu menu = new JPopupMenu();
    
    if (ren) {
      JMenuItem renameMenuItem = new JMenuItem(resources[1]);
      renameMenuItem.addActionListener(new DeferredActionListener(this, i));
      menu.add(renameMenuItem);
    }
    
    JMenuItem closeMenuItem = new JMenuItem(resources[0]);
    closeMenuItem.addActionListener(new IndexActionListener(this, i));
    menu.add(closeMenuItem);
    
    Iterator iterator = ((ReorderableTabbedPane) tabPane).menuItems.iterator();
    while (iterator.hasNext()) {
      menu.add((JMenuItem) iterator.next());
    }
    
    menu.show(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * These static accessors take the controller explicitly so other classes in the package can
   * reach its private state.
   */
  static void updateHover(TabController controller, int i, int j) {
    controller.updateRollover(i, j);
  }

  static void setIndex(TabController controller, int i) {
    controller.setRolloverTab(i);
  }

  static void setPressedIndex(TabController controller, int i) {
    controller.pressedTab = i;
  }

  static int getPressedIndex(TabController controller) {
    return controller.pressedTab;
  }

  /**
   * Writes hoverIndex, which chooses the hover close image in paintTabBackground.
   */
  static void setPendingIndex(TabController controller, int i) {
    controller.hoverIndex = i;
  }

  static void setTabIndex(TabController controller, int i) {
    controller.lastClickedTab = i;
  }

  static JTabbedPane getTabbedPane(TabController controller) {
    return controller.tabPane;
  }

  static void setPressedX(TabController controller, int i) {
    controller.mouseX = i;
  }

  static int getPressedX(TabController controller) {
    return controller.mouseX;
  }

  static int getMouseY(TabController controller) {
    return controller.mouseY;
  }

  /**
   * Returns the close-button hit box, or null for a negative index.
   */
  static Rectangle getTabRectangle(TabController controller, int i) {
    return controller.getCloseButtonBounds(i);
  }

  /**
   * Writes mouseY, which getMouseY reads back.
   */
  static void setDragIndex(TabController controller, int i) {
    controller.mouseY = i;
  }

  static int getIndex(TabController controller) {
    return controller.lastClickedTab;
  }
}
