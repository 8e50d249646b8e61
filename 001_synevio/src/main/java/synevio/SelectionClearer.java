/*
 * Thread that waits two seconds, then clears the table's selection and resets its clicked cell to
 * -1, -1, even if the sleep is interrupted.
 */
package synevio;

public class SelectionClearer extends Thread {
  TableMouseHandler table;
  
  public void run() {
    try {
      sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    TableMouseHandler.getTable(table).clearSelection();
    TableMouseHandler.getTable(table).model.setClickedCell(-1, -1);
  }
  
}
