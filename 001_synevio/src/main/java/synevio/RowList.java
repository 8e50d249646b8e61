/*
 * Keeps the list dialog's rows in the order addRow is called; each row is a ComponentList of an
 * icon button and a label with the row's name.
 */
package synevio;

import java.util.ArrayList;

import synevio.utils.ResourceLoader;

/** The rows of the saved indicator list, one a name. */
class RowList extends ArrayList<ComponentList> {
	private static final long serialVersionUID = 1L;

	final ParamsListDialog owner;

	RowList(ParamsListDialog owner) {
		this.owner = owner;
	}

	public void addRow(String name) {
		ComponentList row = new ComponentList();
		row.add(new GradientButton(owner, ResourceLoader.loadIcon(ParamsListDialog.iconName())));
		row.add(new GradientLabel2(name));
		add(row);
	}
}
