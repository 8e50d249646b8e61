/*
 * Holds the shared state of one chart indicator's parameters (display name, id, chart number,
 * owning tab, label lines and plot series) and the operations that subclasses build on.
 * Construction runs reset, then the subclass hook onInit, then copies the name onto the first
 * series' label; copy and duplicate clone that state, and duplicate gives the clone a fresh id.
 * Other methods find indicators among the labels and series points, keep names unique within a
 * tab, build a tree of entries, and read and write the name, chart number and id through a
 * versioned external form.
 */
package zenvolio.fast;

import synevio.types.TimeStuff;
import synevio.types.Utils;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class ParamsInd implements Externalizable, AppContext2.Entry {

   private static final long serialVersionUID = 1L;
   public String mIndName;
   public String mId;
   /**
    * Set to -1 by reset; describeChartType handles -1, 0, 1 and 2.
    */
   public int mChartNum;
   public ParamsChartTab mPct;
   public transient ChartLine[] mLabels;
   /**
    * May hold null slots; every loop over it skips them, and series index positions count the null
    * slots too.
    */
   public transient PlotSettings[] mSeries;
   protected static int sIdCounter;
   protected static double sBaseTime;
   public static boolean sEnabled;
   /**
    * Filled once in the static initializer; each entry is looked up by a fixed index elsewhere in
    * the class.
    */
   private static final String[] sStrings;

   static {
      String[] strings = new String[11];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      strings[3] = decode("");
      strings[4] = decode("");
      strings[5] = decode("");
      strings[6] = decode("");
      strings[7] = decode("");
      strings[8] = decode("");
      strings[9] = decode("");
      strings[10] = decode("");
      sStrings = strings;
      sIdCounter = 1;
      sBaseTime = TimeStuff.dateToMillis(2002, 3, 15, 0, 0, 0, 0, null);
   }

   // XORs each character with a five-value repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 114;
            break;
         case 1:
            key = 125;
            break;
         case 2:
            key = 80;
            break;
         case 3:
            key = 110;
            break;
         default:
            key = 57;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * reset runs first so the arrays exist, empty, before onInit; the null check then covers a
    * subclass that leaves mSeries empty or its first slot unset.
    */
   public ParamsInd() {
      reset();
      onInit();
      this.mIndName = sStrings[3];
      if (this.mSeries.length > 0 && this.mSeries[0] != null) {
         this.mSeries[0].label = this.mIndName;
      }
   }

   /**
    * copyFrom overwrites the id that reset just generated, so the new object keeps the other's id;
    * the name is assigned again after onInit so the copy ends with the other's name.
    */
   public ParamsInd(ParamsInd other) {
      this.reset();
      this.copyFrom(other);
      this.onInit();
      this.mIndName = other.mIndName;
      if (this.mSeries.length > 0 && this.mSeries[0] != null) {
         this.mSeries[0].label = this.mIndName;
      }
   }

   /**
    * The middle part is the count of whole five-minute intervals since sBaseTime: 3,000,000 ms
    * later gives 3,000,000 / 60000 / 5 = 10. With a counter of 7 the result is the prefix followed
    * by "107", since the parts are joined with no separator. The static counter rises on each
    * call.
    */
   public static String generateId() {
      return sStrings[1] + (int)((Utils.now() - sBaseTime) / 60000.0D / 5.0D) + "" + sIdCounter++;
   }

   public void reset() {
      this.mIndName = sStrings[2];
      this.mChartNum = -1;
      this.mLabels = new ChartLine[0];
      this.mSeries = new PlotSettings[0];
      this.assignId();
   }

   public void assignId() {
      this.mId = generateId();
   }

   public void onAttach(ParamsChartWindow window, ParamsChartTab tab) {
   }

   /**
    * Labels and non-null series are rebuilt through their copy constructors, and null series slots
    * stay null; the owning tab is shared by reference.
    */
   public void copyFrom(ParamsInd other) {
      this.mId = other.mId;
      this.mIndName = other.mIndName;
      this.mChartNum = other.mChartNum;

      this.mLabels = new ChartLine[other.mLabels.length];
      for (int i = 0; i < this.mLabels.length; ++i) {
         this.mLabels[i] = new ChartLine(other.mLabels[i]);
      }

      this.mSeries = new PlotSettings[other.mSeries.length];
      for (int i = 0; i < this.mSeries.length; ++i) {
         if (other.mSeries[i] == null) {
            this.mSeries[i] = null;
         } else {
            this.mSeries[i] = new PlotSettings(other.mSeries[i], true);
         }
      }

      this.mPct = other.mPct;
   }

   public abstract ParamsInd copy();

   /**
    * Copies through the subclass's copy() and then replaces the copied id, so the result differs
    * from this one by id.
    */
   public ParamsInd duplicate() {
      ParamsInd result = this.copy();
      result.assignId();
      return result;
   }

   public abstract String getBaseName();

   public String getKey() {
      this.getBaseName().replace(" ", "");
      return this.getBaseName().toUpperCase();
   }

   public boolean isCustom() {
      return false;
   }

   public void setChartNum(int mChartNum) {
      this.mChartNum = mChartNum;
   }

   public void onInit() {
   }

   // Appends a numeric suffix until the name is unique within the owning tab (at most 1000 tries).
   public void ensureUniqueName(ParamsChartWindow window) {
      // The owning tab is the first tab whose mPSI holds this exact object; if none does, the name
      // is left unchanged.
      ParamsChartTab owner = null;
      Iterator tabs = window.mTabs.iterator();

      search:
      while (tabs.hasNext()) {
         ParamsChartTab tab = (ParamsChartTab) tabs.next();
         Iterator inds = tab.mPSI.iterator();
         while (inds.hasNext()) {
            if ((ParamsInd) inds.next() == this) {
               owner = tab;
               break search;
            }
         }
      }

      if (owner == null) {
         return;
      }

      boolean taken = true;
      String name = "";

      // Suffixes start at 2: "X" is tried first, then "X" plus the separator and 2, then 3. If all
      // 1000 tries are taken, the last candidate (suffix 1000) is kept anyway.
      for (int attempt = 0; taken && attempt < 1000; ++attempt) {
         name = attempt == 0 ? this.mIndName : this.mIndName + sStrings[10] + (attempt + 1);
         taken = false;
         Iterator inds = owner.mPSI.iterator();
         while (inds.hasNext()) {
            ParamsInd other = (ParamsInd) inds.next();
            if (other != this && other.mIndName.equals(name)) {
               taken = true;
               break;
            }
         }
      }

      this.mIndName = name;
   }

   /**
    * Expects collectNames to return null or an array of at least three names; the third goes
    * through extractName.
    */
   public String describe(ParamsChartWindow window, String s) {
      String[] names = window.collectNames(s);
      return names == null ? sStrings[9] : "" + this.extractName(names[2]);
   }

   public void updateWindow(ParamsChartWindow window) {
      this.ensureUniqueName(window);
      if (this.mSeries.length > 0 && this.mSeries[0] != null) {
         this.mSeries[0].label = this.mIndName;
      }
   }

   public void setPct(ParamsChartTab mPct) {
      this.mPct = mPct;
   }

   public abstract void attachToTab(ParamsChartTab tab);

   public abstract void detachFromTab(ParamsChartTab tab);

   public abstract void updateForTab(ParamsChartTab tab);

   /**
    * Adds each distinct indicator once, judged by list.contains, and only looks at the first
    * pointCount points of a series.
    */
   public void collectIndicators(List<Indicator> list) {
      for (ChartLine label : this.mLabels) {
         Indicator indicator = label.indicator;
         if (indicator != null && !list.contains(indicator)) {
            list.add(indicator);
         }
      }

      for (PlotSettings series : this.mSeries) {
         if (series != null) {
            for (int i = 0; i < series.pointCount; ++i) {
               ChartLine point = series.points[i];
               if (point != null) {
                  Indicator indicator = point.indicator;
                  if (indicator != null && !list.contains(indicator)) {
                     list.add(indicator);
                  }
               }
            }
         }
      }
   }

   public String getDescription() {
      return "";
   }

   public void collectEntries(HashMap<String, String> map, Class<?> type) {
   }

   public boolean startsWithId(String s, Collection<String> collection) {
      return s.startsWith(this.mId + "");
   }

   public Indicator findIndicator(String key) {
      return null;
   }

   /**
    * Tries each key that collectEntries adds and compares findIndicator's result by identity. With
    * the base versions of both methods the map is empty and the result is null.
    */
   public String findKey(Indicator indicator) {
      HashMap<String, String> map = new HashMap<>();
      this.collectEntries(map, Indicator.class);
      Iterator<String> keys = map.keySet().iterator();

      while (keys.hasNext()) {
         String key = keys.next();
         if (this.findIndicator(key) == indicator) {
            return key;
         }
      }

      return null;
   }

   public void collectMap(HashMap<String, String> map) {
   }

   public DefaultMutableTreeNode buildTree(DefaultMutableTreeNode parent, Class<?> type) {
      HashMap<String, String> map = new HashMap<>();
      this.collectEntries(map, type);
      DefaultMutableTreeNode group = new DefaultMutableTreeNode(this.mIndName);
      // The TreeSet orders the items by ListItem's own ordering and drops any item that orders
      // equal to one already present.
      TreeSet<ListItem> items = new TreeSet<>();

      for (Map.Entry<String, String> entry : map.entrySet()) {
         String value = entry.getValue();
         if (value.length() > 0 && value.charAt(0) == '.') {
            value = value.substring(1);
         }
         items.add(new ListItem(entry.getKey(), value));
      }

      for (ListItem item : items) {
         group.add(new DefaultMutableTreeNode(item));
      }

      // A group with a single child is flattened into the parent.
      if (!group.isLeaf()) {
         if (group.getChildCount() == 1) {
            parent.add(group.getFirstLeaf());
         } else {
            parent.add(group);
         }
      }

      return parent;
   }

   public abstract ParamsInputPanel createInputPanel(ParamsChartWindow window, ParamsChartTab tab, ChartContext context);

   /**
    * Only the name, chart number and id are written, after version 4; labels, series and the tab
    * are not part of the stream.
    */
   @Override
   public void writeExternal(ObjectOutput output) throws IOException {
      output.writeLong(4L);
      output.writeObject(this.mIndName);
      output.writeInt(this.mChartNum);
      output.writeUTF(this.mId);
   }

   @Override
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      long version = input.readLong();

      // Streams newer than version 4 are refused. Version 0 reads no fields, and versions below 3
      // carry no id, so a new one is generated at the end.
      if (version > 4L) {
         throw new IOException(sStrings[0]);
      }

      if (version >= 1L) {
         this.mIndName = (String) input.readObject();
         this.mChartNum = input.readInt();
         if (version <= 3L) {
            // Older versions stored a component object that is read and discarded.
            ComponentOfParamsInd legacyComponent = (ComponentOfParamsInd) input.readObject();
         }
      }

      if (version >= 3L) {
         this.mId = input.readUTF();
         return;
      }

      this.assignId();
   }

   /**
    * Any type other than -1, 0, 1 or 2 passes an empty key to the lookup.
    */
   public static String describeChartType(int type) {
      String key = "";
      if (type == -1) {
         key = sStrings[7];
      } else if (type == 0) {
         key = sStrings[6];
      } else if (type == 1) {
         key = sStrings[4];
      } else if (type == 2) {
         key = sStrings[8];
      }

      return SynevioLocales.getText2(sStrings[5], key);
   }

   // Cuts the text at the first space and first '(' and drops a leading '.'.
   public String extractName(String s) {
      // For example "Abc(14) extra" is cut at the space to "Abc(14)", then at '(' to "Abc"; ".Ma"
      // becomes "Ma".
      int end = s.indexOf(' ');
      if (end == -1) {
         end = s.length();
      }

      String name = s.substring(0, end);
      int paren = name.indexOf('(');
      if (paren != -1) {
         name = name.substring(0, paren);
      }

      if (name.length() > 0 && name.charAt(0) == '.') {
         name = name.substring(1);
      }

      return name;
   }

   /**
    * The tab's lookup is used when a tab is given; the window's lookup is used only when the tab
    * is null.
    */
   public static Indicator resolveIndicator(ParamsChartWindow window, ParamsChartTab tab, String s) {
      return tab == null ? window.findIndicator(s) : tab.findIndicator(s);
   }

   // Returns -1 for a match among the labels, the series index for a match in a series, or -999 if absent.
   public int indexOfIndicator(ParamsChartTab tab, Indicator indicator) {
      // Entries of type 5 are never counted as matches, in labels or in series points.
      for (ChartLine label : this.mLabels) {
         if (label.type != 5 && label.indicator != null && label.indicator == indicator) {
            return -1;
         }
      }

      // Starts at -1 and rises before each slot, so null slots still advance it and the returned
      // value is the slot's position in mSeries.
      int index = -1;
      for (PlotSettings series : this.mSeries) {
         ++index;
         if (series == null) {
            continue;
         }
         for (int i = 0; i < series.pointCount; ++i) {
            ChartLine point = series.points[i];
            if (point != null && point.type != 5 && point.indicator != null && point.indicator == indicator) {
               return index;
            }
         }
      }

      return -999;
   }

   /**
    * Returns this indicator when the label's indicator appears anywhere in its labels or series,
    * so that the caller gets the indicator that owns the label.
    */
   public ParamsInd acceptLabel(ChartLine label) {
      return label.indicator == null ? null : (this.indexOfIndicator(this.mPct, label.indicator) == -999 ? null : this);
   }

   // True if the group is one of the series or a series has exactly the same points.
   public boolean containsGroup(PlotSettings group) {
      for (int i = 0; i < this.mSeries.length; ++i) {
         PlotSettings series = this.mSeries[i];
         if (series == null) {
            continue;
         }
         if (series == group) {
            return true;
         }
         // Groups with no points can only match by identity; otherwise the first pointCount points
         // are compared pair by pair by identity.
         if (series.pointCount != group.pointCount || group.pointCount <= 0) {
            continue;
         }

         boolean same = true;
         for (int j = 0; j < group.pointCount; ++j) {
            if (group.points[j] != series.points[j]) {
               same = false;
               break;
            }
         }
         if (same) {
            return true;
         }
      }

      return false;
   }
}
