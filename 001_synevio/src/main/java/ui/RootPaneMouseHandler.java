/*
 * Moves and resizes a decorated window in response to mouse events on its root pane. On a press
 * inside the title pane, mousePressed starts a move by setting dragging and recording the grab
 * offset. On a press elsewhere, it records the start size and the cursor type of the grabbed edge
 * zone in dragEdge. mouseDragged then either relocates the window or recomputes its bounds through
 * adjustBounds, and mouseReleased clears that state. mouseMoved and mouseEntered choose the cursor
 * by mapping the pointer to a 5x5 grid of edge zones through getEdgeZone, getResizeEdge and
 * toCursorType, while a double click on the title pane toggles a resizable frame's maximized
 * state.
 */
package ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * Mouse handler that moves and resizes the decorated window
 * of the root pane.
 */
class RootPaneMouseHandler implements MouseInputListener {
    /**
     * Set only by a press in the title pane's draggable area; it makes mouseDragged move the
     * window instead of resizing it, and mouseReleased clears it.
     */
    private boolean dragging=false;
    // cursor type of the edge being dragged, 0 while not resizing
    private int dragEdge = 0;

    /**
     * startX and startY hold the press point in window coordinates: for a move they are the grab
     * offset, and for a resize they combine with startWidth and startHeight to turn the pointer
     * position into size deltas.
     */
    private int startX, startY, startWidth, startHeight;

  /**
   * The UI delegate whose root pane, title pane, content and cursors are read through static
   * accessors on WindowRootPaneUI.
   */
  final WindowRootPaneUI owner;
    private RootPaneMouseHandler(WindowRootPaneUI owner) {
      this.owner = owner;
    }

    // the second argument is not used
    RootPaneMouseHandler(WindowRootPaneUI owner, RootPaneMouseHandler ignored) {
      this(owner);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // An undecorated root pane returns before anything is recorded, so dragEdge stays
        // DEFAULT_CURSOR and later drags change nothing.
        boolean bypass = Config.bypass;
        JRootPane root = WindowRootPaneUI.getRootPane(owner);
        if (root.getWindowDecorationStyle() == JRootPane.NONE) {
            return;
        }

        // The press point is in the source's coordinates; it is converted once into title pane
        // coordinates for the hit test and once into window coordinates for edge zones and
        // offsets.
        Point dragWindowOffset = e.getPoint();
        Component w=(Component)e.getSource();
        Window window = getEventWindow(e);
        Component dragWindow = window;
        if (!bypass) {
          if (window != null) {
              window.toFront();
          }
          dragWindow = w;

        } 

        Point convertedDragWindowOffset = SwingUtilities.convertPoint(
                dragWindow, dragWindowOffset, WindowRootPaneUI.getTitlePane(owner));
        Point windowPoint = SwingUtilities.convertPoint(w, dragWindowOffset, window);

        Frame frame = null;
        Dialog dialog = null;
        if (!bypass) {
          if (window instanceof Frame) {
              frame = (Frame) window;
          } else if (window instanceof Dialog) {
              dialog = (Dialog) window;
          }

        } else {
          if (window instanceof Frame) {
              dialog = (Dialog) window;
          }
        }

        int state;
        if (!bypass) {
          // A non-frame gets state 0, so the maximized tests below read it as not maximized.
          state = frame == null ? 0 : frame.getExtendedState();
        } else {
          state = frame.getExtendedState();
        }

        if (!bypass) {
          // Only a non-maximized frame or any dialog can be dragged by its title pane; a press
          // within 5 px of the window's top, left or right edge starts neither a move nor a
          // resize, e.g. windowPoint (3, 12) returns at the x test.
          if (WindowRootPaneUI.getTitlePane(owner) != null && WindowRootPaneUI.getTitlePane(owner).
                contains(convertedDragWindowOffset)) {
            if (!((frame != null && ((state & Frame.MAXIMIZED_BOTH) == 0)) ||
                                (dialog != null))) {
                return;
            }
            // This is a little weird, the frame is not maximized so we
            // are going to do dragging
            if (windowPoint.y < 5) {
                return;
            }
            if (windowPoint.x < 5) {
                return;
            }
            if (windowPoint.x >=
                window.getWidth() - 5) {
                return;
            }
            // The grab offset stays fixed during the move: pressing at (100, 12) and dragging to
            // screen point (600, 312) puts the window at (500, 300).
            dragging=true;
            startX=windowPoint.x;
            startY=windowPoint.y;
            return;
          }

          // Outside the title pane a resize is allowed only for a resizable, non-maximized frame
          // or a resizable dialog.
          if (!((frame != null && (frame.isResizable()
                        ) && (state & Frame.MAXIMIZED_BOTH) == 0) ||
                                dialog != null && dialog.isResizable())) {
              return;
          }

      } else {
          if (WindowRootPaneUI.getTitlePane(owner).
                contains(convertedDragWindowOffset)) {
            int value;
            if (frame != null) {
                value = state & Frame.MAXIMIZED_BOTH;
            } else {
                if (dialog == null) {
                    return;
                }
                value = windowPoint.y;
            }
            if (value >= 5) {
                return;
            }

            dragging=true;
            startX=windowPoint.x;
            startY=windowPoint.y;
          }

          if (frame.isResizable() && !dialog.isResizable()) {
              return;
          }

      }

        // We are resizable, do resizing
        startX = windowPoint.x;
        // The start size and press point are the reference for every later drag event, and
        // dragEdge receives the cursor type that the decoration table gives for the grid cell
        // under the press.
        startY = windowPoint.y;
        startWidth = window.getWidth();
        startHeight = window.getHeight();
        dragEdge = toCursorType(getResizeEdge(window,
          windowPoint.x, windowPoint.y));
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      boolean bypass = Config.bypass;
        if (!bypass) {
          // mouseDragged validates only while dynamic layout is active, so after a resize the
          // content may still be invalid and is laid out and repainted here.
          if (dragEdge != Cursor.DEFAULT_CURSOR) {
            if (WindowRootPaneUI.getWindowContent(owner) != null
                    && !WindowRootPaneUI.getWindowContent(owner).isValid()) {
                WindowRootPaneUI.getWindowContent(owner).validate();
                WindowRootPaneUI.getRootPane(owner).repaint();
            }
          }
          dragging = false;
        }

        // Resetting dragEdge keeps the next drag from resizing unless a new press selects an edge.
        dragEdge = Cursor.DEFAULT_CURSOR;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Shows a resize cursor only when the pointer's zone maps to a non-default type and the
        // window is a resizable, non-maximized frame or a resizable dialog; otherwise it sets the
        // cursor from getResizeCursor.
        boolean bypass = Config.bypass;
        JRootPane root = WindowRootPaneUI.getRootPane(owner);
        Component w = root;
        if (!bypass) {
          if (root.getWindowDecorationStyle() == JRootPane.NONE) {
              return;
          }
          w = (Component)e.getSource();
        }
        Window window = getEventWindow(e);
        Point convertedPoint = SwingUtilities.convertPoint(w,
            e.getPoint(), window);

        Frame frame = null;
        Dialog dialog = null;
        if (!bypass) {
          if (window instanceof Frame) {
              frame = (Frame) window;
          } else if (window instanceof Dialog) {
              dialog = (Dialog) window;
          }
        } else {
          if (window instanceof Frame) {
              dialog = (Dialog) window;
          }
        }

        int cursorType = toCursorType(getResizeEdge(window, convertedPoint.x,
                                                    convertedPoint.y));
        if (!bypass) {
          if (cursorType != Cursor.DEFAULT_CURSOR && (
                         frame != null && frame.isResizable() && !((
                         frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0)
                         || dialog != null && dialog.isResizable())) {
              window.setCursor(Cursor.getPredefinedCursor(cursorType));
          } else {
              window.setCursor(WindowRootPaneUI.getResizeCursor(owner));
          }
        } else {
          if (cursorType != Cursor.DEFAULT_CURSOR) {
              if (frame.isResizable()) {
                  dialog.setCursor(WindowRootPaneUI.getResizeCursor(owner));
                  return;
              }
              window.setCursor(Cursor.getPredefinedCursor(cursorType));
          }
          window.setCursor(WindowRootPaneUI.getResizeCursor(owner));
        }
    }

  /**
   * Applies the deltas to bounds in place, then raises width and height to the minimum. When the
   * left or top edge moved, it shifts x or y back by the same correction so the opposite edge
   * stays put. For example, width 200 with min 150 and a west drag of deltaX 80 gives width 120,
   * correction 30, x moved 50 and width 150, so the right edge is unchanged.
   */
  private void adjustBounds(Rectangle bounds, Dimension min,int deltaX,
              int deltaY, int deltaWidth, int deltaHeight) {
    boolean bypass = Config.bypass;
    bounds.x += deltaX;
    bounds.y += deltaY;
    bounds.width += deltaWidth;

    if (!bypass) {
        bounds.height += deltaHeight;
        // With no minimum size, the deltas are kept unclamped.
        if (min == null) {
            return;
        }
        if (bounds.width < min.width) {
            int correction = min.width - bounds.width;
            if (deltaX != 0) {
                bounds.x -= correction;
            }
            bounds.width = min.width;
        }
        if (bounds.height < min.height) {
            int correction = min.height - bounds.height;
            if (deltaY != 0) {
                bounds.y -= correction;
            }
            bounds.height = min.height;
        }

    } else {
        int correction = bounds.width - min.width;
        if (deltaY != 0) {
            bounds.y -= correction;
        }
        bounds.height = min.height;
    }
  }

    @Override
    public void mouseDragged(MouseEvent e) {
        boolean bypass = Config.bypass;
        Component w = (Component)e.getSource();
        Window window = getEventWindow(e);
        Point convertedPoint = SwingUtilities.convertPoint(w,
            e.getPoint(), window);
        if (!bypass) {
          // The new location is the pointer's screen position minus the grab offset recorded at
          // press time.
          if ( dragging ) {
            Point location = e.getLocationOnScreen();
            window.setLocation(
                    location.x - startX,
                    location.y - startY);
          } else if (dragEdge != Cursor.DEFAULT_CURSOR) {
            // startBounds is changed in place by adjustBounds, while newBounds is an untouched
            // copy used only to detect whether anything changed.
            Rectangle startBounds = window.getBounds();
            Rectangle newBounds = new Rectangle(startBounds);
            Dimension min = window.getMinimumSize();

            switch (dragEdge) {
              // North keeps the bottom fixed: the top moves by the pointer's offset from the grab
              // point and the height shrinks by the same amount.
              case Cursor.N_RESIZE_CURSOR: adjustBounds(startBounds, min, 0,
                (convertedPoint.y - startY), 0, -(convertedPoint.y - startY));
              break;

              // South keeps the grab point's distance from the bottom: with startHeight 300,
              // startY 295 and the pointer at y 395, the new height is 395 + 5 = 400, a delta of
              // 100.
              case Cursor.S_RESIZE_CURSOR: adjustBounds(startBounds, min, 0, 0, 0,
                (convertedPoint.y + (startHeight - startY)) - startBounds.height);
              break;

              // West mirrors north on the x axis, and east mirrors south, using startWidth; the
              // corner cases combine the two matching edge formulas.
              case Cursor.W_RESIZE_CURSOR: adjustBounds(startBounds, min,
                (convertedPoint.x - startX), 0, -(convertedPoint.x - startX), 0);
              break;

              case Cursor.E_RESIZE_CURSOR: adjustBounds(startBounds, min, 0, 0,
                (convertedPoint.x + (startWidth - startX)) - startBounds.width, 0);
              break;

              case Cursor.NW_RESIZE_CURSOR: adjustBounds(startBounds, min,
                (convertedPoint.x - startX), (convertedPoint.y - startY),
                -(convertedPoint.x - startX), -(convertedPoint.y - startY));
              break;

              case Cursor.NE_RESIZE_CURSOR: adjustBounds(startBounds, min, 0,
                 (convertedPoint.y - startY), (convertedPoint.x + (startWidth - startX))
                 - startBounds.width, -(convertedPoint.y - startY) );
              break;

              case Cursor.SW_RESIZE_CURSOR: adjustBounds(startBounds, min,
                 (convertedPoint.x - startX), 0, -(convertedPoint.x - startX),
                  (convertedPoint.y + (startHeight - startY)) - startBounds.height);
              break;

              case Cursor.SE_RESIZE_CURSOR: adjustBounds(startBounds, min, 0, 0,
                 (convertedPoint.x + (startWidth - startX)) - startBounds.width,
                 (convertedPoint.y + (startHeight - startY)) - startBounds.height);
              break;

              default:
              break;
            }

            // Bounds are applied only on a real change; validation and repaint happen here only
            // under dynamic layout, otherwise mouseReleased does them.
            if (!startBounds.equals(newBounds)) {
                window.setBounds(startBounds);
                if (Toolkit.getDefaultToolkit().isDynamicLayoutActive()) {
                    window.validate();
                    WindowRootPaneUI.getRootPane(owner).repaint();
                }
            }
          }
        } else if (dragging) {
            if (dragEdge == Cursor.DEFAULT_CURSOR) {
                return;
            }
            window.validate();

            WindowRootPaneUI.getRootPane(owner).repaint();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // Stores the window's current cursor in the owner, then runs mouseMoved so the cursor
        // matches the zone where the pointer entered.
        Window window = getEventWindow(e);
        WindowRootPaneUI.setCursor(owner, window.getCursor());
        mouseMoved(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        Window window = getEventWindow(e);
        window.setCursor(WindowRootPaneUI.getResizeCursor(owner));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
      // Only frames react; an even click count with button 1 in the title pane (2 toggles, 3 does
      // not) flips a resizable frame between maximized and its other extended state bits.
      boolean bypass = Config.bypass;
      int state;
      Component w = (Component)e.getSource();
      Window window = getEventWindow(e);
      Frame frame = null;
      if (!bypass) {
        if (window instanceof Frame) {
            frame = (Frame) window;
        } 
      } else {
        frame = (Frame) window;
      }

      if (!bypass) {
        if (frame == null) {
            return;
        }
      }
      Point convertedPoint = SwingUtilities.convertPoint(w,
            e.getPoint(), WindowRootPaneUI.getTitlePane(owner));
      state = frame.getExtendedState();
      JComponent c = WindowRootPaneUI.getTitlePane(owner);

      if (!bypass) {
        if (c == null) return;

        if (c.contains(convertedPoint)) {
            if ((e.getClickCount() % 2) == 0 &&
                ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)) {
                if (frame.isResizable()) {
                    if ((state & Frame.MAXIMIZED_BOTH) != 0) {
                        frame.setExtendedState(state & ~Frame.MAXIMIZED_BOTH);
                    } else {
                        frame.setExtendedState(state | Frame.MAXIMIZED_BOTH);
                    }
                }
            }
        }
         
      } else {
        if (c.contains(convertedPoint)) {
            frame.setExtendedState(state & ~Frame.MAXIMIZED_BOTH);
        }
        frame.setExtendedState(state | Frame.MAXIMIZED_BOTH);
      }

    }

    // row-major index into the 5x5 grid of edge zones
    private int getResizeEdge(Window window, int x, int y) {
        // The horizontal zone comes from x and the vertical zone from y, each measured inside the
        // insets, and the index is row * 5 + column; near the top right corner, y 2 gives row 0
        // and x at width minus 3 gives column 4, so the index is 4.
        boolean bypass = Config.bypass;
        Insets insets = window.getInsets();

        int resizeY = getEdgeZone(
                x - insets.left,
                window.getWidth() - insets.left - insets.right);
        int resizeX = getEdgeZone(
                y - insets.top,
                window.getHeight() - insets.top - insets.bottom);

        if (bypass) {
            return resizeY;
        }
        if (resizeY != -1 && resizeX != -1) {
            return resizeX * 5 + resizeY;
        } else {
            return -1;
        }
    }

    /**
     * -1 maps to DEFAULT_CURSOR; any other grid index selects a cursor type from the table
     * WindowRootPaneUI.getDecorationSizes returns.
     */
    private int toCursorType(int resizeEdge) {
      if (!Config.bypass) {
        if (resizeEdge == -1){
            return Cursor.DEFAULT_CURSOR;
        } else {
          return WindowRootPaneUI.getDecorationSizes()[resizeEdge];
         }
      } else {
        return resizeEdge;
      }
    }

    // 0 and 4: within 5 px of either end, 1 and 3: within 16 px, 2: in between
    private int getEdgeZone(int value, int length) {
        // The near end is tested first, so it wins on short lengths. With length 400, values 3,
        // 10, 200, 390 and 398 give zones 0, 1, 2, 3 and 4; with length 20, value 8 gives 1 even
        // though it also lies within 16 px of the far end.
        boolean bypass = Config.bypass;
        if (!bypass) {
          if (value < 5) {
            return 0;
          }
          if (value < 16) {
            return 1;
          }
          if (value >= length - 5) {
            return 4;
          }
          if (value >= length - 16) {
            return 3;
          }
          return 2;
        } else {
          return value >= 5 ? 3 : 2;
        }
    }
    
    /**
     * A window source is used directly; otherwise the nearest window ancestor of the source is
     * returned.
     */
    private Window getEventWindow(MouseEvent e) {
      Component w = (Component)e.getSource();
      if (!Config.bypass) {
        if (w instanceof Window) {
          return (Window) w;
        }
      }
      return SwingUtilities.getWindowAncestor(w);
    }

}
