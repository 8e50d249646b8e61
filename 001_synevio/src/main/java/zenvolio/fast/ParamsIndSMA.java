/*
 * Configures a moving-average chart indicator: it holds the user's settings, wires a plotting
 * indicator to a subject indicator (optionally through a smoothing stage), builds the display name
 * and chart line, and persists the settings. The subject is stored by id in mSubjectId and
 * resolved to a live indicator on each attachToTab. onInit must run before attachToTab or
 * updateForTab, because both use the plotter and smoother it creates. updateForTab is the main
 * refresh path: it names the indicator, rewires it, renames it and rebuilds the single chart line.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;

public class ParamsIndSMA extends ParamsInd implements Externalizable {
   private static final long serialVersionUID = 1L;
   public static ParamsIndSMA defaults;
   /**
    * Averaging length; attachToTab clamps it to at least 1, so 0 or a negative value plots as 1.
    */
   public int mDuration;
   public double mSmoothHow;
   /**
    * A value of -1 means no smoothing stage; any other value is passed to the smoother as its
    * parameter.
    */
   public int mSmoothWhat;
   public boolean mCenter;
   public Color mBarColor;
   public int mBarWidth;
   /**
    * Transient: rebuilt from mSubjectId by attachToTab and cleared by reset and copyFrom, so it is
    * never serialized or shared between copies.
    */
   public transient zenvolio.indicator.Indicator subjectIndicator;
   public String mSubjectId;
   /**
    * Transient pair created by onInit; the smoother sits between the subject and the plotter only
    * when smoothing is active.
    */
   public transient zenvolio.indicator.ExponentialMovingAverage plotter;
   public transient zenvolio.indicator.PartIndicator smoother;
   public static String[] extraStrings;
   private static final String[] stringTable;

   // Strings are stored XOR-encoded and decoded once when the class is loaded.
   static {
      String[] table = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      for (int n = 0; n < table.length; n++) {
         table[n] = decode(table[n]);
      }
      stringTable = table;
      // stringTable is assigned before defaults is built, so any code the constructor reaches that
      // reads the table sees decoded entries.
      defaults = new ParamsIndSMA();
      String[] extra = new String[]{"", ""};
      for (int n = 0; n < extra.length; n++) {
         extra[n] = decode(extra[n]);
      }
      extraStrings = extra;
   }

   /**
    * XORs each character with one of five keys chosen by its position modulo 5, so the sixth
    * character reuses the first key, and interns the result.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int n = 0; n < chars.length; n++) {
         int key;
         switch (n % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 116;
               break;
            case 2:
               key = 123;
               break;
            case 3:
               key = 126;
               break;
            default:
               key = 27;
               break;
         }
         chars[n] = (char) (chars[n] ^ key);
      }
      return new String(chars).intern();
   }

   public ParamsIndSMA() {
      super();
   }

   public ParamsIndSMA(ParamsIndSMA from) {
      super(from);
   }

   @Override
   public void reset() {
      super.reset();
      // Defaults: duration 50, smoothing off (-1), and mSmoothHow 2.0, which makes updateWindow
      // pick the first of its two name texts.
      this.mDuration = 50;
      this.mSmoothHow = 2.0D;
      this.mSmoothWhat = -1;
      this.mCenter = false;
      this.mBarColor = Color.WHITE;
      this.mBarWidth = 1;
      this.mSubjectId = stringTable[7];
      this.subjectIndicator = null;
   }

   @Override
   public void copyFrom(ParamsInd ind) {
      // Throws ClassCastException if given any other ParamsInd subtype.
      ParamsIndSMA other = (ParamsIndSMA) ind;
      super.copyFrom(other);
      this.mDuration = other.mDuration;
      this.mSmoothHow = other.mSmoothHow;
      this.mSmoothWhat = other.mSmoothWhat;
      this.mCenter = other.mCenter;
      this.mBarColor = other.mBarColor;
      this.mBarWidth = other.mBarWidth;
      this.mSubjectId = other.mSubjectId;
      // The live subject is not copied; the copy resolves its own on its next attach.
      this.subjectIndicator = null;
   }

   @Override
   public ParamsIndSMA copy() {
      return new ParamsIndSMA(this);
   }

   @Override
   public String getBaseName() {
      return stringTable[6];
   }

   @Override
   public void onAttach(ParamsChartWindow window, ParamsChartTab tab) {
      this.mSubjectId = tab.getPrimaryName();
   }

   @Override
   public void onInit() {
      this.plotter = new zenvolio.indicator.ExponentialMovingAverage(null);
      this.smoother = new zenvolio.indicator.PartIndicator(null);
   }

   @Override
   public void attachToTab(ParamsChartTab tab) {
      boolean flag = ParamsInd.sEnabled;
      // Resolved every time from the stored id, so a renamed or removed subject is picked up here.
      this.subjectIndicator = this.resolveIndicator(tab.mPCW, tab, this.mSubjectId);
      if (!flag) {
         // Without a subject the plotter is fed null and no parameters are set.
         if (this.subjectIndicator == null) {
            this.plotter.setInput(stringTable[11], this.subjectIndicator);
            return;
         }
         // Smoothing applies only when a smoothing value is set and the subject is an
         // IndicatorSource, giving the chain subject, smoother, plotter.
         if (this.mSmoothWhat != -1 && this.subjectIndicator instanceof zenvolio.indicator.IndicatorSource) {
            this.smoother.setInput(stringTable[9], this.subjectIndicator);
            this.smoother.setParam(stringTable[13], this.mSmoothWhat);
            this.plotter.setInput(stringTable[11], this.smoother);
            this.plotter.setParam(stringTable[10], this.mCenter ? 1.0D : 0.0D);
            this.plotter.setParam(stringTable[8], Math.max(this.mDuration, 1));
            this.plotter.setParam(stringTable[12], this.mSmoothHow);
            return;
         }
         // Direct wiring falls through to release the unused smoother and then set the plotter
         // parameters.
         this.plotter.setInput(stringTable[11], this.subjectIndicator);
      }

      this.smoother.release();
      // When sEnabled is set, the smoother is always chained in, whatever mSmoothWhat holds.
      if (flag) {
         this.smoother.setInput(stringTable[9], this.subjectIndicator);
         this.smoother.setParam(stringTable[13], this.mSmoothWhat);
         this.plotter.setInput(stringTable[11], this.smoother);
      }

      this.plotter.setParam(stringTable[10], this.mCenter ? 1.0D : 0.0D);
      this.plotter.setParam(stringTable[8], Math.max(this.mDuration, 1));
      this.plotter.setParam(stringTable[12], this.mSmoothHow);
   }

   @Override
   public void updateWindow(ParamsChartWindow window) {
      boolean flag = ParamsInd.sEnabled;
      String smoothing = "";
      // The smoothing suffix appears under the same conditions that chain the smoother in
      // attachToTab.
      if (flag || (this.mSmoothWhat != -1 && this.subjectIndicator instanceof zenvolio.indicator.IndicatorSource)) {
         smoothing = new StringBuilder("").append(describeChartType(this.mSmoothWhat)).toString();
      }

      // For example, duration 50 with no smoothing gives "50" followed by the subject description.
      String label = this.mDuration + smoothing + "" + describe(window, this.mSubjectId);
      String text = SynevioLocales.getText(this.mSmoothHow == 2.0D ? stringTable[5] : stringTable[2]);
      // The format string depends on mCenter; the text chosen above and the label fill its two
      // arguments.
      this.mIndName = SynevioLocales.getTextWithArgs(this.mCenter ? stringTable[3] : stringTable[4], new Object[]{text, label});
      super.updateWindow(window);
   }

   @Override
   public void setChartNum(int num) {
      super.setChartNum(num);
   }

   @Override
   public void detachFromTab(ParamsChartTab tab) {
      // Clearing the series before rebuilding leaves nothing from the old tab.
      this.mSeries = new PlotSettings[0];
      this.updateForTab(tab);
   }

   @Override
   public void updateForTab(ParamsChartTab tab) {
      // Called twice: the first call names the indicator before wiring; the second runs after
      // attachToTab has resolved subjectIndicator, which the smoothing suffix depends on.
      this.updateWindow(tab.mPCW);
      this.attachToTab(tab);
      this.updateWindow(tab.mPCW);
      // With no resolved subject no line is drawn; otherwise a single line shows the plotter
      // output in mBarColor.
      if (!ParamsInd.sEnabled && this.subjectIndicator == null) {
         this.mLabels = new ChartLine[0];
      } else {
         this.mLabels = new ChartLine[1];
         ChartLine line = new ChartLine(this.plotter, this.mBarColor, this.mBarColor, 1, this.mIndName);
         line.lineWidth = this.mBarWidth;
         line.subjectId = this.mSubjectId;
         this.mLabels[0] = line;
      }
   }

   @Override
   public ParamsInputPanel createInputPanel(ParamsChartWindow window, ParamsChartTab tab, ChartContext context) {
      return new SmaSettingsPanel(window, tab, this);
   }

   @Override
   public boolean startsWithId(String id, Collection<String> collection) {
      boolean found = super.startsWithId(id, collection);
      // A matching indicator also reports its subject id, so dependents are collected together
      // with it.
      if (!ParamsInd.sEnabled && found) {
         collection.add(this.mSubjectId);
      }

      return found;
   }

   @Override
   public void collectMap(HashMap<String, String> map) {
      // Remaps the subject id through the map; an id that is not in the map is left unchanged.
      String replacement = map.get(this.mSubjectId);
      if (replacement != null) {
         this.mSubjectId = replacement;
      }

   }

   @Override
   public void collectEntries(HashMap<String, String> map, Class<?> type) {
      super.collectEntries(map, type);
      if (!ParamsInd.sEnabled && type.isAssignableFrom(zenvolio.indicator.ExponentialMovingAverage.class)) {
         // The key mId + stringTable[1] must match the one findIndicator compares against, so the
         // name listed here leads back to the plotter.
         map.put(new StringBuilder(String.valueOf(this.mId)).append(stringTable[1]).toString(), this.mIndName);
      }

   }

   @Override
   public zenvolio.indicator.Indicator findIndicator(String id) {
      zenvolio.indicator.Indicator found = super.findIndicator(id);
      if (!ParamsInd.sEnabled && found == null) {
         // Only that exact key returns the plotter; any other unmatched id yields null.
         if (id.equals(new StringBuilder(String.valueOf(this.mId)).append(stringTable[1]).toString())) {
            return this.plotter;
         }
         return null;
      }

      return found;
   }

   @Override
   public void writeExternal(ObjectOutput output) throws IOException {
      super.writeExternal(output);
      // Format version 3; the fields after it must be read back by readExternal in the same order.
      output.writeLong(3L);
      output.writeInt(this.mDuration);
      output.writeDouble(this.mSmoothHow);
      output.writeInt(this.mSmoothWhat);
      output.writeBoolean(this.mCenter);
      output.writeObject(this.mBarColor);
      output.writeInt(this.mBarWidth);
      output.writeUTF(this.mSubjectId);
   }

   @Override
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      boolean flag = ParamsInd.sEnabled;
      super.readExternal(input);
      long version = input.readLong();
      if (!flag) {
         // Streams newer than version 3 are rejected rather than misread.
         if (version > 3L) {
            throw new IOException(stringTable[0]);
         }

         if (version >= 1L) {
            this.mDuration = input.readInt();
            this.mSmoothHow = input.readDouble();
            this.mSmoothWhat = input.readInt();
            this.mCenter = input.readBoolean();
            this.mBarColor = (Color) input.readObject();
            this.mBarWidth = input.readInt();
         }
      }

      // The subject id exists only from version 3; older streams keep whatever mSubjectId already
      // holds.
      if (version >= 3L) {
         this.mSubjectId = input.readUTF();
      }

   }
}
