/*
 * Extends the simple moving average with a smoothing parameter and its own weight builder.
 * registerPlots adds the parameter, initialize reads it back and caps it at 0.9, and evaluate
 * blends each newly produced value with the stored value one period earlier. buildWeights returns
 * one full cosine period, scaled to sum to one and then tapered.
 */
package zenvolio.indicator;

import synevio.types.VarInt;

public class WindowFilter extends SimpleMovingAverage {
   public double smoothing;
   private static final String[] labels;

   public WindowFilter(String id) {
      super(id, "", "");
   }

   @Override
   public void registerPlots(ParameterSet params) {
      // Registered before the parent's plots under labels[1], the name initialize reads back.
      params.add(new ValueSeries(null, this.getId(), labels[1], labels[0], new double[]{0.0, 0.1, 0.2, 0.4, 0.8}, 0.0));
      super.registerPlots(params);
   }

   @Override
   public void initialize() {
      super.initialize();
      this.smoothing = this.getDouble(labels[1]);
      if (this.smoothing > 0.9) {
         this.smoothing = 0.9;
      }
   }

   @Override
   public boolean evaluate(IndicatorState from, IndicatorState to, double time) {
      // Comparing lastIndex before and after the parent's evaluate shows whether a new point was
      // added; only a new point is blended.
      int lastLevel = this.lastIndex();
      super.evaluate(from, to, time);
      int c = this.lastIndex();
      if (c > lastLevel) {
         this.readSample(c, this.sample);
         if (c - this.period >= 0) {
            double curValue = this.valueAt(c - this.period);
            // E.g. smoothing 0.5, value one period back 10, new value 20: the stored value becomes
            // 15.
            this.sample.value = this.smoothing * curValue + (1.0 - this.smoothing) * this.sample.value;
            this.store(c, this.sample.value);
         }
      }

      // Returns true whatever the parent's evaluate returned.
      return true;
   }

   @Override
   public double[] buildWeights(int count, double cutoff, VarInt info) {
      double[] weights = new double[count];

      for (int i = 0; i < count; ++i) {
         // For count 5 the raw weights are about 1, 0, -1, 0, 1. They sum to 1, so normalize
         // leaves them unchanged, and the taper factors 0, 0.5, 1, 0.5, 0 then give about 0, 0,
         // -1, 0, 0.
         weights[i] = Math.cos((double) i / (count - 1) * 6.283185307179586);
      }

      normalize(weights, count);
      taper(weights, count);
      info.setValue(count);
      return weights;
   }

   /** Scales the weights so that they add up to one. */
   private static void normalize(double[] weights, int count) {
      double sum = 0.0;
      for (int i = 0; i < count; ++i) {
         sum += weights[i];
      }

      // A zero sum leaves the weights unscaled instead of dividing by zero.
      if (sum != 0.0) {
         for (int i = 0; i < count; ++i) {
            weights[i] /= sum;
         }
      }
   }

   /** Tapers the weights to zero at both ends (a Hann window). */
   private static void taper(double[] weights, int count) {
      // The count > 1 test keeps count - 1 from being zero; a single weight is left as is.
      for (int i = 0; i < count && count > 1; ++i) {
         weights[i] *= 0.5 - 0.5 * Math.cos((double) i / (count - 1) * 6.283185307179586);
      }
   }

   /**
    * XORs each character with one of five keys picked by its position modulo 5 and interns the
    * result.
    */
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
      // Both names are decoded once when the class loads; labels[1] names the smoothing parameter.
      String[] decoded = new String[2];
      decoded[0] = decode("");
      decoded[1] = decode("");
      labels = decoded;
   }
}
