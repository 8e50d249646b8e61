/*
 * Vector of ObjectList rows with a typed, synchronized getter.
 */
package zenvolio.gui;

import java.util.Vector;

public class RowList extends Vector
{
	public final synchronized ObjectList getRow(int index)
	{
		// Throws ClassCastException if the element is not an ObjectList.
		return (ObjectList)elementAt(index);
	}
}
