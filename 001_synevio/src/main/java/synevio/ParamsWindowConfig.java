/*
 * Holds the saved settings of a parameters window: a spacing value and a list of table column
 * descriptors, which the constructor builds from ColumnKind. copyFrom deep-copies both from
 * another config. writeExternal and readExternal persist them after the superclass state, behind a
 * stream version number. createComponent passes the config to PositionsFrame to display.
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
import java.util.List;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

public class ParamsWindowConfig extends ParamsWindow implements Externalizable
{
   private static final long serialVersionUID = 1l;
   int spacing = 125;
   List<PersistentTableColumn> items = new ArrayList<PersistentTableColumn>();
   
   private static String defaultName;
   private static final String versionMessage;
   
   static
   {
      versionMessage = decode("");
      defaultName = decode("");
   }
   
   // Strings are stored XOR-masked with a repeating five-value key
   private static String decode(String s)
   {
      char[] chars = s.toCharArray();
      int i = 0;
      while (i < chars.length) {
         int key;
         switch(i % 5)
         {
            case 0:
               key = 58;
               break;
            case 1:
               key = 79;
               break;
            case 2:
               key = 84;
               break;
            case 3:
               key = 92;
               break;
            default:
               key = 126;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         i++;
      }
      return new String(chars).intern();
   }
   
   static private Dimension sizeOrDefault(Dimension dim)
   {
      // A null size falls back to 688 by 400; otherwise a new copy is returned so the window never
      // shares the caller's Dimension object.
      return dim==null ? new Dimension(688, 400) : new Dimension(dim);
   }
   
   public ParamsWindowConfig()
   {
      this("", new Point(0, 0), new Dimension(688, 280), false);
   }
   
   public ParamsWindowConfig(final String title,
         final Point pos, final Dimension size,
         final boolean locMax)
   {
      // sizeOrDefault is called twice, so the two size arguments are distinct objects; pos==null
      // is passed as its own flag.
      super(title, sizeOrDefault(size),
            pos, locMax, false, false, true, true,
            (pos==null), true, false, true, pos, sizeOrDefault(size), true, true, true, true);
      items = buildItems();
   }
   
   public ArrayList<PersistentTableColumn> buildItems()
   {
      ArrayList<PersistentTableColumn> out = new ArrayList<PersistentTableColumn>();
      
      // Adds one column per ColumnKind constant in declaration order, using its ordinal for both
      // index arguments, so the first kind gets 0 and 0.
      for(ColumnKind ck: ColumnKind.values())
      {
         out.add(new PersistentTableColumn(
               ck.label, defaultName, ck.ordinal(), ck.ordinal(),
               ck.width, ck.visible, ck.editable));
      }
      return out;
   }
   
   public ChangeMode[] getChangeModes()
   {
      final ChangeMode d = ChangeMode.DONT;
      final ChangeMode c = ChangeMode.CHANGES;
      // Thirteen entries; only positions 9, 10 and 11 are CHANGES.
      return new ChangeMode[] {d, d, d, d, d, d, d, d, d, c, c, c, d};
   }

   @Override
   public void copyFrom(ParamsWindow o)
   {
      super.copyFrom(o);
      if(o instanceof ParamsWindowConfig)
      {
         ParamsWindowConfig other = (ParamsWindowConfig)o;
         this.spacing = other.spacing;
         // Columns are copied one by one through the copy constructor, so later edits to either
         // config do not reach the other; a source that is only a ParamsWindow leaves spacing and
         // items untouched.
         items.clear();
         for(PersistentTableColumn item : other.items)
         {
            items.add(new PersistentTableColumn(item));
         }
      }
   }

   @Override
   public Component createComponent(final JFrame parent, final ParamsWindow pattern)
   {
      // The pattern must be a ParamsWindowConfig or the cast throws ClassCastException.
      PositionsFrame.showWithState((ParamsWindowConfig)pattern);
      return PositionsFrame.instance;
   }
   
   @Override
   public void writeExternal(ObjectOutput out) throws IOException
   {
      // stream format version
      out.writeLong(4l);
      super.writeExternal(out);
      out.writeInt(spacing);
      out.writeInt(items.size());
      // Sorting is done in place, so saving also reorders this config's live column list.
      Collections.sort(items);
      for(PersistentTableColumn item : items)
      {
         out.writeObject(item);
      }
   }

   @Override
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
   {
      boolean v4 = false;
      long u = in.readLong();
      // Versions above 4 are rejected; a version 1 stream holds only spacing, so superclass state
      // and columns keep their current values.
      if(u>4l)
      {
         throw new IOException(versionMessage);
      }
      if(u>=2l)
      {
         super.readExternal(in);
      }
      spacing = in.readInt();
      if(u>=4l)
      {
         v4 = true;
      }
      if(u>=3l)
      {
         items.clear();
         int items = in.readInt();
         for(int i=0; i<items; i++)
         {
            PersistentTableColumn item = (PersistentTableColumn)in.readObject();
            // Columns from streams older than version 4 get their header key reset to defaultName.
            if(!v4)
            {
               item.setHeaderKey(defaultName);
            }
            this.items.add(item);
         }
      }
   }
}
