/*
 * Mutable double holder that callees can update in place, with equality and hashing taken from the
 * held value.
 */
package synevio.types;

public class VarDbl
{
  public double value;

  public VarDbl(double value)
  {
    this.value=value;
  }
  public double getValue()
  {
    return this.value;
  }
  public double setValue(double value)
  {
    this.value=value;
    return this.value;
  }
  public double add(double value)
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
      VarDbl vd=(VarDbl)obj;
      // Compares with ==, so 0.0 and -0.0 count as equal.
      retval=this.value==vd.value;
    }
    return retval;
  }
  @Override
  public int hashCode()
  {
    // Folds the 64-bit pattern into 32 bits by XOR of its halves, then applies Math.abs, which
    // leaves Integer.MIN_VALUE negative.
    long l=Double.doubleToLongBits(this.value);
    return Math.abs((int)(l^(l>>32)));
  }
}
