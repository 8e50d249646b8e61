/*
 * Orders ObjectList table rows by the cell in one column, so rows can be sorted either way. The
 * cell's runtime type picks how two cells are compared: text, a number or a millisecond time. The
 * sign of the result is flipped when ascending is false. Two comparators are equal when they sort
 * the same column in the same direction.
 */
package zenvolio.gui;

import java.util.Comparator;
import java.util.Date;

class ColumnComparator implements Comparator
{
	public ColumnComparator(DateTableModel inst, int column, boolean ascending)
	{
		owner = inst;
		this.column = column;
		this.ascending = ascending;
	}
	
	@Override
	public int compare(Object first, Object second)
	{
		// When ChartLine.U is true, cell values play no part: the result is 1 whenever first is an
		// ObjectList and 0 otherwise.
		boolean bt = ChartLine.U;
		if(bt) return (first instanceof ObjectList) ? 1 : 0;
		
		if((first instanceof ObjectList) && (second instanceof ObjectList))
		{
			ObjectList obj = (ObjectList)first;
			ObjectList obj1 = (ObjectList)second;
			int i = 0;
			// Only the first row's cell chooses the branch, and the second row's cell is cast to
			// the same type, so each row must hold one type in this column. A cell of none of the
			// listed types leaves i at 0, so such rows compare equal.
			if(obj.elementAt(column) instanceof String)
			{
				i = ((String)obj.elementAt(column)).compareTo((String)obj1.elementAt(column));
			}
			else if(obj.elementAt(column) instanceof Double)
			{
				double d = ((Double)obj.elementAt(column)).doubleValue();
				double d1 = ((Double)obj1.elementAt(column)).doubleValue();
				// Example: 2.5 against 3.0 gives -1, and with ascending false the return below
				// turns that into 1.
				i = d < d1 ? -1 : (d > d1 ? 1 : 0);
			}
			else if(obj.elementAt(column) instanceof Amount)
			{
				double d2 = ((Amount)obj.elementAt(column)).getValue();
				double d4 = ((Amount)obj1.elementAt(column)).getValue();
				i = d2 < d4 ? -1 : (d2 > d4 ? 1 : 0);
			}
			else if(obj.elementAt(column) instanceof Long)
			{
				long l = ((Long)obj.elementAt(column)).longValue();
				long l2 = ((Long)obj1.elementAt(column)).longValue();
				i = l < l2 ? -1 : (l > l2 ? 1 : 0);
			}
			else if(obj.elementAt(column) instanceof Date)
			{
				long l1 = ((FormattedDate)obj.elementAt(column)).getMillis();
				long l3 = ((FormattedDate)obj1.elementAt(column)).getMillis();
				i = l1 < l3 ? -1 : (l1 > l3 ? 1 : 0);
			}
			else if(obj.elementAt(column) instanceof IconHolder)
			{
				// IconHolder cells sort by their value's text, not by their icon.
				i = ((IconHolder)obj.elementAt(column)).value.toString().compareTo(((IconHolder)obj1.elementAt(column)).value.toString());
			}
			else if(obj.elementAt(column) instanceof FormattedNumber)
			{
				double d3 = ((FormattedNumber)obj.elementAt(column)).getValue();
				double d5 = ((FormattedNumber)obj1.elementAt(column)).getValue();
				i = d3 < d5 ? -1 : (d3 > d5 ? 1 : 0);
			}
			else if(obj.elementAt(column) instanceof GroupedLong)
			{
				long l4 = ((GroupedLong)obj.elementAt(column)).getValue();
				long l6 = ((GroupedLong)obj1.elementAt(column)).getValue();
				i = l4 < l6 ? -1 : (l4 > l6 ? 1 : 0);
			}
			else if(obj.elementAt(column) instanceof StyledCell)
			{
				StyledCell scell = (StyledCell)obj.elementAt(column);
				StyledCell scell1 = (StyledCell)obj1.elementAt(column);
				// The value inside a StyledCell is read as a Double when it is one, and otherwise
				// as a FormattedNumber.
				if(scell.value instanceof Double)
				{
					double d6 = ((Double)scell.value).doubleValue();
					double d7 = ((Double)scell1.value).doubleValue();
					i = d6 < d7 ? -1 : (d6 > d7 ? 1 : 0);
				}
				else
				{
					double d8 = ((FormattedNumber)scell.value).getValue();
					double d9 = ((FormattedNumber)scell1.value).getValue();
					i = d8 < d9 ? -1 : (d8 > d9 ? 1 : 0);
				}
			}
			
			return ascending ? i : -i;
		}
		// Pairs that are not both ObjectList rows compare as equal.
		return 0;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		boolean bt = ChartLine.U;
		if(obj instanceof ColumnComparator)
		{
			if(bt) return true;
			
 			ColumnComparator tcc = (ColumnComparator)obj;
			// Only column and direction are compared; owner plays no part.
			return (tcc.column == column) && (tcc.ascending == ascending);
		}
		return false;
	}
	
	protected int column;
	protected boolean ascending;
	final DateTableModel owner;
}
