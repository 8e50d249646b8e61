/*
 * Wraps a String so that equality, hashing and ordering ignore case, letting it serve as a
 * case-insensitive map key or sorted element while still acting as a CharSequence. Instances can
 * be drawn from and returned to the shared cisAllocator through newCIS and oldCIS; onDeallocate
 * clears the text and cached hash so a reused instance carries nothing over.
 */
package synevio.types;

public class StringCI implements Allocator.Allocable,CharSequence,Comparable<StringCI>
{
  /**
   * Public and mutable, but hashCode caches its result, so the text must not change while the
   * instance sits in a hash-based collection.
   */
  public String s;
  public static Allocator<StringCI> cisAllocator=new Allocator<StringCI>(new Allocator.Creator<StringCI>()
  {
    @Override
    public StringCI create()
    {
      return new StringCI("");
    }
  },0,10000);
  /**
   * Sets the text directly rather than through the constructor, so a null argument stays null here
   * instead of becoming "".
   */
  public static StringCI newCIS(String string)
  {
    StringCI retval=cisAllocator.allocate();
    retval.s=string;
    return retval;
  }
  /**
   * Skips instances whose text is null, the state onDeallocate leaves, so releasing one
   * already-released instance does not hand it to the allocator again.
   */
  public static void oldCIS(StringCI cis)
  {
    if (cis.s!=null)
    cisAllocator.deallocate(cis);
  }
  /**
   * Cached hash, where 0 means not yet computed.
   */
  private volatile int hashCode=0;

  public StringCI(String string)
  {
    if (string==null)
    string="";
    this.s=string;
  }
  @Override
  public boolean equals(Object obj)
  {
    boolean retval=false;
    if (obj instanceof StringCI)
    {
      retval=((StringCI)obj).s.equalsIgnoreCase(this.s);
    }
    return retval;
  }
  @Override
  public int hashCode()
  {
    // Hashing the upper-cased text keeps equal-ignoring-case values together: "abc" and "ABC" both
    // hash as "ABC". A text whose real hash is 0 is recomputed on each call.
    if (this.hashCode==0)
    this.hashCode=this.s.toUpperCase().hashCode();
    return this.hashCode;
  }
  @Override
  public String toString()
  {
    return this.s;
  }
  public String getString()
  {
    return this.s;
  }
  @Override
  public void onDeallocate()
  {
    this.s=null;
    this.hashCode=0;
  }
  @Override
  public int compareTo(StringCI o)
  {
    return this.s.compareToIgnoreCase(o.s);
  }
  @Override
  public char charAt(int index)
  {
    return this.s.charAt(index);
  }
  @Override
  public int length()
  {
    return this.s.length();
  }
  @Override
  public CharSequence subSequence(int start,int end)
  {
    return this.s.subSequence(start,end);
  }
}
