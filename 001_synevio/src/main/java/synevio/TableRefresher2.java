package synevio;

class TableRefresher2 implements Runnable {
   final ChartPanel model;

   TableRefresher2(ChartPanel model) {
      this.model = model;
   }

   @Override
   public void run() {
      model.model.fireTableDataChanged();
   }
}
