/*
 * Vector of Column objects with a typed, synchronized getter.
 */
package zenvolio.gui;

import java.util.Vector;

public class ColumnList extends Vector
{
	public final synchronized Column getColumn(int index)
	{
		// Throws ClassCastException if the element is not a Column.
		return (Column)elementAt(index);
	}
}
