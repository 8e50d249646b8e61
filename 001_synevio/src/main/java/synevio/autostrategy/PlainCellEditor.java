/*
 * A DefaultCellEditor over a JComboBox that keeps the inherited combo-box editing unchanged.
 */
package synevio.autostrategy;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class PlainCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1L;
	
	public PlainCellEditor(JComboBox<?> param)
	{
		super(param);
	}
}
