/*
 * Persistent settings for a parameters window: a name, a layout id, five flags, strategy settings
 * and a list of table columns. Columns exist in two forms, rows (full PersistentColumn objects)
 * and selectedItems (their ColumnSettings), and only selectedItems is serialized. refreshSelection
 * derives selectedItems from rows before writing, and syncRows rebuilds rows from selectedItems
 * after reading, merging them with a fresh set of default columns. copyFrom copies another
 * instance column by column, and createComponent hands the settings to QuotePanel to build the
 * window content.
 */
package synevio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import synevio.autostrategy.StrategyEntry;
import zenvolio.fast.ParamsWindow;

public class ParamsSettings extends ParamsWindow implements Externalizable {
   private static final String[] strings;
   /**
    * Written as the first long of the external form; readExternal reads it and discards it.
    */
   private static final long serialVersionUID = 2L;
   /**
    * Set from TradeWindow.getQuantity() on construction, copied by copyFrom and persisted.
    */
   public int layoutId;
   public String name;
   /**
    * Full column list; transient and never written directly, because writeExternal saves
    * selectedItems instead and readExternal rebuilds this list through syncRows.
    */
   public transient List<PersistentColumn> rows;
   StrategyEntry strategySettings;
   /**
    * Settings objects of the columns in rows, kept in the same order by refreshSelection; this is
    * the form in which columns are serialized.
    */
   public List<ColumnSettings> selectedItems;
   /**
    * The five flags from here down are all copied by copyFrom and written in this order after
    * selectedItems; readExternal reads them back in the same order.
    */
   boolean fillDefaults;
   boolean sorted;
   boolean editable;
   boolean compact;
   boolean locked;

   /**
    * Public no-arg constructor, which Externalizable deserialization calls before readExternal; it
    * uses an empty title, strings[8] as the name and no location or size.
    */
   public ParamsSettings() {
      this("", strings[8], (Point)null, (Dimension)null);
   }

   public ParamsSettings(String title, String name, Point location, Dimension size) {
      // The superclass receives the location itself and, as a separate flag, whether it is null.
      super(title, size, location, true, false, false, false, true, location == null, true, false, true, location, size, true, true, true, true);
      this.name = name;
      // rows must be set before refreshSelection, which reads it, so selectedItems starts as the
      // settings of the default columns.
      this.rows = this.defaultRows();
      this.selectedItems = new ArrayList();
      this.refreshSelection();
      this.layoutId = TradeWindow.getQuantity();
      this.fillDefaults = true;
      this.sorted = true;
      this.editable = true;
      this.compact = false;
      this.locked = false;
      this.strategySettings = new StrategyEntry();
   }

   /**
    * Returns a new list on every call, holding eight default columns with ids 0 to 7 and widths
    * 60, 45, 70, 70, 70, 50, 50 and 50, so callers may modify or drain it.
    */
   public ArrayList<PersistentColumn> defaultRows() {
      final ArrayList columns = new ArrayList();
      columns.add(new PersistentColumn(0, 0, strings[6], 60, true, true, true));
      columns.add(new PersistentColumn(1, 1, strings[3], 45, true, false, false));
      columns.add(new PersistentColumn(2, 2, strings[4], 70, true, true, false));
      columns.add(new PersistentColumn(3, 3, strings[1], 70, false, true, false));
      columns.add(new PersistentColumn(4, 4, strings[5], 70, true, true, false));
      columns.add(new PersistentColumn(5, 5, strings[0], 50, true, true, true));
      columns.add(new PersistentColumn(6, 6, strings[2], 50, false, true, true));
      columns.add(new PersistentColumn(7, 7, strings[7], 50, true, false, true));
      return columns;
   }

   /**
    * Replaces selectedItems with the settings of each column in rows, in row order; the list holds
    * the columns' own settings objects, so later changes to those objects show through it.
    */
   public void refreshSelection() {
      boolean guarded = AppState.guard != 0;
      this.selectedItems.clear();
      Iterator iterator = this.rows.iterator();
      boolean checkNext;
      // checkNext alternates between testing hasNext and adding one element, so each row is
      // visited once and the method returns when rows runs out.
      if (guarded) {
         checkNext = false;
      } else {
         checkNext = true;
      }

      while(true) {
         if (checkNext) {
            if (!iterator.hasNext()) {
               return;
            }

            checkNext = false;
            continue;
         }

         PersistentColumn column = (PersistentColumn)iterator.next();
         this.selectedItems.add(column.settings);
         checkNext = true;
      }
   }

   /**
    * Rebuilds rows from selectedItems: a saved setting is kept only if an unused default column
    * has the same width and name, and that default is then consumed. Unmatched settings are
    * dropped, the remaining defaults are appended, and the list is sorted by PersistentColumn's
    * natural order. Example: a saved column 80 wide whose same-named default is 60 wide is
    * dropped, and the 60-wide default is added instead; a second setting for an already consumed
    * default is dropped too.
    */
   public void syncRows() {
      boolean guarded = AppState.guard != 0;
      this.rows.clear();
      List defaults = this.defaultRows();
      Iterator iterator = this.selectedItems.iterator();
      boolean checkNext;
      if (guarded) {
         checkNext = false;
      } else {
         checkNext = true;
      }

      outer:
      while(true) {
         Object current;
         if (checkNext) {
            if (iterator.hasNext()) {
               checkNext = false;
               continue;
            }

            // All saved settings are handled, so the leftover defaults fill in the missing columns
            // before sorting.
            this.rows.addAll(defaults);
            current = this.rows;
            if (!guarded) {
               Collections.sort((List)current);
               return;
            }
         } else {
            current = iterator.next();
         }

         ColumnSettings settings = (ColumnSettings)current;
         PersistentColumn column = new PersistentColumn(settings);
         Iterator defaultIterator = defaults.iterator();

         while(true) {
            boolean checkDefault;
            if (guarded) {
               checkDefault = false;
            } else {
               checkDefault = true;
            }

            while(true) {
               int result;
               if (checkDefault) {
                  // result doubles as a flag here: 1 while defaults remain, 0 once this setting
                  // has found no match and is skipped.
                  result = defaultIterator.hasNext() ? 1 : 0;
               } else {
                  PersistentColumn candidate = (PersistentColumn)defaultIterator.next();
                  result = candidate.settings.width;
                  if (!guarded) {
                     // A match needs both the same width and the same name.
                     if (result == column.settings.width && candidate.getName().equals(column.getName())) {
                        this.rows.add(column);
                        // Removing the matched default stops a later setting from matching it and
                        // keeps it out of the leftovers appended at the end.
                        defaultIterator.remove();
                        if (!guarded) {
                           if (guarded) {
                              checkDefault = true;
                              continue;
                           }

                           checkNext = true;
                           continue outer;
                        }

                        break;
                     }

                     checkDefault = true;
                     continue;
                  }
               }

               if (result == 0) {
                  checkNext = true;
                  continue outer;
               }

               checkDefault = false;
            }
         }
      }
   }

   /**
    * After the superclass copy, copies all state from another ParamsSettings; for any other
    * ParamsWindow only the superclass part is copied. rows receives what PersistentColumn.copy
    * returns for each source column, and strategySettings is taken through its own copy method.
    */
   @Override
   public void copyFrom(ParamsWindow window) {
      boolean guarded = AppState.guard != 0;
      super.copyFrom(window);
      ParamsWindow source = window;
      if (!guarded) {
         if (!(source instanceof ParamsSettings)) {
            return;
         }

         source = window;
      }

      ParamsSettings other = (ParamsSettings)source;
      this.name = other.name;
      this.rows.clear();
      Iterator iterator = other.rows.iterator();
      boolean checkNext;
      if (guarded) {
         checkNext = false;
      } else {
         checkNext = true;
      }

      while(true) {
         Object current;
         if (checkNext) {
            if (iterator.hasNext()) {
               checkNext = false;
               continue;
            }

            // Runs after every row is copied, so selectedItems matches the new rows.
            this.refreshSelection();
            this.layoutId = other.layoutId;
            this.fillDefaults = other.fillDefaults;
            this.sorted = other.sorted;
            this.editable = other.editable;
            this.compact = other.compact;
            this.locked = other.locked;
            current = this;
            if (!guarded) {
               ((ParamsSettings)current).strategySettings = other.strategySettings.copy();
               return;
            }
         } else {
            current = iterator.next();
         }

         PersistentColumn column = (PersistentColumn)current;
         this.rows.add(column.copy());
         checkNext = true;
      }
   }

   /**
    * Writes the version long, then the superclass state, then this class's fields; readExternal
    * must read them in exactly this order or the stream falls out of step.
    */
   @Override
   public void writeExternal(ObjectOutput output) throws IOException {
      output.writeLong(serialVersionUID);
      super.writeExternal(output);
      // Brings selectedItems in line with rows, because only selectedItems is written.
      this.refreshSelection();
      output.writeUTF(this.name);
      output.writeInt(this.layoutId);
      output.writeObject(this.selectedItems);
      output.writeBoolean(this.fillDefaults);
      output.writeBoolean(this.sorted);
      output.writeBoolean(this.editable);
      output.writeBoolean(this.compact);
      output.writeBoolean(this.locked);
   }

   @Override
   public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
      // The stored version is read and discarded.
      input.readLong();
      super.readExternal(input);
      this.name = input.readUTF();
      this.layoutId = input.readInt();
      this.selectedItems = (List<ColumnSettings>)input.readObject();
      // Must come right after selectedItems is read, since rows is rebuilt from it and merged with
      // the defaults.
      this.syncRows();
      this.fillDefaults = input.readBoolean();
      this.sorted = input.readBoolean();
      this.editable = input.readBoolean();
      this.compact = input.readBoolean();
      this.locked = input.readBoolean();
   }

   @Override
   public Component createComponent(JFrame frame, ParamsWindow window) {
      // The window passed in is cast to ParamsSettings, so it must be one.
      return QuotePanel.create((ParamsSettings)window, frame);
   }

   static {
      // Fills the nine-slot table one slot per outer pass, from slot 0 up to slot 8, and publishes
      // it after the last; entries 0 to 7 feed the default columns and entry 8 is the no-arg
      // constructor's name.
      String[] table = new String[9];
      String[] target = table;
      int index = 0;
      String encoded = "";
      int nextStep = -1;
      decode:
      while (true) {
         int step = nextStep;
         char[] source = encoded.toCharArray();
         int length = source.length;
         int pos = 0;
         int limit = length;
         char[] chars = source;
         int phase;
         if (length == 1) {
            phase = 0;
         } else {
            phase = 1;
         }

         while (true) {
            if (phase == 0) {
               char[] buffer = chars;
               int at = pos;
               while (true) {
                  char c = buffer[at];
                  int key;
                  // Keys rotate by position modulo 5; position 4 gives key 90.
                  switch (pos % 5) {
                     case 0:
                        key = 6;
                        break;
                     case 1:
                        key = 80;
                        break;
                     case 2:
                        key = 46;
                        break;
                     case 3:
                        key = 70;
                        break;
                     default:
                        key = 90;
                        break;
                  }
                  buffer[at] = (char) (c ^ key);
                  pos++;
                  // One character per pass, then back to the length check in phase 1.
                  if ((limit = limit) != 0) {
                     break;
                  }
                  buffer = chars;
                  at = limit;
               }
               phase = 1;
               continue;
            }

            if ((limit = limit) <= pos) {
               String decoded = new String(chars).intern();
               int remaining = limit;
               switch (step) {
                  case 0:
                     target[index] = decoded;
                     target = table;
                     index = 2;
                     encoded = "";
                     nextStep = 1;
                     continue decode;
                  case 1:
                     target[index] = decoded;
                     target = table;
                     index = 3;
                     encoded = "";
                     nextStep = 2;
                     continue decode;
                  case 2:
                     target[index] = decoded;
                     target = table;
                     index = 4;
                     encoded = "";
                     nextStep = 3;
                     continue decode;
                  case 3:
                     target[index] = decoded;
                     target = table;
                     index = 5;
                     encoded = "";
                     nextStep = 4;
                     continue decode;
                  case 4:
                     target[index] = decoded;
                     target = table;
                     index = 6;
                     encoded = "";
                     nextStep = 5;
                     continue decode;
                  case 5:
                     target[index] = decoded;
                     target = table;
                     index = 7;
                     encoded = "";
                     nextStep = 6;
                     continue decode;
                  case 6:
                     target[index] = decoded;
                     target = table;
                     index = 8;
                     encoded = "";
                     nextStep = 7;
                     continue decode;
                  case 7:
                     target[index] = decoded;
                     strings = table;
                     break decode;
                  default:
                     target[index] = decoded;
                     target = table;
                     index = 1;
                     encoded = "";
                     nextStep = 0;
                     continue decode;
               }
            }
            phase = 0;
         }
      }
   }
}
