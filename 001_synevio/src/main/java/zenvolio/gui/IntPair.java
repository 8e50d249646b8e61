package zenvolio.gui;

/**
 * Mutable holder for two ints.
 */
public class IntPair
{
	public int x;
	public int y;

	public IntPair(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
}
