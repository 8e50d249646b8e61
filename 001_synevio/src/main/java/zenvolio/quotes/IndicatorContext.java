/*
 * Working record for one listener, Timeframe and slot. The listener is held only weakly, so this
 * context does not keep it reachable, and state starts at count 0 and value 0. saveState and
 * restoreState keep a single snapshot of state's count and value. A second save overwrites the
 * first, and restoring before any save yields 0 and 0.0.
 */
package zenvolio.quotes;

import java.lang.ref.WeakReference;

import zenvolio.indicator.Timeframe;
import zenvolio.indicator.ValueRange;

public class IndicatorContext {
   public WeakReference<IndicatorCallback> listenerRef;
   public int slot;
   public Timeframe indicator;
   public ValueRange state;
   public double cachedValue;
   public double lastValue;
   public int savedCount;
   public double savedValue;

   public IndicatorContext(IndicatorCallback listener, Timeframe indicator, int slot) {
      this.listenerRef = new WeakReference<>(listener);
      this.slot = slot;
      this.indicator = indicator;
      this.state = new ValueRange();
      this.state.value = 0.0D;
      this.state.count = 0;
      this.lastValue = 0.0D;
   }

   public void saveState() {
      this.savedCount = this.state.count;
      this.savedValue = this.state.value;
   }

   public void restoreState() {
      this.state.count = this.savedCount;
      this.state.value = this.savedValue;
   }
}
