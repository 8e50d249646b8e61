/*
 * SignalIterator walks owner.nodes and yields only nodes that are their own head, skipping those
 * grouped before startIndex. It stops at the first qualifying node whose index exceeds limit. The
 * constructor leaves hasNext false, so reset must be called to begin. Every call to next returns
 * the same reused view, rebound to a new series.
 */
package zenvolio.indicator;

import java.util.Iterator;
import zenvolio.signal.SignalSeriesView;

public class SignalIterator implements Iterator<SignalSeriesView> 
{
	final IndicatorBase owner;
	SignalSeriesView current;
	int index, limit, startIndex;
	
	public SignalIterator(IndicatorBase owner)
	{
		this.owner = owner;
		this.current = new SignalSeriesView(owner, null);
		index = -1;		
	}

	@Override
	public boolean hasNext() 
	{		
		return index != -1;
	}

	@Override
	public SignalSeriesView next() 
	{
		current.attachIndicator(owner);
		current.setSeries(owner.nodes.get(index));
		// Advances past the series just returned, so hasNext reports on the following one.
		skipToValid();
		return current;
	}

	@Override
	public void remove() 
	{
		throw new UnsupportedOperationException();
	}

	public void reset() 
	{
		index = -1;
		skipToValid();
	}

	private void skipToValid() 
	{
		boolean check = true;
		Node out = null;
		while(check)
		{
			index++;
			if(index >= owner.nodes.size())
			{
				index = -1;
				return;
			}
			out = owner.nodes.get(index);
			// Skip nodes grouped before the start and nodes that are not their own head
			check = (out.group != -1 && out.group < startIndex) || out.next != out;
		}
		// The first qualifying node past limit ends iteration, even if later nodes would qualify.
		if(out.index <= limit)
			return;
		else
			index = -1;
	}
	
	
}
