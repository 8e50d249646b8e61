/*
 * Holds what a chart tab needs to draw: colors, font, the list of indicators that feed it, and an
 * array of plot groups with their points. applyParams rebuilds this state from a ParamsChartTab.
 * It makes one group per displayed component, attaches each ParamsInd label point to the group
 * that draws the indicator the point names, refills the indicator list and then re-collects the
 * quote callbacks from it. isChanged reports true until saveSnapshot has recorded each indicator's
 * state id and none has moved since. After dispose the lists, groups and font are null.
 */
package zenvolio.gui;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import zenvolio.fast.AppContext2;
import zenvolio.fast.ComponentOfParamsInd;
import zenvolio.fast.ParamsChartTab;
import zenvolio.fast.ParamsInd;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorSource;
import zenvolio.quotes.IndicatorCallback;

public class ChartSeriesModel {
   private static final long serialVersionUID = 1L;
   public ParamsChartTab params;
   /**
    * Only the first groupCount entries are live; later slots may still hold groups from an earlier
    * applyParams. The constructors fix capacity at 20.
    */
   public PlotSettings[] groups;
   public int groupCount;
   public Indicator indicator;
   public String title;
   public Color borderColor;
   public Color cursorColor;
   public Color cursorIndColor;
   public Color textColor;
   public Color titleColor;
   public int fieldK;
   public int fieldL;
   public int fieldM;
   public int fieldN;
   public int selectedIndex;
   public int lastIndex;
   public int precision;
   public int fieldR;
   public int fieldS;
   public int fieldT;
   public int fieldU;
   public int fieldV;
   public double minValue;
   public double maxValue;
   public Font font;
   public Color gridColor;
   public int gridlineType;
   public int crosshairType;
   /**
    * Locked on its own monitor in collectQuotes and dispose; its order matters because snapshot is
    * compared position by position.
    */
   public List<Indicator> indicators;
   /**
    * State id of each entry in indicators, in list order, as of the last saveSnapshot; null until
    * then.
    */
   public int[] snapshot;
   public boolean dirty;
   /**
    * Replaced as a whole by rebuildQuotes rather than edited in place.
    */
   public List<IndicatorCallback> quotes;
   /**
    * Decoded once at class load: entry 0 is the subject name that sends a point to the main group,
    * entry 1 the property key read for the title.
    */
   private static final String[] stringTable = { decode(""), decode("") };

   // Reverses the XOR obfuscation applied to the string constants
   private static String decode(String encoded) {
      // Each char is XORed with one of five keys chosen by its position modulo 5, so the same call
      // applied twice gives back the input; the result is interned.
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 39;
            break;
         case 1:
            key = 122;
            break;
         case 2:
            key = 105;
            break;
         case 3:
            key = 127;
            break;
         default:
            key = 60;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * Empty model with no main indicator and no params; passes 12 to getFont and uses black text,
    * where the indicator constructors pass 11 and use white.
    */
   public ChartSeriesModel() {
      this.groups = new PlotSettings[20];
      this.groupCount = 0;
      this.indicators = new LinkedList();
      this.font = AppContext2.getInstance().getFont(0, 12);
      this.borderColor = new Color(213, 214, 217);
      this.cursorColor = Color.YELLOW;
      this.cursorIndColor = Color.YELLOW;
      this.textColor = Color.BLACK;
      this.titleColor = Color.WHITE;
      this.gridColor = Color.LIGHT_GRAY;
      this.gridlineType = 1;
      this.crosshairType = 0;
      this.fieldK = 0;
      this.fieldL = 0;
      this.selectedIndex = -1;
      this.lastIndex = -1;
      this.precision = 3;
      this.fieldR = 0;
      this.fieldS = 0;
      this.fieldT = 0;
      this.fieldU = 0;
      this.fieldV = 0;
      this.minValue = 0.0D;
      this.maxValue = 0.0D;
      this.dirty = false;
   }

   /**
    * Delegates with the third and fourth slots null, so at most two indicators are listed.
    */
   public ChartSeriesModel(Indicator first, Indicator second, Indicator mainIndicator) {
      this(first, second, (Indicator)null, (Indicator)null, mainIndicator);
   }

   /**
    * mainIndicator becomes indicator but is listed only if it is also passed as one of the first
    * four arguments.
    */
   public ChartSeriesModel(Indicator first, Indicator second, Indicator third, Indicator fourth, Indicator mainIndicator) {
      this.indicator = mainIndicator;
      this.groups = new PlotSettings[20];
      this.groupCount = 0;
      this.indicators = new LinkedList();
      this.font = AppContext2.getInstance().getFont(0, 11);
      this.borderColor = new Color(213, 214, 217);
      this.cursorColor = Color.YELLOW;
      this.cursorIndColor = Color.YELLOW;
      this.textColor = Color.WHITE;
      this.titleColor = Color.WHITE;
      this.gridColor = Color.LIGHT_GRAY;
      this.gridlineType = 1;
      this.crosshairType = 0;
      this.fieldK = 0;
      this.fieldL = 0;
      this.selectedIndex = -1;
      this.lastIndex = -1;
      this.precision = 3;
      this.fieldR = 0;
      this.fieldS = 0;
      this.fieldT = 0;
      this.fieldU = 0;
      this.fieldV = 0;
      this.minValue = 0.0D;
      this.maxValue = 0.0D;
      this.dirty = false;

      // Null arguments are skipped, so the list holds the non-null ones in argument order.
      if(first != null) {
         this.indicators.add(first);
      }

      if(second != null) {
         this.indicators.add(second);
      }

      if(third != null) {
         this.indicators.add(third);
      }

      if(fourth != null) {
         this.indicators.add(fourth);
      }

   }

   /**
    * The main indicator is listed here only briefly, because applyParams clears the list and
    * refills it from the params.
    */
   public ChartSeriesModel(ParamsChartTab params) {
      this(params.mPIM.indicator, (Indicator)null, params.mPIM.indicator);
      this.params = params;
      this.applyParams();
   }

   /**
    * Needs params set; each call rebuilds groups, points, indicators and quotes from scratch.
    */
   public void applyParams() {
      this.indicator = this.params.mPIM.indicator;
      this.title = this.params.mTitle;
      this.textColor = this.params.mTextColor;
      this.titleColor = this.params.mTextColor;
      this.cursorColor = this.params.mCursorColor;
      this.gridColor = this.params.mGridlineColor;
      this.gridlineType = this.params.mGridlineType;
      this.crosshairType = this.params.mPCW.mCrosshairType;
      this.cursorIndColor = this.params.mCursorIndColor;
      // Clearing first keeps repeated calls from appending duplicates, and resetting groupCount
      // makes groups be overwritten from index 0.
      this.indicators.clear();
      this.groupCount = 0;
      PlotSettings mainGroup = null;
      Iterator displayed = this.params.mDisplayed.iterator();

      while(displayed.hasNext()) {
         ComponentOfParamsInd component = (ComponentOfParamsInd)displayed.next();
         // A component's first entry tells its ParamsInd the group index at which its groups
         // begin.
         if(component.mComponentNum == 0) {
            component.mPI.setChartNum(this.groupCount);
         }

         PlotSettings source = component.mPI.mSeries[component.mComponentNum];
         PlotSettings group = new PlotSettings(source, false);
         this.groups[this.groupCount] = group;
         ++this.groupCount;
         // mainGroup is the first group of the params' main indicator; it stays null if that
         // indicator is not displayed.
         if(component.mPI == this.params.mPIM && component.mComponentNum == 0) {
            mainGroup = group;
         }
      }

      // Maps each indicator already carried by a point to that point's group; if an indicator
      // appears in two groups, the later group wins.
      HashMap<Indicator, PlotSettings> groupByIndicator = new HashMap<>();

      for(int i = 0; i < this.groupCount; ++i) {
         PlotSettings group = this.groups[i];

         for(int j = 0; j < group.pointCount; ++j) {
            ChartLine point = group.points[j];
            if(point.indicator != null) {
               groupByIndicator.put(point.indicator, group);
            }
         }
      }

      // Every label point of every ParamsInd, in order; a point leaves this list once placed or
      // once found to have no subject.
      LinkedList<ChartLine> pending = new LinkedList<>();
      Iterator settingsIterator = this.params.mPSI.iterator();

      while(settingsIterator.hasNext()) {
         ParamsInd settings = (ParamsInd)settingsIterator.next();
         ChartLine[] settingsPoints = settings.mLabels;

         for(int i = 0; i < settingsPoints.length; ++i) {
            pending.add(settingsPoints[i]);
         }
      }

      // Reverse lookup from an indicator to the entry name under which a ParamsInd exposes it;
      // entries is reused and cleared for each ParamsInd.
      HashMap<Indicator, String> nameByIndicator = new HashMap<>();
      HashMap entries = new HashMap();
      settingsIterator = this.params.mPSI.iterator();

      while(settingsIterator.hasNext()) {
         ParamsInd settings = (ParamsInd)settingsIterator.next();
         entries.clear();
         settings.collectEntries(entries, Indicator.class);
         Iterator names = entries.keySet().iterator();

         while(names.hasNext()) {
            String name = (String)names.next();
            Indicator found = settings.findIndicator(name);
            if(found != null) {
               nameByIndicator.put(found, name);
            }
         }
      }

      // Joining the two maps gives name to group for each named indicator already drawn in some
      // group.
      HashMap<String, PlotSettings> groupByName = new HashMap<>();

      for(Indicator key : nameByIndicator.keySet()) {
         PlotSettings group = groupByIndicator.get(key);
         if(group != null) {
            groupByName.put(nameByIndicator.get(key), group);
         }
      }

      // Placing a point can make its own name resolvable, so repeat until nothing changes
      boolean changed = true;

      // Example: point A names indicator X drawn in group 2 and itself carries indicator Y, which
      // is known as "y". Placing A maps "y" to group 2, so point B, which names "y" and was
      // skipped earlier in the pass, is placed on the next pass. Each pass that sets changed also
      // removes a point, so the loop ends; points whose name never resolves stay in pending and
      // are dropped.
      while(changed) {
         changed = false;
         Iterator<ChartLine> pendingIterator = pending.iterator();

         while(pendingIterator.hasNext()) {
            ChartLine point = pendingIterator.next();
            if(point.subjectId == null) {
               pendingIterator.remove();
               continue;
            }

            String name = point.subjectId;
            PlotSettings target;
            // The reserved name goes to the main group only when one exists; otherwise it is
            // looked up like any other name.
            if(name.equals(stringTable[0]) && mainGroup != null) {
               target = mainGroup;
            } else {
               target = groupByName.get(name);
            }

            if(target == null) {
               continue;
            }

            // Grows the point array before the write when it is full.
            if(target.pointCount >= target.points.length) {
               target.expandPoints();
            }

            target.points[target.pointCount] = point;
            ++target.pointCount;
            if(point.indicator != null) {
               String pointName = nameByIndicator.get(point.indicator);
               if(pointName != null) {
                  groupByName.put(pointName, target);
                  changed = true;
               }
            }

            pendingIterator.remove();
         }
      }

      // Indicators are refilled only after points are placed, and quotes are then gathered from
      // the new list.
      settingsIterator = this.params.mPSI.iterator();

      while(settingsIterator.hasNext()) {
         ((ParamsInd)settingsIterator.next()).collectIndicators(this.indicators);
      }

      this.rebuildQuotes();

      for(int i = 0; i < this.groupCount; ++i) {
         this.groups[i].backgroundColor = this.params.mBgColor;
      }
   }

   public void refresh() {
      this.applyParams();
   }

   /**
    * Updates title, colors, crosshair type and group backgrounds without rebuilding groups, points
    * or indicators; unlike applyParams it takes titleColor from mTitleColor.
    */
   public void applyColors() {
      this.title = this.params.mTitle;
      this.textColor = this.params.mTextColor;
      this.titleColor = this.params.mTitleColor;
      this.cursorColor = this.params.mCursorColor;
      this.cursorIndColor = this.params.mCursorIndColor;
      this.gridColor = this.params.mGridlineColor;
      this.gridlineType = this.params.mGridlineType;
      this.crosshairType = this.params.mPCW.mCrosshairType;
      int index = 0;

      while(index < this.groupCount) {
         this.groups[index].backgroundColor = this.params.mBgColor;
         ++index;
      }
   }

   /**
    * Builds a fresh list and swaps it in; this method does not modify the previous list.
    */
   public void rebuildQuotes() {
      LinkedList collected = new LinkedList();
      this.collectQuotes(collected);
      this.quotes = collected;
   }

   /**
    * Needs indicator to be non-null, which the no-argument constructor leaves unset.
    */
   public IndicatorSource getIndicatorPanel() {
      return this.indicator.timeline();
   }

   /**
    * Caches the property in title on the first non-null read, so later calls return that value
    * even if the property changes; returns null when indicator is not an IndicatorSource.
    */
   public String getTitle() {
      if(this.title != null) {
         return this.title;
      }

      if(this.indicator instanceof IndicatorSource) {
         this.title = ((IndicatorSource)this.indicator).getProperty(stringTable[1]);
      }

      return this.title;
   }

   /**
    * Unlike getTitle, ignores title and reads the property on each call; returns an empty string
    * when indicator is not an IndicatorSource.
    */
   public String getDisplayTitle() {
      Indicator current = this.indicator;
      if(!(current instanceof IndicatorSource)) {
         return "";
      }

      return ((IndicatorSource)current).getProperty(stringTable[1]);
   }

   /**
    * Each indicator appends its own callbacks to target in list order while the list is locked.
    */
   public void collectQuotes(List<IndicatorCallback> target) {
      synchronized(this.indicators) {
         Iterator iterator = this.indicators.iterator();

         while(iterator.hasNext()) {
            ((Indicator)iterator.next()).collectQuotes(target);
         }
      }
   }

   /**
    * Releases every indicator before clearing the list, then nulls indicators, groups, font and
    * quotes.
    */
   public void dispose() {
      synchronized(this.indicators) {
         Iterator iterator = this.indicators.iterator();

         while(iterator.hasNext()) {
            ((Indicator)iterator.next()).release();
         }

         this.indicators.clear();
         this.indicators = null;
         this.groups = null;
         this.groupCount = 0;
         this.font = null;
         this.quotes.clear();
         this.quotes = null;
      }
   }

   /**
    * True when no snapshot exists, when the indicator count differs, or when any state id differs
    * from the one saved at the same position. Example: snapshot [4, 7] against current ids [4, 8]
    * returns true at index 1.
    */
   public boolean isChanged() {
      if(this.snapshot == null) {
         return true;
      }

      if(this.snapshot.length != this.indicators.size()) {
         return true;
      }

      Iterator iterator = this.indicators.iterator();
      int length = this.snapshot.length;

      for(int index = 0; index < length; ++index) {
         Indicator current = (Indicator)iterator.next();
         if(this.snapshot[index] != current.getStateId()) {
            return true;
         }
      }

      assert !iterator.hasNext();
      return false;
   }

   /**
    * Reallocates only when the size changed, then writes current state ids in list order;
    * isChanged then returns false until a state id or the list changes.
    */
   public void saveSnapshot() {
      if(this.snapshot == null || this.snapshot.length != this.indicators.size()) {
         this.snapshot = new int[this.indicators.size()];
      }

      Iterator iterator = this.indicators.iterator();
      int length = this.snapshot.length;

      for(int index = 0; index < length; ++index) {
         Indicator current = (Indicator)iterator.next();
         this.snapshot[index] = current.getStateId();
      }

      assert !iterator.hasNext();
   }
}
