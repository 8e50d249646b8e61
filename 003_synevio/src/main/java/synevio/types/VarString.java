/*
 * Mutable String holder that callees can replace or extend in place, with equality and hashing
 * delegated to the held text.
 */
package synevio.types;

public class VarString
{
  public String value;

  public VarString(String value)
  {
    this.value=value;
  }
  public String getValue()
  {
    return this.value;
  }
  public String setValue(String value)
  {
    this.value=value;
    return this.value;
  }
  public String append(String value)
  {
    // String += turns a null current value into the text "null" followed by the argument, so null
    // plus "x" gives "nullx".
    this.value+=value;
    return this.value;
  }
  @Override
  public boolean equals(Object obj)
  {
    boolean retval=false;
    if (obj!=null)
    {
      VarString vs=(VarString)obj;
      retval=this.value.equals(vs.value);
    }
    return retval;
  }
  @Override
  public int hashCode()
  {
    return this.value.hashCode();
  }
}
