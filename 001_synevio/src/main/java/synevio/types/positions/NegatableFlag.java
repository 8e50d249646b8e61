/*
 * Holds a label and a negated flag for a PositionController; isNegated returns true when the
 * stored flag is false, and false when it is true.
 */
package synevio.types.positions;

class NegatableFlag
{
  private boolean negated;
  private String label;
  final PositionController owner;
  
  public NegatableFlag(PositionController paramPositionController, boolean paramBoolean, String paramString)
  {
    this.owner = paramPositionController;
    this.negated = paramBoolean;
    this.label = paramString;
  }
  
  public boolean isNegated()
  {
    return this.negated ? false : true;
  }
}
