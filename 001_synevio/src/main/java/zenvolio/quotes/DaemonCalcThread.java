/*
 * Runs one PriceMath.calculate call on its own thread, passing the arguments captured at
 * construction in a fixed order, with true inserted before the monitor.
 */
package zenvolio.quotes;

import synevio.utils.Marker;
import zenvolio.indicator.Timeframe;

class DaemonCalcThread extends Thread {
   IndicatorCallback listener;
   double upperBound;
   String symbol;
   Timeframe indicatorType;
   Marker monitor;
   int barCount;
   double lowerBound;
   int priority;

   public DaemonCalcThread(IndicatorCallback listener, String symbol, double lowerBound, double upperBound, int barCount, Timeframe indicatorType, int priority, Marker monitor) {
      this.listener = listener;
      this.symbol = symbol;
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
      this.barCount = barCount;
      this.indicatorType = indicatorType;
      this.priority = priority;
      this.monitor = monitor;
      // Set in the constructor because setDaemon must precede start; as a daemon, the thread never
      // keeps the JVM running.
      this.setDaemon(true);
   }

   @Override
   public void run() {
      PriceMath.calculate(this.listener, this.symbol, this.lowerBound, this.upperBound, this.barCount, this.indicatorType, this.priority, true, this.monitor);
   }
}
