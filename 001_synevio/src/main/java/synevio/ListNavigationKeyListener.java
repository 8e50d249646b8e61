/*
 * Moves the NewsFrame selection with the up and down arrow keys. It works out a new index from the
 * current one and compares it with the starting index j. Only on a change does it select, scroll
 * to and reload that row. keyReleased and keyTyped have no effect.
 */
package synevio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ListNavigationKeyListener extends KeyAdapter {

    final NewsFrame listView;

  ListNavigationKeyListener(NewsFrame frame) {
  
    this.listView = frame;
  }

  public void keyReleased(KeyEvent event) {
  
    if (event.getSource() != listView)
      return;
  }

  public void keyTyped(KeyEvent event) {}

  public void keyPressed(KeyEvent event) {
  
    int i = listView.model.getSelectedIndex(), j = i, n = listView.model.getRowCount();
    if (ParamsInternalFrame.guard == 0) {
      if( event.getKeyCode() == KeyEvent.VK_UP) {
        // Up at the top row leaves the selection where it is.
        if (i == 0)
          return;
        // nothing selected yet: start at the first row
        if (i == -1)
          i = 0;
        else
          --i;
      }
    }

    if(ParamsInternalFrame.guard == 0) {
      if (event.getKeyCode() == KeyEvent.VK_DOWN) {
        // Down stops at the last row; from -1 it moves to row 0. Example: with n = 5 and i = 4, i
        // stays 4, so nothing reloads. With an empty table, n - 1 equals -1, so nothing moves.
        if(i != n - 1) {
          i = i == -1 ? 0 : i + 1;
        }
      }
    }
    if (i != j) {
      listView.selectRow(i);
      listView.scrollToRow(listView.table, i);
      listView.reload(i);
    }
  }
}
