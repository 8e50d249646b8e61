/*
 * Runnable that tells a TreeTableModel all of its data changed, so attached tables redraw every
 * row.
 */
package synevio;

class ModelRefreshTask implements Runnable {
  
    final TreeTableModel model;

  ModelRefreshTask(TreeTableModel invTableModel2) {
  
    this.model = invTableModel2;
  }

  public void run() {
  
    model.fireTableDataChanged();
  }
}
