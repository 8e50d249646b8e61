/*
 * Plain holder for a maximum value, a minimum value and a count.
 */
package zenvolio.quotes;

public class CandleData {
   public double maxValue;
   public double minValue;
   public int count;
}
