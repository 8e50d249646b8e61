/*
 * Describes one subscription to an indicator by label, with options for provisional values,
 * sub-indicator subscription, bar count, dates, type and lag. Identity rests on the label alone:
 * equals and hashCode ignore every other field, so hash sets and maps keep one subscription per
 * label. The two comparators order subscriptions by label, ignoring case. Copies made by the copy
 * constructor get their own subDetails map.
 */
package synevio.types.alerts;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class IndSubscription {
  public String indLabel;
  public boolean wantsProvisional;
  public boolean autoSubscribeSubInds;  
  public int maxBars;
  public String datesClone;
  public boolean datesAreDaily;
  public String indType;
  public String indClassName;
  public int lag; 
  public Map<String,Object> subDetails;  // null when empty, otherwise a copy

  public IndSubscription() { }

  /**
   * Leaves dates, type and class name null, datesAreDaily false, lag 0 and subDetails null.
   */
  public IndSubscription(String indLabel, boolean autoSubscribeSubInds, boolean wantsProvisional, int maxBars)
  { this(indLabel, autoSubscribeSubInds, wantsProvisional, maxBars, null, false, null, null, 0, null);  }

  public IndSubscription(String indLabel, boolean autoSubscribeSubInds, boolean wantsProvisional, int maxBars,
                         String datesClone, boolean datesAreDaily, String indType, String indClassName, int lag, Map<String,Object> subDetails)
  {
    this.indLabel = indLabel;
    this.autoSubscribeSubInds = autoSubscribeSubInds;
    this.wantsProvisional = wantsProvisional;
    this.maxBars = maxBars;
    this.datesClone = datesClone;
    this.datesAreDaily = datesAreDaily;
    this.indType = indType;
    this.indClassName = indClassName;
    this.lag = lag;
    // Null and empty maps are both stored as null, so readers only need to test for null.
    this.subDetails = (subDetails==null||subDetails.size()==0)?null:(new HashMap<String, Object>(subDetails));
  }

  public IndSubscription(IndSubscription x)
  {
    indLabel = x.indLabel;
    autoSubscribeSubInds = x.autoSubscribeSubInds;
    wantsProvisional = x.wantsProvisional;
    maxBars = x.maxBars;
    datesClone = x.datesClone;
    datesAreDaily = x.datesAreDaily;
    indType = x.indType;
    indClassName = x.indClassName;    
    lag = x.lag;
    subDetails = x.subDetails==null?null:(new HashMap<String, Object>(x.subDetails));
  }

  /**
   * copy and copyAsIndSubscription both return a new instance made by the copy constructor.
   */
  public IndSubscription copy() {
    return new IndSubscription(this);
  }

  public IndSubscription copyAsIndSubscription() {
    return new IndSubscription(this);
  }

  /**
   * Stores only the simple class name, without the package.
   */
  public void setIndType(Class<?> c)
  { indType = c.getSimpleName(); }

  public void setIndType(String t)
  { indType = t; }
  
  public void setIndClassName(String s)
  { indClassName = s; }
  
  public void setLag(int lag) { this.lag = lag; }  
  
  public Map<String, Object> getSubDetails()
  {
    return subDetails;
  }

  /**
   * Copies the argument but, unlike the constructor, keeps an empty map as an empty copy; a null
   * argument makes the HashMap constructor throw NullPointerException.
   */
  public void setSubDetails(Map<String, Object> subDetails)
  {
    this.subDetails = new HashMap<String, Object>(subDetails);
  }
  
  @Override
  public String toString() {
    // The fixed text around each field is chosen by the flags, and lag 0 gets its own text in
    // place of the number.
    return strings[4]+indLabel+""+(autoSubscribeSubInds?strings[6]:strings[3])+maxBars+""+(wantsProvisional?strings[1]:strings[5])+
        (indType==null?"":(indType+""))+
        ((lag==0)?strings[2]:(strings[0]+lag+""))+datesClone+""+(datesAreDaily?"":"");
  }

  @Override
  public boolean equals(Object obj) {
    // Requires a non-null indLabel on this object; an argument whose label is null simply compares
    // unequal.
    if (!(obj instanceof IndSubscription))
      return false;
    IndSubscription x = (IndSubscription) obj;
    return indLabel.equals(x.indLabel);
  }

  @Override
  public int hashCode() {
    return indLabel.hashCode();
  }

  public static class SubSorter implements Comparator<IndSubscription> {
    public int compare(IndSubscription s1, IndSubscription s2) {
      return s1.indLabel.compareToIgnoreCase(s2.indLabel);
    }
  }

  public static SubSorter subSorter = new SubSorter();

  /**
   * Gives the same ordering for untyped lists; any element that is not an IndSubscription throws
   * ClassCastException.
   */
  public static class SubSorterObj implements Comparator<Object> {
    public int compare(Object g1, Object g2) {
      IndSubscription s1 = (IndSubscription) g1;
      IndSubscription s2 = (IndSubscription) g2;
      return s1.indLabel.compareToIgnoreCase(s2.indLabel);
    }
  }

  public static SubSorterObj subSorterObj = new SubSorterObj();
  
  private static final String[] strings;
  static
  {
    // decode the string table
    String str[] = new String[7];
    for(int n=0; n<str.length; n++)
    {
      char[] a0="".toCharArray();
      int i0=0;
      if (a0.length > 0) do
      {
        a0[i0]^=(i0%5)==0?1:(i0%5)==1?79:(i0%5)==2?110:(i0%5)==3?12:105;
        i0++;
      }while(i0<a0.length);
      str[n]=new String(a0).intern();
    }
    strings=str;
  }
}
