/*
 * Hit region around a point that flips a Node's flag and refreshes the owning panel when a point
 * inside it is tested.
 */
package zenvolio.gui;

import zenvolio.indicator.Node;

class ToggleHitRegion extends HitRegion
{
	ToggleHitRegion(IndicatorPanel inst, int x, int y, Node toggle, int hitSize)
	{
		owner = inst;
		this.x = x;
		this.y = y;
		this.toggle = toggle;
		this.hitSize = hitSize;
	}
	
	@Override
	public boolean contains(int x, int y)
	{
		boolean bt = ChartLine.U;
		int dist = Math.abs(x - this.x);
		
		// With ChartLine.U false, a point within 4 pixels on both axes is a hit: for a region at
		// (100,50), (103,52) toggles and returns true, while (106,50) does not.
		if(!bt)
		{
			if(dist < 5)
			{
				dist = Math.abs(y - this.y);
				if(dist < 5)
				{
					// Each call that lands inside toggles the flag again, so testing the same
					// point twice restores it.
					toggle.setFlag(!toggle.isFlagged());
					owner.refresh();
					return true;
				}
			}
			// Reset so that a miss returns false.
			dist = 0;
		}
		return (dist & 1) != 0;
	}

	@Override
	public int getHitSize()
	{
		return hitSize;
	}
	
	final IndicatorPanel owner;
	private final int x;
	private final int y;
	private final Node toggle;
	private final int hitSize;
}
