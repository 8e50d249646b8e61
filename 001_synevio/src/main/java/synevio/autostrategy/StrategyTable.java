/*
 * A table of saved strategies, used by an AutoStrategies window to list them and to open, apply or
 * remove rows. The StrategyTableModel is loaded at construction and reloaded by selectStrategy,
 * which also refills the owner's second combo box while owner.locked is set. Mouse presses arrive
 * through a TableMouseAdapter that calls dispatchMouse and start cell editing. Opening or applying
 * a row passes its strategy, via copy(true), either to the owner or to StrategyView. The font,
 * icons and lookup strings are static and loaded once when the class loads.
 */
package synevio.autostrategy;

import synevio.strategyframe.StrategyView;
import synevio.SynevioLocales;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.utils.ResourceLoader;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import zenvolio.fast.AppContext2;

public class StrategyTable
    extends JTable implements FocusListener
{
    private static final long serialVersionUID = 2L;
    static Font font;
    static String defaultText;
    StrategyTableModel tableModel;
    AutoStrategies owner;
    /**
     * Cell and button of the latest mouse press, recorded by handleMouseClick; pressedRow is -1
     * when the press falls below the last row.
     */
    int pressedRow;
    int pressedColumn;
    boolean leftPressed;
    public static ImageIcon largeIcon;
    public static ImageIcon smallIcon;
    public static ImageIcon checkIcon;
    public static ImageIcon closeIcon;
    public static ImageIcon playIcon;
    public static ImageIcon stopIcon;
    public static ImageIcon resetIcon;
    private final MouseAdapter mouseHandler = new TableMouseAdapter(this);
    public static boolean suppressed;
    private static final String lookupStrings[];

    public StrategyTable(AutoStrategies pOwner, String scope, String state, SavedStrategyList savedStrategies, StringLongMap m)
    {
        super(new StrategyTableModel(scope, state));
        StrategyColumnModel columnModel;
        owner = pOwner;
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setRowSelectionAllowed(false);
        tableModel = getModel();
        setModel(tableModel);
        // The column layout depends on whether state equals lookup entry 2.
        columnModel = new StrategyColumnModel(this, state.equals(lookupStrings[2]));
        setColumnModel(columnModel);
        setFont(font);
        // Row height depends on smallIcon and largeIcon, which the static initializer loads before
        // any table is built.
        applyFont(font);
        setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        setCellSelectionEnabled(false);
        JTableHeader tableHeader = getTableHeader();
        tableHeader.setReorderingAllowed(false);
        tableHeader.setResizingAllowed(true);
        addFocusListener(this);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        // The model is loaded last, after the column model and listeners are in place.
        tableModel.load(savedStrategies, m);
    }

    @Override
    public StrategyTableModel getModel()
    {
        return (StrategyTableModel)super.getModel();
    }

    /**
     * If the owner can edit, the row's strategy goes to the owner. Otherwise the row is removed
     * from the model and the strategy is opened in a StrategyView.
     */
    public void openStrategy(int row)
    {
        boolean flag = suppressed;
        if(!flag && owner.canEdit())
        {
            SavedStrategy _strategy = getModel().getStrategy(row).copy(true);
            owner.handleStrategy(_strategy);
            return;
        }
        SavedStrategy strategy = getModel().getStrategy(row).copy(true);
        if(!flag)
        {
            // A null result stops here, before the row is removed.
            if(strategy == null)
                return;
            getModel().removeById(strategy.id);
        }
        StrategyView.openStrategy(lookupStrings[1], strategy, null, null, true, this);
    }

    /**
     * Unlike openStrategy, this does nothing when the owner cannot edit.
     */
    public void applyStrategy(int row)
    {
        if(!suppressed)
        {
            if(!owner.canEdit())
                return;
        }
        SavedStrategy strategy = getModel().getStrategy(row).copy(true);
        owner.handleStrategy(strategy);
    }

    // Shows the saved strategies of this type (all of them for a blank type) and lists them in the manager's bar.
    public void selectStrategy(String type)
    {
        owner.selection.security = type;
        SavedStrategyList list = AutoStrategies.savedList(strategy -> type.isEmpty() || strategy.stratType.equals(type));
        // This passes a new, empty id map, unlike the one given at construction.
        tableModel.load(list, new StringLongMap());
        // locked stays true while the combo is emptied and refilled, so StrategyComboListener
        // ignores the item events this fires and no strategy is loaded.
        owner.locked = true;
        owner.secondCombo.removeAllItems();
        for(SavedStrategy strategy : list)
            owner.secondCombo.addItem(strategy.desc);
        // Index -1 leaves no entry selected, so a strategy loads only after the user picks one.
        owner.secondCombo.setSelectedIndex(-1);
        owner.locked = false;
    }

    // Opens the saved strategy of this name, as its row's open button does.
    public void loadStrategy(String name)
    {
        owner.selection.strategyName = name;
        // Linear search by description: the first matching row is opened and later duplicates
        // never are; with no match only the recorded name changes.
        for(int row = 0; row < tableModel.getRowCount(); row++)
            if(tableModel.getStrategy(row).desc.equals(name))
            {
                openStrategy(row);
                return;
            }
    }

    public void removeStrategy(long id)
    {
        StrategyTableModel strategytablemodel = getModel();
        strategytablemodel.removeById(id);
    }

    public static String localize(String s) {
        // Looks s up in the locale text under the group named by lookup entry 0.
        return SynevioLocales.getText2(lookupStrings[0], s);
    }

    public void applyFont(Font font) {
        FontMetrics fontMetrics = getFontMetrics(font);
        // getHeight already includes the descent, so adding it again leaves extra room: height 15
        // with descent 4 gives 19.
        int fontHeight = fontMetrics.getHeight() + fontMetrics.getDescent();
        int iconMargin = 4;

        // The tallest of text and either icon plus a 4-pixel margin wins; a 24-pixel large icon
        // gives 28 over a text height of 19.
        setRowHeight(Math.max(fontHeight, Math.max(smallIcon.getIconHeight() + iconMargin, largeIcon.getIconHeight() + iconMargin)));
        // Queues a TableRefresher to run later on the event dispatch thread.
        SwingUtilities.invokeLater(new TableRefresher(this));
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    @Override
    public void focusLost(FocusEvent e)
    {
    }

    /**
     * Collapses model columns 0 and 1 to zero width and stops them resizing, so they stay in the
     * model but are not shown; findColumn must find both, or a NullPointerException follows.
     */
    public void hideIdColumns()
    {
        int ids[] = {
            0, 1
        };
        int l = ids.length;
        for(int i = 0; i < l; i++)
        {
            TableColumn tablecolumn = findColumn(ids[i]);
            tablecolumn.setMinWidth(0);
            tablecolumn.setMaxWidth(0);
            tablecolumn.setResizable(false);
        }
    }

    /**
     * Matches on model index rather than view position and returns null when no column has index
     * i.
     */
    public TableColumn findColumn(int i)
    {
        boolean flag = suppressed;
        for(int j = 0; flag || j < getColumnModel().getColumnCount(); j++)
        {
            TableColumn tablecolumn = getColumnModel().getColumn(j);
            if(flag)
                return tablecolumn;
            if(tablecolumn.getModelIndex() == i)
                return tablecolumn;
        }
        return null;
    }

    private void handleMouseClick(MouseEvent e)
    {
        boolean flag = suppressed;
        Point p = e.getPoint();
        if(p == null)
            return;
        int row = rowAtPoint(p);
        int column = columnAtPoint(p);
        pressedRow = row;
        pressedColumn = column;
        int button = e.getButton();
        if(!flag)
            button = button == 1 ? 1 : 0;
        leftPressed = (button & 1) != 0;
        if(flag)
            return;
        // A press on the cell being edited leaves its editor alone.
        if(row == getEditingRow() && column == getEditingColumn())
            return;
        if(isEditing())
        {
            // Tries to commit the current edit and cancels it if commit fails; if editing still
            // goes on, the press is ignored.
            TableCellEditor cellEditor = getCellEditor();
            if(!cellEditor.stopCellEditing())
                cellEditor.cancelCellEditing();
        }
        if(isEditing())
            return;
        // A press below the last row gives -1 and starts no edit.
        if(row == -1)
            return;
        if(isCellEditable(row, column))
            editCellAt(row, column);
    }

    /**
     * Static entry point that lets the mouse adapter reach the private handler.
     */
    static void dispatchMouse(StrategyTable strategytable, MouseEvent e) {
        strategytable.handleMouseClick(e);
    }

    static {
        // The icons must be loaded here before any constructor calls applyFont, which reads
        // smallIcon and largeIcon.
        lookupStrings = new String[] { decode(""), decode(""), decode("") };
        font = AppContext2.getInstance().defaultFont;
        defaultText = decode("");
        largeIcon = ResourceLoader.loadIcon(decode(""));
        smallIcon = ResourceLoader.loadIcon(decode(""));
        checkIcon = ResourceLoader.loadIcon(decode(""));
        closeIcon = ResourceLoader.loadIcon(decode(""));
        playIcon = ResourceLoader.loadIcon(decode(""));
        stopIcon = ResourceLoader.loadIcon(decode(""));
        resetIcon = ResourceLoader.loadIcon(decode(""));
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5, using this class's
        // own five keys.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
