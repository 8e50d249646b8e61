/*
 * Plain data holder that pairs a value and an index with their owning ChartLine, plus either a
 * Marker mode or a count.
 */
package zenvolio.gui;

public class Segment2
{
	public double value;
	public ChartLine owner;
	public Marker mode;
	public int index;
	public int count;

	public Segment2(ChartLine owner, double value, int index, Marker mode)
	{
		super();
		this.owner = owner;
		this.value = value;
		this.index = index;
		this.mode = mode;
	}

	/**
	 * This count form sets mode to null, while the Marker form leaves count at its default 0.
	 */
	public Segment2(ChartLine owner, double value, int index, int count)
	{
		super();
		this.owner = owner;
		this.value = value;
		this.index = index;
		this.mode = null;
		this.count = count;
	}

}
