/*
 * Mutable long holder that callees can update in place, with add accumulating into it and equality
 * and hashing taken from the held value.
 */
package synevio.types;

public class VarLong
{
  public long value;

  public VarLong(long value)
  {
    this.value=value;
  }
  public long getValue()
  {
    return this.value;
  }
  public long setValue(long value)
  {
    this.value=value;
    return this.value;
  }
  public long add(long value)
  {
    this.value+=value;
    return this.value;
  }
  @Override
  public boolean equals(Object obj)
  {
    boolean retval=false;
    if (obj!=null)
    {
      VarLong vl=(VarLong)obj;
      retval=this.value==vl.value;
    }
    return retval;
  }
  @Override
  public int hashCode()
  {
    // XOR of the high and low 32 bits, the same fold Long.hashCode uses: 1L<<32 hashes to 1.
    return (int)(this.value^(this.value>>32));
  }
}
