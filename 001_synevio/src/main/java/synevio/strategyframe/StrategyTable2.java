/*
 * Displays a strategy's parameters as columns of a JTable backed by a SpanColumn model, choosing a
 * renderer and editor for each column from the parameter's value class, its editability and
 * whether the run has stopped. The constructor fills the editor cache of the shared
 * ParamCellEditor2 through initColumnEditors and then builds the columns, and a ColumnEditEvent
 * repeats both steps in the same order. columnMoved records column drags and applyColumnMove
 * applies them later, while updateColumnWidth writes back width changes; both of these update
 * StrategyRegistry2 and notify its listeners. As a ParamEditorHook, the table copies committed
 * editor values to the root model and switches the model's active flag.
 */
package synevio.strategyframe;

import synevio.Lorritix;
import synevio.PersistentTableColumn;
import synevio.guiBuilder.ParamEditor;
import synevio.guiBuilder.ParamEditorHook;
import synevio.types.trading.strategy.variables.StatusInfo;
import synevio.utils.ResourceLoader;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import zenvolio.fast.AppContext2;

/**
 * Table showing one strategy parameter per column, with renderers and editors chosen by parameter type
 */
public class StrategyTable2 extends JTable implements ParamEditorHook 
{
	private static final long serialVersionUID = 1L;
	static ImageIcon blankIcon;
	static ImageIcon upIcon;
	static ImageIcon downIcon;
	static ImageIcon warningIcon;;
	ImageLabelCellRenderer headerRenderer = new ImageLabelCellRenderer();
	TableCellRendererPanel cellRenderer = new TableCellRendererPanel();
	ParamCellEditor cellEditor = new ParamCellEditor();
	StatusCellRenderer defaultRenderer;
	StatusCellRenderer readOnlyRenderer;
	/**
	 * defaultRenderer is built around this same instance, so editable columns share one editor
	 * between rendering and editing.
	 */
	ParamCellEditor2 defaultEditor = new ParamCellEditor2();
	EmptyCellEditor actionEditor = new EmptyCellEditor();
	StatusCellRenderer2 statusRenderer;
	/**
	 * Start of a pending column drag: the first source index seen since the last applyColumnMove,
	 * or null when no move is pending.
	 */
	Integer fromColumn;
	/**
	 * Latest target index of the pending drag.
	 */
	Integer toColumn;
	/**
	 * Texts for log messages (0 to 2), the skipped value key (3), the client property key (4), the
	 * name suffix (5) and the column identifier prefix (6).
	 */
	private static final String[] TEXTS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * The icons are loaded once, when the class is initialized.
	 */
	static
	{
		blankIcon = ResourceLoader.loadIcon(decode(""));
		upIcon = ResourceLoader.loadIcon(decode(""));
		downIcon = ResourceLoader.loadIcon(decode(""));
		warningIcon = ResourceLoader.loadIcon(decode(""));
	}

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
				mask = 78;
				break;
			case 1:
				mask = 22;
				break;
			case 2:
				mask = 96;
				break;
			case 3:
				mask = 81;
				break;
			default:
				mask = 37;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public StrategyTable2(SpanColumn model) 
	{
		super(model);
		// The renderers take the editors, so they are built here, after the field initializers
		// have created defaultEditor and actionEditor.
		defaultRenderer = new StatusCellRenderer(defaultEditor);
		readOnlyRenderer = new StatusCellRenderer(actionEditor);
		
		if (model instanceof StrategyTreeModel2)
			statusRenderer = new StatusCellRenderer2(actionEditor);
			
		{
			setShowGrid(true);
			// With auto-resize off, columns keep their own widths and the table scrolls sideways
			// instead of squeezing them.
			setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			setGridColor(new Color(212,212,255));
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setRowSelectionAllowed(false);
			putClientProperty(TEXTS[4], true);
		}
		
		FontMetrics metrics = getFontMetrics(AppContext2.getInstance().defaultFont);
		// Row height is the font height plus one more descent plus 4 pixels; for height 15 and
		// descent 3 this gives 22.
		setRowHeight(metrics.getHeight() + metrics.getDescent() + 4);
		
		{
			JTableHeader header = getTableHeader();
			HeaderTooltipHandler listener = new HeaderTooltipHandler(this);

			// Tooltips pair view column i with entry i, so they rely on the column order still
			// matching the entry order at this point.
			for (int i = 0; i < getColumnModel().getColumnCount(); i++)
				listener.setTooltip(
					getColumnModel().getColumn(i), 
					getModel().entries.get(i).category);
			header.addMouseMotionListener(listener);
			header.setDefaultRenderer(headerRenderer);
			header.setReorderingAllowed(true);
			header.setResizingAllowed(true);
		}

		// Editors are cached before the columns are built, because createDefaultColumnsFromModel
		// only attaches editors to columns.
		initColumnEditors();
		createDefaultColumnsFromModel();

		addMouseListener(new TableRightClickEditor(this));
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JTable#getModel()
	 */
	public SpanColumn getModel()
	{
		return (SpanColumn) super.getModel();
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTable#createDefaultColumnsFromModel()
	 */
	@Override
	public void createDefaultColumnsFromModel() 
	{		
		// Editable parameters become read-only while a stopped root model, or a model with a
		// finished ancestor, is being viewed.
		boolean viewingOldRun = 
			(getModel().getRootModel() != null 
				&& getModel().getRootModel().isStopped() 
			|| getModel().hasFinishedAncestor());

		{
			TableColumnModel columnModel = getColumnModel();
			
			// Always removes the first column until none remain, since the indexes shift after
			// each removal.
			while (columnModel.getColumnCount() > 0)
				removeColumn(columnModel.getColumn(0));
		}
		
		{
			List<PersistentTableColumn> columns = new ArrayList<PersistentTableColumn>();
			{
				SpanColumn model = getModel();
				
				for (int i = 0, length = model.columnCount; i < length; ++i)
				{
					StrategyParamEntry p = model.entries.get(i);
					PersistentTableColumn column = new PersistentTableColumn(new StringBuilder(TEXTS[6]).append(model.key).toString(), p);
		
					column.setSortIndex(i);
					column.setModelIndex(i);
		
					columns.add(column);
					
					// Hidden columns still go into the columns list but are not added to the
					// table, so they get no renderer or editor here.
					if (column.isVisible())
					{
						addColumn(column);
						// The checks run in order and the first match wins: BoolPair values, then
						// StatusInfo, then editable parameters outside old runs, then names ending
						// in TEXTS[5], then any other read-only value.
						if (p.param.getValueClass().equals(BoolPair.class))
						{
							column.setCellRenderer(cellRenderer);
							column.setCellEditor(cellEditor);
						}
						else if (p.param.getValueClass().equals(StatusInfo.class))
						{
							column.setCellRenderer(statusRenderer);
							column.setCellEditor(actionEditor);
						}
						
						else if (p.param.getEditable() && !viewingOldRun)
						{
							column.setCellRenderer(defaultRenderer);
							column.setCellEditor(defaultEditor);
						}
						else if (p.param.getName().endsWith(TEXTS[5]))
						{
							// A new ReadableCellRenderer is created for each such column rather
							// than shared.
							column.setCellRenderer(new ReadableCellRenderer(actionEditor));
							column.setCellEditor(actionEditor);
						}
						else
						{
							column.setCellRenderer(readOnlyRenderer);
							column.setCellEditor(actionEditor);
						}
					}
				}
				
			}

		}
	}

	/**
	 * Builds an editor for every value of the model so that the editor cache is filled.
	 */
	public void initColumnEditors() 
	{
		SpanColumn model = getModel();
		Map<String, Object> map = model.getValues();

		for (String key : map.keySet())
		{
			// The entry named by TEXTS[3] gets no editor.
			if (key.equals(TEXTS[3]))
				continue;

			StrategyParamEntry p = model.findEntry(key);
			// Disabled entries are passed as a negative column, -flags - 1, which ParamCellEditor2
			// turns back into flags; for example, flags 4 gives column -5.
			int colIdx = p.enabled ? p.index : -p.flags - 1;
			// Only the side effect matters: the editor cache gets filled, and the returned
			// component is discarded.
			defaultEditor.getTableCellEditorComponent(this, 
				map.get(key), false, 0, colIdx);
		}
	}
	@Override
	public void attach(ParamEditor builder) 
	{
		SpanColumn model = getModel();
		// The editor's value is stored in its param first, so the root model receives the param's
		// value under the param's name.
		builder.param.setValue(builder.getValue2());
		model.getRootModel().setEditedValue(builder.param.getName(), builder.param.getValue());
	}

	/* (non-Javadoc)
	 * @see synevio.guiBuilder.ParamEditorHook#isActive()
	 */
	public boolean isActive() 
	{
		// Always reports inactive to its editors.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void columnMarginChanged(ChangeEvent e) {
		super.columnMarginChanged(e);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTable#columnMoved(javax.swing.event.TableColumnModelEvent)
	 */
	@Override
	public void columnMoved(TableColumnModelEvent e) 
	{	
		super.columnMoved(e);
		
		int from = e.getFromIndex();
		int to = e.getToIndex();

		// A move to the same index, as sent repeatedly during a drag, changes nothing.
		if (from == to)	{
			return;
		}
		
		// Only the first source index of a drag series is kept, while the target follows each
		// event; dragging from 1 to 2 and then from 2 to 3 leaves fromColumn at 1 and toColumn at
		// 3.
		this.fromColumn = fromColumn == null ? from : fromColumn;
		this.toColumn = to;
	}

	/**
	 * Stores a pending column move in the strategy registry.
	 */
	public void applyColumnMove() {
		if (fromColumn == null)
			return;

		int from = fromColumn;
		
		// Cleared before the registry update, so the next drag starts a new series even if that
		// update throws.
		fromColumn = null;
	
		// from and to are positions taken from the column events, used here as indexes into the
		// model entries.
		StrategyParamEntry fromEntry = getModel().entries.get(from);
		StrategyParamEntry toEntry = getModel().entries.get(toColumn);

		ParamGroup group = StrategyRegistry2.getInstance().getStrategy(getModel().key, getModel().isRootModel());
		// The registry swaps the two params by display name, and listeners are told the column
		// order changed.
		group.swapParams(fromEntry.displayName, toEntry.displayName);
		StrategyRegistry2.getInstance().notifyListeners(new StrategyUpdateEvent(group, StrategyColumn.COL_ORDER, null));
	}

	/**
	 * Stores the current width of the column with the given key in the strategy registry.
	 */
	public void updateColumnWidth(String identifier) {
		TableColumnModel columnModel = getColumnModel();
		// -1 marks that no visible column has the identifier, in which case nothing is stored.
		int modelIndex = -1;
		int columnWidth = -1;
		
		for (int i = 0, len = columnModel.getColumnCount(); i < len; ++i) 
		{
			PersistentTableColumn column = (PersistentTableColumn) columnModel.getColumn(i);
			
			if (column.getIdentifier().equals(identifier))
			{
				modelIndex = column.getModelIndex();
				columnWidth = column.getWidth();
				
				break;
			}
		}
		
		if (columnWidth != -1)
		{
			StrategyParamEntry p = getModel().entries.get(modelIndex);

			{			
				// An unchanged width returns early, so listeners are notified only on a real
				// change.
				if (p.size == columnWidth)
					return;
			}

			p.size = columnWidth;
			// addParam stores the entry with its new size and returns the group that listeners
			// receive in a COL_WIDTH event.
			ParamGroup group = StrategyRegistry2.getInstance().addParam(getModel().key, getModel().isRootModel(), p);
			StrategyRegistry2.getInstance().notifyListeners(new StrategyUpdateEvent(group, StrategyColumn.COL_WIDTH, getModel()));
		}
	}	

	/* (non-Javadoc)
	 * @see javax.swing.JTable#doLayout()
	 */
	@Override
	public void doLayout() {
		// Layout covers only the column being resized in the header, whose width is set to its
		// preferred width; super.doLayout is not called, so no other column changes size.
		TableColumn resizingColumn = getTableHeader().getResizingColumn();
		
        if (resizingColumn == null)	{
            return;
        }

        resizingColumn.setWidth(resizingColumn.getPreferredWidth());
	}

	/* (non-Javadoc)
	 * @see synevio.guiBuilder.ParamEditorHook#detach(synevio.guiBuilder.ParamEditor)
	 */
	public void detach(ParamEditor builder) {
		getModel().setActive(true);
	}

	/* (non-Javadoc)
	 * @see synevio.guiBuilder.ParamEditorHook#refresh(synevio.guiBuilder.ParamEditor)
	 */
	public void refresh(ParamEditor builder) {
		getModel().setActive(false);
	}

	/* (non-Javadoc)
	 * @see javax.swing.JTable#tableChanged(javax.swing.event.TableModelEvent)
	 */
	@Override
	public void tableChanged(TableModelEvent e) 
	{
		if (e instanceof TableEventWrapper)
		{
			// Wrapped events never reach super.tableChanged: a running edit is ended through the
			// current editor's stopCellEditing, and otherwise only a log line is written.
			if (isEditing()) 
			{
				{
					Lorritix.getLogger().info(new StringBuilder(TEXTS[2])
						.append(getModel()).toString());
				}
			
				getCellEditor().stopCellEditing();
			}
			else
			{
				Lorritix.getLogger().info(new StringBuilder(TEXTS[0])
					.append(getModel()).toString());
			}
			return;
		}
		else if (e instanceof ColumnEditEvent)
		{
			Lorritix.getLogger().info(TEXTS[1]);

			// Editors are cached again before the columns are rebuilt, in the same order as in the
			// constructor.
			initColumnEditors();
			createDefaultColumnsFromModel();
			return;
		}
		
		// All other events get JTable's normal handling.
		super.tableChanged(e);
	}
}
