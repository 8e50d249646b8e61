/*
 * Supplies table cell editors for strategy parameter columns, keeping one ParamEditor per model
 * and column display name in editorCache and handing its component back for later edits of that
 * column. getTableCellEditorComponent finds the column's entry through the table's SpanColumn
 * model, pushes the cell value into the cached editor, and builds a new editor when none is cached
 * or when the cell switches between the virtual-marker value and an ordinary value. Stopping and
 * cancelling only log and fire the matching listener events.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.guiBuilder.LabelParamPanel;
import synevio.guiBuilder.ParamEditor;
import synevio.types.trading.strategy.variables.StrategyParam;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor that keeps one parameter editor per model and column name and reuses it
 * while its kind still fits the value of the cell.
 */
public class ParamCellEditor2 extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = 1L;
	/**
	 * Each key is stored as its own value, so a lookup with an equal probe key returns the stored
	 * entry that carries the builder and its component.
	 */
	protected HashMap<StrategyCellKey, StrategyCellKey> editorCache = new HashMap<StrategyCellKey,StrategyCellKey>();
	/**
	 * Probe passed through update(model, displayName) before each cache lookup; it is created once
	 * with a null model and name.
	 */
	protected StrategyCellKey emptyKey = new StrategyCellKey(null, null);
	/**
	 * Log texts: index 0 is written on cancel and index 1 on stop.
	 */
	private static final String[] TEXTS = { decode(""), decode("") };

	/**
	 * Unmasks an entry of the string table; each char is XORed with a repeating five-value key.
	 */
	private static String decode(String masked)
	{
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 36;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 74;
				break;
			case 3:
				mask = 100;
				break;
			default:
				mask = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// The unmasked text is interned, so equal results share one String instance.
		return new String(chars).intern();
	}

	/**
	 * colIdx is used directly as a model index into the entries list, with no view-to-model
	 * conversion.
	 */
	public StrategyParamEntry getItemAt(JTable table, int colIdx) {
		return ((StrategyTable2)table).getModel().entries.get(colIdx);
	}
	
	/**
	 * Returns the cached component for the cell's column after loading value into its editor, or
	 * null when no editor is cached yet for that model and display name; unlike
	 * getTableCellEditorComponent it never builds one.
	 */
	public JComponent prepareEditor(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		int colIdx = table.convertColumnIndexToModel(column);

		SpanColumn model = ((StrategyTable2)table).getModel();
		StrategyParamEntry p = model.entries.get(colIdx);
		StrategyCellKey key = editorCache.get(emptyKey.update(model, p.displayName));

		if (key != null)
		{
			key.builder.setValue2(value);
		}
		else
			return null;
		
		return key.component;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(final JTable table, final Object value,
			boolean isSelected, int row, int column) 
	{		
		int colIdx;
		// compareTo ignores scale, so any BigDecimal numerically equal to INVALID_PLUS_ONE marks a
		// virtual cell, whatever its number of decimals.
		boolean isVirtualColumn = value instanceof BigDecimal && ((BigDecimal)value).compareTo(StrategyListPanel.INVALID_PLUS_ONE) == 0;
		{
			// a negative column carries the model index as -index - 1
			if (column < 0)
			{
				// For example, column -3 maps to model index 2; initColumnEditors uses this form
				// for disabled entries.
				colIdx = -column - 1;		
			}
			else
				colIdx = table.convertColumnIndexToModel(column);
		}

		SpanColumn model = ((StrategyTable2)table).getModel();

		StrategyParamEntry p = model.entries.get(colIdx);
		StrategyCellKey key = editorCache.get(emptyKey.update(model, p.displayName));
		
		// A cached editor is replaced when its kind no longer fits: virtual cells need a
		// LabelParamPanel builder and ordinary cells need any other builder.
		if (key == null || isVirtualColumn && !(key.builder instanceof LabelParamPanel) || !isVirtualColumn && key.builder instanceof LabelParamPanel)
		{
			// The new editor works on the copy() result rather than on the entry's own param
			// object.
			final StrategyParam param = p.param.copy();
			ParamEditor builder = isVirtualColumn ? ParamEditor.createEditor(param, (StrategyTable2) table, null) 
				: ParamEditor.createEditor(param, (StrategyTable2) table, false, null);
			builder.setValue2(value);
			key = new StrategyCellKey(model, p.displayName, builder);
			// put replaces any earlier entry with an equal key, so each column keeps at most one
			// editor.
			editorCache.put(key, key);
			// A freshly built editor hands back builder.getComponent(), while the cached path
			// returns the component stored in the key.
			return builder.getComponent();
		}
		else
		{
			key.builder.setValue2(value);
		}
		return key.component;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// Any event, including a single click, starts editing.
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
	 */
	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		// Returning false tells the table not to change its selection when editing starts.
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	@Override
	public boolean stopCellEditing() {
		// The log line comes before the stop event, and true is returned in every case, so the
		// table always accepts ending the edit.
		Lorritix.getLogger().info(TEXTS[1]);
		super.fireEditingStopped();
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	@Override
	public void cancelCellEditing() {
		// Logs first, then notifies listeners that editing was cancelled.
		Lorritix.getLogger().info(TEXTS[0]);
		super.fireEditingCanceled();		
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	@Override
	public void addCellEditorListener(CellEditorListener l) {
		super.addCellEditorListener(l);
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		super.removeCellEditorListener(l);
	}
}
