/*
 * Orders two table rows by the sorter's sort keys in turn, using the first column whose values
 * differ.
 */
package synevio;

class RowComparator implements Comparable {
   int rowIndex;
   final SortedTableModel sorter;

   public RowComparator(SortedTableModel sorter, int rowIndex) {
      this.sorter = sorter;
      this.rowIndex = rowIndex;
   }

   @Override
   public int compareTo(Object other) {
      int rowIndex1 = rowIndex;
      int rowIndex2 = ((RowComparator) other).rowIndex;


      for (Object sortKey : sorter.sortKeys) {
         IntPair intPair = (IntPair) sortKey;
         // x is the column, and y of -1 flips the result for a descending sort, so nulls sort
         // first ascending and last descending.
         int column = intPair.x;
         Object value1 = sorter.model.getValueAt(rowIndex1, column);
         Object value2 = sorter.model.getValueAt(rowIndex2, column);
         int comparison = 0;

         if (value1 == null && value2 == null) {
            comparison = 0;
         } else if (value1 == null) {
            comparison = -1;
         } else if (value2 == null) {
            comparison = 1;
         } else {
            comparison = sorter.getColumnComparator(column).compare(value1, value2);
         }

         if (comparison != 0) {
            // E.g. values 5 and 3 compare positive; with y -1 the result is negative, so the row
            // holding 5 comes first.
            return intPair.y == -1 ? -comparison : comparison;
         }
      }

      return 0;
   }
}
