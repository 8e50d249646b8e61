/*
 * Presents another TableModel's rows in sorted order without copying data, translating each view
 * row to a model row through a cached array of RowComparator objects. Sort keys are (column,
 * direction) pairs kept in sortKeys. Changing them clears the caches, fires a data-changed event
 * and repaints the header, and the next row lookup rebuilds and sorts the mapping. setTableHeader
 * installs a click listener on the header and wraps its renderer so sort arrows can be drawn, and
 * a comparator is chosen for each column by its class.
 */
package synevio;

import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SortedTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    // returned by findSortKey when a column has no sort key
    private static IntPair noSortKey = new IntPair(-1, 0);

    public SortedTableModel()
    {
        // Both listeners keep a reference to this model; setTableHeader and setModel attach them.
        headerMouseListener = new TableHeaderSortListener(this);
        modelListener = new TableChangeListener(this);
    }
    
    public SortedTableModel(TableModel model)
    {
        this();
        setModel(model);
    }
    
    //---------------------------------------------------------------------
    void clearCaches()
    {
    	// Dropping both arrays forces buildRowMap and getSortedIndices to recompute from the
    	// current model and sort keys on their next use.
    	rowMappings = null;
    	viewToModel = null;    	
    }
    
    //---------------------------------------------------------------------
    public TableModel getModel()
    {
        return model;
    }

    //---------------------------------------------------------------------
    public void setModel(TableModel model)
    {
        // The listener is moved from the old model to the new one, so events from a replaced model
        // stop arriving here.
        if (this.model != null)
            this.model.removeTableModelListener(modelListener);        
        this.model = model;
        if (this.model != null)
            this.model.addTableModelListener(modelListener);
        clearCaches();
        fireTableStructureChanged();
    }

    //---------------------------------------------------------------------
    public void setTableHeader(JTableHeader tableHeader)
    {
        // The old header's renderer is unwrapped back to its delegate. Calling this again, even
        // with the same header, therefore stacks neither IconCellRenderer wrappers nor listeners.
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(headerMouseListener);
            TableCellRenderer defOld = this.tableHeader.getDefaultRenderer();
            if (defOld instanceof IconCellRenderer)
                this.tableHeader.setDefaultRenderer(((IconCellRenderer)defOld).delegate);
        }
        this.tableHeader = tableHeader;
        if (this.tableHeader == null)
            return;
        this.tableHeader.addMouseListener(headerMouseListener);
        this.tableHeader.setDefaultRenderer(new IconCellRenderer(this, this.tableHeader.getDefaultRenderer()));
    }

    //---------------------------------------------------------------------
    public synchronized boolean isSorting()
    {
        return sortKeys.size() != 0;
    }
    
    //---------------------------------------------------------------------
    private synchronized IntPair findSortKey(int column)
    {
        for (int i = 0; i < sortKeys.size(); i++) {
            IntPair key = sortKeys.get(i);
            // Columns are matched by number. At most one key per column exists, because setSortKey
            // removes the old one first.
            if (key.x == column)
                return key;
        }                    
        // The shared sentinel lets callers test for it by identity, and its direction of 0 doubles
        // as the "not sorted" answer of getSortOrder.
        return noSortKey;
    }

    //---------------------------------------------------------------------
    /**
     * @return the sort direction of the column (+1 or -1), or 0 if it is not
     * being sorted at all.
     */
    public synchronized int getSortOrder(int column)
    {
        return findSortKey(column).y;
    }
    
    //---------------------------------------------------------------------
    private synchronized void refreshSort()
    {
        clearCaches();
        fireTableDataChanged();
        if (tableHeader != null)
            tableHeader.repaint();
    }
    
    //---------------------------------------------------------------------
    /**
     * @param order sort direction (+1 or -1), or 0 to remove the column's
     * sort key.
     */
    public synchronized void setSortKey(int column, int order)
    {
        // The old key is removed and a new one appended, so re-sorting a column moves it to the
        // end of the list. With keys (2,+1),(0,-1), setSortKey(2,-1) leaves (0,-1),(2,-1).
        IntPair sortKey = findSortKey(column);
        if (sortKey != noSortKey)
            sortKeys.remove(sortKey);

        if (order != 0)
            sortKeys.add(new IntPair(column, order));
        refreshSort();
    }
    
    //---------------------------------------------------------------------
    protected Icon getSortIcon(int column, int size)
    {
        IntPair sortKey = findSortKey(column);
        if (sortKey == noSortKey)
            return null;
        // The icon receives whether the direction is -1 and the key's position in sortKeys.
        return new ArrowIcon(sortKey.y == -1, size, sortKeys.indexOf(sortKey));
    }

    //---------------------------------------------------------------------
    synchronized void clearSortKeys()
    {
        sortKeys.clear();
        refreshSort();
    }

    //---------------------------------------------------------------------
    protected synchronized Comparator getColumnComparator(int column)
    {
        // Lookup is by the exact column class. Without a registered comparator, a Comparable class
        // such as Integer gets comparableComparator, and anything else, such as Object, gets the
        // string-based objectComparator.
        Class columnClass = model.getColumnClass(column);
        Comparator comparator = columnComparators.get(columnClass);
        if (comparator == null) {
            if (Comparable.class.isAssignableFrom(columnClass))
                comparator = comparableComparator;
            else
                comparator = objectComparator;
        }
        return comparator;
    }
    
    //---------------------------------------------------------------------
    private synchronized RowComparator[] buildRowMap()
    {
        // The mapping is rebuilt only after clearCaches. Unsorted, it is the identity, so view row
        // i shows model row i; sorted, it follows RowComparator's own ordering.
        if (rowMappings == null) { 
            int rowCount = model.getRowCount();
            rowMappings = new RowComparator[rowCount];
            for (int i = 0; i < rowCount; i++)
               rowMappings[i] = new RowComparator(this, i);
            
            if (isSorting())
                Arrays.sort(rowMappings);
        }
        
        return rowMappings;
    }

    //---------------------------------------------------------------------
    public synchronized int convertRowIndex(int rowIndex)
    {
        // Out-of-range rows map to 0, which also covers a model that has grown since the mapping
        // was cached.
        if (rowIndex >= getRowCount())
            return 0;
        buildRowMap();
        if (rowMappings == null)
            return 0;

        if (rowMappings.length <= rowIndex)
            return 0;
            
        return rowMappings[rowIndex].rowIndex;
    }

    //---------------------------------------------------------------------
    synchronized int[] getSortedIndices()
    {        
        if (viewToModel == null) {
            // The array is filled as an inverse: it is indexed by model row and holds the view
            // row. A mapping whose view rows show model rows 2,0,1 yields [1,2,0].
            int n = buildRowMap().length;
            viewToModel = new int[n];
            for (int i = 0; i < n; i++) {
                viewToModel[convertRowIndex(i)] = i;
            }
        }
        return viewToModel;
    }

    //---------------------------------------------------------------------
    public int getRowCount()
    {
        // A null model reads as an empty table, but the other delegating methods below need a
        // model to be set.
        return (model == null) ? 0 : model.getRowCount();
    }
    
    //---------------------------------------------------------------------
    public int getColumnCount()
    {
        return (model == null) ? 0 : model.getColumnCount();
    }

    //---------------------------------------------------------------------
    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    //---------------------------------------------------------------------
    public Class getColumnClass(int column)
    {
        return model.getColumnClass(column);
    }

    //---------------------------------------------------------------------
    public boolean isCellEditable(int row, int column)
    {
        // Only rows are translated. Columns pass straight through, so this wrapper never reorders
        // columns.
        return model.isCellEditable(convertRowIndex(row), column);
    }

    //---------------------------------------------------------------------
    public Object getValueAt(int row, int column)
    {
        return model.getValueAt(convertRowIndex(row), column);
    }

    //---------------------------------------------------------------------
    public void setValueAt(Object value, int row, int column)
    {
        model.setValueAt(value, convertRowIndex(row), column);
    }

    /**
     * Shared by every instance as the fallbacks chosen in getColumnComparator.
     */
    public static final Comparator<Comparable<?>> comparableComparator = new ComparableComparator();
    public static final Comparator objectComparator = new StringComparator();

    protected TableModel        model;
    private RowComparator       rowMappings[]; 
    int               viewToModel[];

    private JTableHeader        tableHeader;
    private MouseListener       headerMouseListener;
    private TableModelListener  modelListener;
    
    private Map<Class, Comparator> columnComparators = new Hashtable<Class, Comparator>();
    
    /**
     * The Vector's order gives the key positions reported to the sort icons; the synchronized
     * methods also lock this model while reading or changing it.
     */
    List<IntPair> sortKeys = new Vector<IntPair>();
}
