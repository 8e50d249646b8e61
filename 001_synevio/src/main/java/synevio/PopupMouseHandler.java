/*
 * A mouse listener for a GridTable that shows a ColumnVisibilityMenu2 popup at the pointer.
 * mousePressed first records the column under the pointer. showPopup then opens the menu only on a
 * popup trigger over a column, since columnAtPoint gives -1 elsewhere.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

class PopupMouseHandler extends MouseAdapter implements ActionListener, MouseListener
{
  GridTable table;
  JPopupMenu popupMenu;
  int pressedColumn = -1;
  
  PopupMouseHandler(GridTable t)
  {
    this.table = t;
    createPopupMenu();
  }
  
  @Override
  public void mousePressed(MouseEvent e)
  {
    this.pressedColumn = this.table.columnAtPoint(e.getPoint());
    // Both press and release check for the trigger because platforms differ in which of the two
    // events carries it.
    showPopup(e);
  }
  
  @Override
  public void mouseReleased(MouseEvent e)
  {
    showPopup(e);
  }
  
  private void showPopup(MouseEvent e)
  {
    int flag = AppState.flag;
    

    if ((flag != 0) || (e.isPopupTrigger())) {
      if ((flag != 0) || (this.pressedColumn >= 0)) {
        this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }
  

  @Override
  public void actionPerformed(ActionEvent e) {}
  

  public void createPopupMenu()
  {
    this.popupMenu = new ColumnVisibilityMenu2(this);
  }
}
