/*
 * Mouse handler for a menu item that drives the shared MenuSelectionManager. Releasing inside the
 * item clicks it, and entering with no button held selects the item's path. Exiting with no button
 * held drops the last element of the selected path. Any drag, and any release outside the item, is
 * passed to the manager to route, while clicks, presses and plain moves are ignored.
 */
package ui;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MouseInputListener;

public class MenuMouseListener
  implements MouseInputListener
{
  final BasicMenuItemUi menuUi;

  protected MenuMouseListener(BasicMenuItemUi menuUi)
  {
    this.menuUi = menuUi;
  }

  @Override
  public void mouseClicked(MouseEvent event)
  {
  }

  @Override
  public void mousePressed(MouseEvent event)
  {
  }

  @Override
  public void mouseReleased(MouseEvent event)
  {
    MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    Point point = event.getPoint();
    // The point is in item coordinates, so a value outside 0..width-1 or 0..height-1 means the
    // release landed over some other component and the manager routes it.
    if ((point.x < 0) || (point.x >= this.menuUi.menuItem.getWidth()) || (point.y < 0) || (point.y >= this.menuUi.menuItem.getHeight()))
    {
      manager.processMouseEvent(event);
    }
    else
    {
      this.menuUi.doClick(manager);
    }
  }

  @Override
  public void mouseEntered(MouseEvent event)
  {
    MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    // 0x1C covers the three legacy mouse-button masks 16, 8 and 4 in the event modifiers.
    int i = event.getModifiers();
    // no mouse button held
    if ((i & 0x1C) == 0)
    {
      manager.setSelectedPath(this.menuUi.getPath());
    }
    else
    {
      MenuSelectionManager.defaultManager().processMouseEvent(event);
    }
  }

  @Override
  public void mouseExited(MouseEvent event)
  {
    MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    int i = event.getModifiers();
    if ((i & 0x1C) == 0)
    {
      MenuElement[] selectedPath = manager.getSelectedPath();
      // A path of one element or none has no parent to fall back to, so it is left unchanged.
      if (selectedPath.length <= 1)
        return;
      // Copies all but the last element, so a path [A, B, C] becomes [A, B].
      MenuElement[] parentPath = new MenuElement[selectedPath.length - 1];
      for (int j = 0; j < selectedPath.length - 1; j++)
        parentPath[j] = selectedPath[j];
      manager.setSelectedPath(parentPath);
    }
    else
    {
      MenuSelectionManager.defaultManager().processMouseEvent(event);
    }
  }

  @Override
  public void mouseDragged(MouseEvent event)
  {
    MenuSelectionManager.defaultManager().processMouseEvent(event);
  }

  @Override
  public void mouseMoved(MouseEvent event)
  {
  }
}
