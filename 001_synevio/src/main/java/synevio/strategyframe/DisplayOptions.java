/*
 * Holds two display flags, visible and enabled, both true by default.
 */
package synevio.strategyframe;

public class DisplayOptions
{
  public boolean visible = true;
  public boolean enabled = true;

  public DisplayOptions()
  {
  }
}
