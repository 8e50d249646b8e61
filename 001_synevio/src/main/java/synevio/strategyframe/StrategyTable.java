/*
 * A single-selection JTable for an OrderTablePanel whose columns come from the owner's sorted
 * PersistentTableColumn list rather than from the model. The constructor attaches a
 * SortedTableModel to the header, gives every column a StyledLogCellRenderer and an
 * ArrowLabelRenderer, and sizes rows from the application table font. mousePressed handles presses
 * in two named columns: when the model's message is the panel's empty message and the press lands
 * just right of a column boundary, it updates the cell's label in the owner's orderIndex and fires
 * a model change.
 */
package synevio.strategyframe;

import synevio.PersistentTableColumn;
import synevio.SortedTableModel;
import zenvolio.fast.AppContext2;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class StrategyTable extends JTable implements MouseListener {
	private static final long serialVersionUID = 1L;
	final OrderTablePanel owner;
	private static final String[] TEXTS;

	static {
		// strings are stored XOR-masked and decoded once here
		final String[] encoded = {"", ""};
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				switch (i % 5) {
					case 0:
						mask = 58;
						break;
					case 1:
						mask = 1;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 40;
						break;
					default:
						mask = 106;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			TEXTS[n] = new String(chars).intern();
		}
	}

	public StrategyTable(OrderTablePanel owner, TableModel model) {
		super();
		this.owner = owner;
		final SortedTableModel sorter = new SortedTableModel(model);
		ArrowLabelRenderer labelRenderer = new ArrowLabelRenderer(owner, sorter);
		// Auto column creation is already on from the JTable constructor, so setModel here calls
		// createDefaultColumnsFromModel, which now sees the assigned owner and installs its
		// columns.
		this.setModel(model);
		this.addMouseListener(this);
		final StyledLogCellRenderer cellRenderer = new StyledLogCellRenderer(owner);
		// Resizing a column takes or gives width only to the columns after it.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		this.setGridColor(new Color(0xD4D4FF));
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setAutoCreateColumnsFromModel(true);
		final FontMetrics fm = this.getFontMetrics(AppContext2.getInstance().tableFont);
		// Row height is font height plus descent; for example a height of 15 with descent 4 gives
		// 19-pixel rows.
		this.setRowHeight(fm.getHeight() + fm.getDescent());
		final JTableHeader tableHeader = this.getTableHeader();
		// The sorter is bound to the header, while the table itself keeps the unwrapped model
		// passed to setModel.
		sorter.setTableHeader(tableHeader);
		tableHeader.setReorderingAllowed(false);
		// Every column now in the column model, which holds the owner's columns, gets both
		// renderers.
		for (int i = 0; i < this.getColumnCount(); ++i) {
			final TableColumn tableColumn = this.getColumnModel().getColumn(i);
			final String header = (String) tableColumn.getHeaderValue();
			tableColumn.setCellRenderer(cellRenderer);
			tableColumn.setHeaderRenderer(labelRenderer);
		}
		// This replaces the grid color set earlier in the constructor.
		this.setGridColor(Color.LIGHT_GRAY);
		this.setBackground(Color.WHITE);
	}

	@Override
	public void setRowHeight(final int rowHeight) {
		super.setRowHeight(rowHeight);
	}

	@Override
	public void setRowHeight(final int row, final int rowHeight) {
		// Per-row heights are clamped to at least 1 because JTable rejects heights below 1.
		super.setRowHeight(row, Math.max(1, rowHeight));
	}

	@Override
	public int getRowHeight() {
		return super.getRowHeight();
	}

	@Override
	public void createDefaultColumnsFromModel() {
		final TableColumnModel columnModel = this.getColumnModel();
		// Existing columns are removed first so that each model change does not duplicate them.
		while (columnModel.getColumnCount() > 0) {
			columnModel.removeColumn(columnModel.getColumn(0));
		}
		// the JTable constructor calls this before the owner is assigned
		if (this.owner == null) {
			return;
		}
		// Sorting the owner's list in place fixes the display order by PersistentTableColumn's
		// natural ordering.
		Collections.sort(this.owner.columns);
		for (final PersistentTableColumn tableColumn : this.owner.columns) {
			// A column whose identifier is the empty string is forced visible and given a fixed
			// width.
			if (tableColumn.getIdentifier().equals("")) {
				tableColumn.setVisible(true);
				tableColumn.setResizable(false);
			}
			this.addColumn(tableColumn);
		}
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		// get target col and row;
		final Point p = new Point(arg0.getPoint());
		Integer col = this.columnAtPoint(arg0.getPoint());
		OrderTableModel model = owner.model;
		// Presses are ignored unless the model's message equals the panel's emptyMessage.
		if (!model.message.equals(OrderTablePanel.emptyMessage))
			return;
		String colName = model.getColumnName(col);
		if (colName.equals(TEXTS[1]) || 
				colName.equals(TEXTS[0])) {
			final Integer row = this.rowAtPoint(p);
			Object x = getValueAt(row, col);
			// Only CellColors values with a non-null label can be updated.
			if (x instanceof CellColors == false)
				return;
			String item = ((CellColors)x).label;
			if (item == null)
				return;
			Integer mx = arg0.getX();
			// Subtracts each earlier column's width, taken from the owner's table column model,
			// and acts whenever the remainder falls in 0 to 10. Example: with column widths 100
			// and 80, a press at x 185 in column 2 leaves 85 after column 0 and 5 after column 1,
			// so the record is updated.
			for (Integer i = 0; i < col; ++i) {
				TableColumn c = this.owner.table.getColumnModel().getColumn(i);
				mx -= c.getWidth();
				if (mx >= 0 && mx <= 10) {
					this.owner.orderIndex.updateRecord(item);
					this.owner.fireModelChanged(model);
				}
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}
}
