/*
 * Mutable int holder that callees can update in place; add accumulates with ordinary int
 * arithmetic and the hash is the value itself.
 */
package synevio.types;

public class VarInt
{
  public int value;

  public VarInt(int value)
  {
    this.value=value;
  }
  public int getValue()
  {
    return this.value;
  }
  public int setValue(int value)
  {
    this.value=value;
    return this.value;
  }
  public int add(int value)
  {
    // Wraps on overflow: Integer.MAX_VALUE plus 1 gives Integer.MIN_VALUE.
    this.value+=value;
    return this.value;
  }
  @Override
  public boolean equals(Object obj)
  {
    boolean retval=false;
    if (obj!=null)
    {
      VarInt vi=(VarInt)obj;
      retval=this.value==vi.value;
    }
    return retval;
  }
  @Override
  public int hashCode()
  {
    return this.value;
  }
}
