/*
 * Indicator state holding one double; copyFrom carries the value over, while reset resets only the
 * inherited state and leaves value untouched.
 */
package zenvolio.indicator;

class StyledCell extends IndicatorState {
   public double value;

   public StyledCell() {
   }

   @Override
   public IndicatorState copyFrom(IndicatorState source) {
      this.value = ((StyledCell)source).value;
      return super.copyFrom(source);
   }

   @Override
   public void reset() {
      super.reset();
   }
}
