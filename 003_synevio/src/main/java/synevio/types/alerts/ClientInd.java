/*
 * Stores a numbered series of values, with a timestamp for each index. The newest index stays
 * provisional until a final write for it arrives. Writers call set with consecutive indices: the
 * first call fixes baseIndex, and later calls either append or overwrite, with set reporting
 * whether anything changed. Once the buffer exceeds twice minSize, the oldest minSize entries are
 * dropped and baseIndex moves forward, so older indices read as the invalid value. The value type
 * chosen in a constructor supplies that invalid value and the equality and validity tests.
 */
package synevio.types.alerts;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClientInd
{
  /**
   * Made unique per instance by a fixed prefix plus the next value of the shared idGen counter.
   */
  protected String id = strings[0]+(idGen.incrementAndGet());
  protected String idForUpdate;
  protected int lastFinalizedIndex;

  /** Index of the newest value; the indicator is provisional while lastIndex > lastFinalizedIndex */
  protected int lastIndex;
  /**
   * Absolute index held at list position 0; vals and dates are addressed as index-baseIndex.
   */
  protected int baseIndex;
  /**
   * Trim unit for the retained window: the lists grow to 2*minSize entries before minSize of them
   * are dropped.
   */
  protected int minSize;
  public static int MaxMinSize = 10000;
  public static int DefaultMinSize = MaxMinSize;
  protected ArrayList<Object> vals = new ArrayList<Object>();
  protected ArrayList<Long> dates = new ArrayList<Long>();

  /** valType: Initialized in constructor */
  protected ReactiveTypeInfoGeneric valType;

  /**
   * Added to lastIndex by getLastKnownIndex; nothing else here reads it.
   */
  protected int lag;
  protected Object invalidVal;
  
  static AtomicLong idGen = new AtomicLong();

  static public Logger logger = LogManager.getLogger(ClientInd.class.getSimpleName());    

  public ClientInd()
  {
    lastIndex = -1;
    lastFinalizedIndex = -1;
    lag = 0;
    minSize = DefaultMinSize;
  }

  public ClientInd(Class<?> t)
  {
    this();
    valType = ReactiveTypeInfo.getTypeInfo(t);
    invalidVal = valType.getInvalid();
  }
  
  public ClientInd(String tn)
  {
    this();
    // Two incoming type names are mapped to one name, and a third to another, before the lookup by
    // simple class name; any other name is looked up as given.
    if(tn.equals(strings[4])) tn = strings[3];
    else if(tn.equals(strings[5])) tn = strings[3];
    else if(tn.equals(strings[2])) tn = strings[1];
    valType = ReactiveTypeInfo.getTypeInfoFromSimpleClassName(tn);
    invalidVal = valType.getInvalid();   
  }

  public Object getInvalid() { return invalidVal;  }

  public Object get(int index)
  {
    synchronized(this)
    {
      // Trimmed indices read as invalidVal, while indices past the stored end make ArrayList throw
      // IndexOutOfBoundsException.
      if(index < baseIndex) return invalidVal;
      return vals.get(index-baseIndex);
    }
  }
  
  public Long getDate(int index)
  {
    synchronized(this)
    {
      if(index < baseIndex) return -876542310L;
      return dates.get(index-baseIndex);
    }
  }

  public boolean set(int index, Object val, Long date)
  {
    // The write counts as provisional only when it rewrites the current provisional last index;
    // any other index is taken as final.
    return set(index, val, date, getProvisional(index));
  }

  public boolean set(int index, Object val, Long date, boolean prov)
  {
    assert(valType.isInstance(val));
    boolean valChanged = false;
    Object o = null;

    synchronized(this)
    {
      // Change in lastIndex status
      if(lastIndex == -1 && index >= 0)
      { // first index for ClientInd
        valChanged = true;
        setBaseIndex(index);
        lastIndex = index-1;
        lastFinalizedIndex = index-1;
      }

      if(index > lastIndex)
      { // New lastIndex
        // Indices may only advance by one, because a skipped index would leave a gap that the list
        // append below cannot fill.
        assert(index == lastIndex+1);
        valChanged = true; // force update
        lastIndex = index;
      }

      // Change in lastFinalizedIndex status
      if(index > lastFinalizedIndex && (!prov))
      {
        // Finalization must also advance in order: with lastFinalizedIndex 4, finalizing index 6
        // trips this assert.
        assert(index == lastFinalizedIndex+1);
        valChanged = true; // force update
        lastFinalizedIndex = index;
      }

      // Change values!
      if(index >= baseIndex)
      {
        assert(index <= baseIndex + vals.size());
        if(index == baseIndex + vals.size())
        {
          vals.add(val);
          dates.add(date);

          // With minSize 10000, adding the 20001st value drops the oldest 10000, leaves 10001
          // entries and raises baseIndex by 10000.
          if(vals.size() > 2*minSize)
          {
            // Maintain min Size
            vals.subList(0, minSize).clear();
            dates.subList(0, minSize).clear();
            baseIndex += minSize;
            if(false)
            {
              // Paranoia:
              o = vals.set(index-baseIndex, val);
              dates.set(index-baseIndex, date);
            }
          }
        }
        else
        {
          // For an overwrite the old value is kept in o, so an identical rewrite of an existing
          // index is reported as no change.
          o = vals.set(index-baseIndex, val);
          dates.set(index-baseIndex, date);
        }
      }
      // o stays null on an append, so every append counts as a change.
      valChanged = valChanged || (o == null) || !valType.equalObject(o, val);
    }

    return valChanged;
  }

  /**
   * The lock is held across the whole loop, so the range is read from one state; if max is below
   * min, the ArrayList constructor throws.
   */
  public synchronized ArrayList<Object> getVals(int min, int max)
  {
    ArrayList<Object> ret = new ArrayList<Object>(max-min);
    for(int i=min;i<max;i++)
      ret.add(get(i));
    return ret;
  }
  public synchronized ArrayList<Long> getDates(int min, int max)
  {
    ArrayList<Long> ret = new ArrayList<Long>(max-min);
    for(int i=min;i<max;i++)
      ret.add(getDate(i));
    return ret;
  }
  
  public double getDouble(int index)
  { return ((Double)get(index)).doubleValue(); }
  
  /**
   * Values are stored as Double; NaN yields the same constant that getDate returns for trimmed
   * indices.
   */
  public long getLong(int index)
  { Double d = (Double)get(index); 
    if(Double.isNaN(d)) return -876542310L;
    return d.longValue(); 
  }
  
  public int getInt(int index)
  { Long d = ((Long)get(index)).longValue(); return d.intValue(); }
  
  public String getString(int index)
  { return ((String)get(index)); }

  /**
   * Counts retained entries, not every entry ever written: with baseIndex 10000 and lastIndex
   * 20000 it returns 10001.
   */
  public synchronized int getSize()
  { if(lastIndex == -1) return 0;
    return lastIndex-baseIndex+1;
  }

  public synchronized int getSizeFinalized()
  { if(lastFinalizedIndex == -1) return 0;
    return lastFinalizedIndex-baseIndex+1;
  }

  public int getLag() { return lag;  }

  public void setLag(int lag)
  { this.lag = lag; }

  public ClientInd setId(String id)
  { this.id = id;
    return this;
  }

  public ClientInd setIdForUpdate(String idForUpdate)
  {
    this.idForUpdate = idForUpdate;
    return this;
  }

  public String getIdForUpdate() { return idForUpdate; }
  public String getId() { return id; }

  public void resetData()
  {
    lastFinalizedIndex = -1;
    lastIndex = -1;
    baseIndex = 0;
    if(vals != null)
    { vals.clear();
      dates.clear();
    }
  }

  public int getMinSize() { return minSize; }

  public void setMinSize(int minSize) {this.minSize = minSize;}

  public synchronized int getLastIndex() { return lastIndex; }

  public synchronized int getLastFinalizedIndex() { return lastFinalizedIndex; }

  public synchronized void setLastFinalizedIndex(int lastFinalizedIndex)
  { this.lastFinalizedIndex = lastFinalizedIndex; }

  public synchronized int getLastKnownIndex() { return getLastIndex()+getLag(); } // just a guess! beware.

  public void setBaseIndex(int baseIndex) { this.baseIndex = baseIndex; }

  public int getBaseIndex() { return baseIndex; }
  
  public synchronized boolean getProvisional()
  { return (lastIndex > lastFinalizedIndex); }

  public boolean getFinalized()
  { return !getProvisional(); }

  public synchronized boolean getProvisional(int index)
  {
    if(index != lastIndex) return false;
    return (lastIndex > lastFinalizedIndex);
  }

  public boolean getFinalized(int index)
  { return !getProvisional(index); }

  public synchronized long getProvisionalTime()
  { if(!getProvisional()) return -876542310L;
    return getDate(getLastIndex());
  }

  public String toString()
  { return getClass().getSimpleName()+""+getId(); }

  public double getLastSyncTime()
  { return 0; }

  /**
   * Checks the barcount indices that end at index, so index 10 with barcount 3 checks 8, 9 and 10;
   * a barcount of zero or less checks nothing and returns true.
   */
  public boolean isValidAt(int index, int barcount)
  { for(int i=index-barcount+1;i<=index;i++)
    if(isInvalid(get(i))) return false;
    return true;
  }

  public boolean isValidAt(int index)
  { return isValid(get(index)); }

  public boolean isInvalidAt(int index, int barcount)
  { for(int i=index-barcount+1;i<=index;i++)
    if(isInvalid(get(i))) return true;
    return false;
  }

  public boolean isInvalidAt(int index)
  { return isInvalid(get(index)); }

  public boolean isValid(Object val)
  {  assert(valType.isInstance(val));
    return !valType.invalid(val);
  }

  public boolean isInvalid(Object val)
  {  assert(valType.isInstance(val));
    return valType.invalid(val);
  }

  public static <T> T defaultTo(T a, T b)
  { if(a == null) return b;
    return a;
  }

  /**
   * Returns the first entry of scale that is at least x, or else the last entry: with {1,5,10},
   * x=7 gives 10 and x=12 also gives 10. An empty scale throws.
   */
  public static int quantizeBigger(int x, int[] scale)
  {
    for(int i : scale) if(i >= x) return i;
    return scale[scale.length-1];
  }  	
  
  private static final String[] strings;
static
{
  // decode the string table
  String str[] = new String[6];
  for(int n=0; n<str.length; n++)
  {
    char[] a0="".toCharArray();
    int i0=0;
    if (a0.length > 0) do
    {
      a0[i0]^=(i0%5)==0?42:(i0%5)==1?37:(i0%5)==2?120:(i0%5)==3?121:22;
      i0++;
    }while(i0<a0.length);
    str[n]=new String(a0).intern();
  }
  strings=str;
}
}
