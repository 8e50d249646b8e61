/*
 * Alternative PricePoint order by ascending sortValue, ignoring price; ties and NaN values fall
 * back to rank difference.
 */
package zenvolio.quotes;

import java.util.Comparator;

public class PricePointComparator implements Comparator<PricePoint> {
   @Override
   public int compare(PricePoint first, PricePoint second) {
      int guard = PriceMath.flowGuard;
      int order = first.sortValue < second.sortValue ? -1 : first.sortValue == second.sortValue ? 0 : 1;
      if(guard == 0) {
         if(order < 0) {
            return -1;
         }

         order = first.sortValue > second.sortValue ? 1 : first.sortValue == second.sortValue ? 0 : -1;
      }

      if(guard == 0) {
         if(order > 0) {
            return 1;
         }

         // Equal sortValues with ranks 4 and 7 give -3, so the first point sorts earlier.
         order = first.rank - second.rank;
      }

      return order;
   }
}
