/*
 * StepRange is a parameter whose position i maps to start + i*step. The number of positions is
 * (end - start)/step rounded up, so a partial last step still counts. Copies rebuild from the same
 * bounds and then carry over value and state.
 */
package zenvolio.indicator;

public class StepRange extends IndicatorBase2
{
	private static final String str1;
	
	public double start;
	
	double end;
	
	double step;
	
	static 
	{
		// The message is stored XOR-encoded with a five-char key
		char[] rflags = new char[] {'A', 'N', 'r', '\\', 'D'};
		char[] source2 = "".toCharArray();
		for(int si = 0; si < source2.length; si++)
			source2[si] = (char)(source2[si] ^ rflags[si % 5]);
		
		str1 = new String(source2).intern();
	}
	
	public StepRange()
	{
	}
	
	public StepRange(Marker ent, String pid, String pgid, String dsc, double start, double end, double step, double defaultStart)
	{  
		// The count is rounded up. Start 1, end 10 and step 2 give 4.5, which becomes 5 positions.
		// Start 0, end 10 and step 2 give exactly 5. The checks below run only after super has
		// received this count.
		super(ent, pid, pgid, dsc, 2, 0, ((end-start)/step)==Math.floor((end-start)/step)?(int)Math.floor((end-start)/step):((int)Math.floor((end-start)/step))+1, defaultStart, defaultFormat, null);
		
		if(step <= 0)
			throw new RuntimeException(str1);
		if(start > end)
			throw new RuntimeException(str1);
		
		this.start = start;
		this.end = end;
		this.step = step;
	}
	
	public StepRange(StepRange copy)
	{
		this(copy.marker, copy.owner, copy.name, copy.description, 
				copy.start, copy.end, copy.step, copy.defaultValue);
		this.value = copy.value;
		// Copies the current value and state too, so a clone keeps its selection.
		this.state = copy.state;
	}
	
	@Override
	public Object clone()
	{
		return new StepRange(this);
	}
	
	@Override
	public boolean select(int i)
	{
		// Positions outside first to limit (limit exclusive) go to outOfRange and leave value and
		// position unchanged.
		if(i < first || i >= limit)
			return outOfRange();
		else
		{
			// For example, start 1, step 2 and i 3 give 7.
			value = start + i*step;
			position = i;
			return true;
		}
	}
	
	
}
