/*
 * Builds a table over a LegTableModel whose columns come from the model's own PersistentColumn2
 * list. When JTable auto-creates columns, createDefaultColumnsFromModel adds each of those columns
 * and gives them one shared ItemCellRenderer tied to the owning SecurityDetailFrame and one shared
 * ToggleHeaderRenderer.
 */
package synevio;

import zenvolio.fast.AppContext2;

import java.awt.FontMetrics;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

class DataTable extends JTable{

	private static final long serialVersionUID=1L;

	final SecurityDetailFrame owner;
	LegTableModel tableModel;

	DataTable(SecurityDetailFrame owner, LegTableModel model){
		super(model);

		this.owner=owner;
		tableModel=model;

		setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		setAutoCreateColumnsFromModel(true);

		FontMetrics fm=getFontMetrics(AppContext2.getInstance().font);
		// Row height is the font height plus one extra descent; for example, height 16 and descent
		// 4 give 20-pixel rows.
		setRowHeight(fm.getHeight()+fm.getDescent());

		setFillsViewportHeight(true);

		JTableHeader th=getTableHeader();
		th.setReorderingAllowed(true);
		th.setUpdateTableInRealTime(true);

		model.fireTableDataChanged();
		setVisible(true);
	}

	@Override
	public void createDefaultColumnsFromModel(){
		ToggleHeaderRenderer toggleRenderer=new ToggleHeaderRenderer(false, false);
		ItemCellRenderer tableRenderer=new ItemCellRenderer(owner);
		// getModel is cast to LegTableModel, so any model set later must be that type when columns
		// are rebuilt.
		for(Iterator<PersistentColumn2> iterator=((LegTableModel)getModel()).columns.iterator();0!=ParamsInternalFrame.guard||
			iterator.hasNext();){
			PersistentColumn2 column=iterator.next();
			addColumn(column);
			column.setCellRenderer(tableRenderer);
			column.setHeaderRenderer(toggleRenderer);
		}
	}

}
