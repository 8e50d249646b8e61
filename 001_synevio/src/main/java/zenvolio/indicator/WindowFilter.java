package zenvolio.indicator;

import synevio.types.VarInt;

public class WindowFilter extends SimpleMovingAverage {
   public double smoothing;
   private static final String[] labels;

   @Override
   public void addSettings(ParameterSet params) {
      params.add(new ValueSeries(null, this.symbol(), labels[1], labels[0], new double[]{0.0, 0.1, 0.2, 0.4, 0.8}, 0.0));
      super.addSettings(params);
   }

   @Override
   public void reset() {
      super.reset();
      this.smoothing = this.parameter(labels[1]);
      if (this.smoothing > 0.9) {
         this.smoothing = 0.9;
      }
   }

   @Override
   public boolean updateWindow(IndicatorState from, IndicatorState to, double time) {
      int lastLevel = this.count();
      super.updateWindow(from, to, time);
      int c = this.count();
      if (c > lastLevel) {
         this.record(c, this.holder);
         if (c - this.period >= 0) {
            double curValue = this.valueAt(c - this.period);
            this.holder.value = this.smoothing * curValue + (1.0 - this.smoothing) * this.holder.value;
            this.record(c, this.holder, to.ready, to);
         }
      }

      return true;
   }

   @Override
   public double[] buildWeights(int count, double cutoff, VarInt info) {
      double[] weights = new double[count];

      for (int i = 0; i < count; ++i) {
         weights[i] = Math.cos((double) i / (count - 1) * 6.283185307179586);
      }

      normalize(weights, count);
      taper(weights, count);
      info.setValue(count);
      return weights;
   }

   private static String decode(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 12;
               break;
            case 1:
               key = 82;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 76;
               break;
            default:
               key = 26;
               break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   static {
      String[] decoded = new String[2];
      decoded[0] = decode("");
      decoded[1] = decode("");
      labels = decoded;
   }
}
