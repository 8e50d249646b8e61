/*
 * Mutable boolean holder that callers can share and change in place, with equality on the held
 * value and a 0 or 1 hash, so equal holders land in the same hash bucket.
 */
package synevio.types;

public class VarBool
{
  public boolean value;

  public VarBool(boolean value)
  {
    this.value=value;
  }
  public boolean getValue()
  {
    return this.value;
  }
  public boolean setValue(boolean value)
  {
    this.value=value;
    return this.value;
  }
  /**
   * Flips the value and returns the new one, so a true holder returns false.
   */
  public boolean not()
  {
    this.value=!this.value;
    return this.value;
  }
  @Override
  public boolean equals(Object obj)
  {
    boolean retval=false;
    if (obj!=null)
    {
      VarBool vi=(VarBool)obj;
      retval=this.value==vi.value;
    }
    return retval;
  }
  @Override
  public int hashCode()
  { // group boolean to a false and true value
    return (this.value?1:0);
  }
}
