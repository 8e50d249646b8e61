/*
 * Price entry ordered by ascending price, with equal prices broken by rank difference; if either
 * price is NaN neither comparison holds, so rank alone decides.
 */
package zenvolio.quotes;

public class PricePoint implements Comparable<PricePoint> {
   public double price;
   public int rank;
   public double sortValue;
   static final boolean assertionsDisabled = !PricePoint.class.desiredAssertionStatus();

   @Override
   public int compareTo(PricePoint other) {
      int guard = PriceMath.flowGuard;
      int order = this.price < other.price ? -1 : this.price == other.price ? 0 : 1;
      if(guard == 0) {
         if(order < 0) {
            return -1;
         }

         order = this.price > other.price ? 1 : this.price == other.price ? 0 : -1;
      }

      if(guard == 0) {
         if(order > 0) {
            return 1;
         }

         // Example: equal prices with ranks 5 and 2 give 3, placing the rank-2 point first.
         order = this.rank - other.rank;
      }

      return order;
   }
}
