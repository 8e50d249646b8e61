/*
 * Tells the news frame's table model that all its data changed.
 */
package synevio;

class TableRefresher2 implements Runnable {
   final NewsFrame model;

   TableRefresher2(NewsFrame model) {
      this.model = model;
   }

   @Override
   public void run() {
      model.model.fireTableDataChanged();
   }
}
