/*
 * Base hit region that never reports a hit and has size zero; ToggleHitRegion overrides both
 * methods.
 */
package zenvolio.gui;

public class HitRegion
{
	public HitRegion()
	{
	}
	
	public boolean contains(int x, int y)
	{
		return false;
	}	
	
	public int getHitSize()
	{
		return 0;
	}
}
