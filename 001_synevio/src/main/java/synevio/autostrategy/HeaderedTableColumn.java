/*
 * A table column created with a model index, a preferred width and header text, and given its own
 * new ToggleHeaderRenderer.
 */
package synevio.autostrategy;

import synevio.ToggleHeaderRenderer;

import javax.swing.table.TableColumn;

public class HeaderedTableColumn extends TableColumn
{
	private static final long serialVersionUID = 1L;

	public HeaderedTableColumn(String header, int modelIndex, int width)
	{
		super(modelIndex, width);
		setHeaderValue(header);
		setHeaderRenderer(new ToggleHeaderRenderer());
	}
}
