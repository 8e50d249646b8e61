/*
 * Node holds a series' three working bars. prepare builds middle as the successor of front, and
 * the rotate methods cycle the bars. group, index and next link it to other nodes.
 */
package zenvolio.indicator;

public class Node
{
	public Bar front;
	public Bar middle;
	public Bar back;
	
	public int maxIndex;
	
	public int index;
	public int group;
	
	public Node next;

	/** The series' price and code on each bar from its first one. */
	public double[] values = new double[0];
	public int[] codes = new int[0];
	
	private boolean flag = false;
	
	public Node(IndicatorBase owner, Bar src)
	{
		front = owner.createBar();
		middle = owner.createBar();
		back = owner.createBar();
		
		// Only front takes src's data. middle and back start as fresh bars from the owner.
		front.copyFrom(src);
	}
	
	
	public Node(Node src)
	{
		maxIndex = src.maxIndex;
		index = src.index;
		group = src.group;
		
		next = src.next;
		flag = src.flag;
		
		// The copy gets its own bars but shares the same next node. values and codes are not
		// copied and keep their empty initial arrays.
		front = src.front.copy();
		middle = src.middle.copy();
		back = src.back.copy();
	}
	
	public Node copy()
	{
		return new Node(this);
	}
	
	@Override
	public int hashCode()
	{
		// Equality is by identity, so hashing on index stays consistent with it.
		return index;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if(this==other) return true;
		else return false;
	}
	
	static void assignFlag(Node n, boolean flag)
	{
		n.flag = flag;
	}
	
	public boolean isFlagged()
	{
		return flag;		
	}
	
	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}
	
	public void prepare(boolean linear)
	{
		middle.clear();
		middle.copyFrom(front);
		
		middle.finished = false;
		// middle becomes the bar one index and one sequence after front.
		middle.index = front.index+1;
		middle.sequence = front.sequence + 1;
		
		middle.linear = linear;
	}
	
	public void clearNodes()
	{
		front = null;
		middle = null;
		back = null;
	}
	
	public void rotateForward()
	{
		// Cycles the three bars, so the old front is recycled as back.
		Bar swap = front;
		front = middle;
		middle = back;
		back = swap;
	}
	
	public void rotateBack()
	{
		// Swaps front and back only, leaving middle in place.
		Bar swap = front;
		front = back;
		back = swap;		
	}
	
	public IndicatorState getFront()
	{
		return front;
	}
		
}
