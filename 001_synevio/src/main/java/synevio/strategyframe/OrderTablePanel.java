/*
 * Shows orders in a scrolling table with a right-click popup for toggling a column, and offers
 * helpers for record lookup, fill checks and text highlighting. The constructor builds the column
 * list first, then creates the model and StrategyTable, both handed this panel, and a popup bound
 * to the table body and header. Change events from any thread reach the model through
 * fireModelChanged, which keeps table notifications on the event dispatch thread. Icons, labels
 * and titles are static and load once, when the class initializes.
 */
package synevio.strategyframe;

import synevio.PersistentTableColumn;
import synevio.SynevioLocales;
import synevio.types.trading.OrderEvent;
import synevio.types.trading.OrderRecord;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

public class OrderTablePanel extends JPanel implements ChangeListener {
    private static final long serialVersionUID = 1L;

    static ImageIcon tableIcon;
    static ImageIcon ascendingIcon;
    static ImageIcon descendingIcon;
    static String filterLabel;
    static String sortLabel;
    static String clearLabel;
    static String nameKey;
    static String separator;
    static String emptyText;
    /**
     * Maps order record IDs to records for findRecord; created empty by the constructor.
     */
    OrderBook orderIndex;
    static final String headerTitle;
    static final String footerTitle;
    static final String emptyMessage;
    Set<String> selectedKeys;
    List<PersistentTableColumn> columns;
    OrderTableModel model;
    StrategyTable table;
    static final Image rowBackground;

    private static final String[] strings;

    static {
        // strings must be filled before any instance exists. Entries 0 to 4 feed the column
        // definitions and the column lookup in setColumnEnabled, and entry 5 is the scroll pane's
        // layout constraint.
        strings = new String[] {decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
        tableIcon = ResourceLoader.loadIcon(decode(""));
        ascendingIcon = ResourceLoader.loadIcon(decode(""));
        descendingIcon = ResourceLoader.loadIcon(decode(""));
        filterLabel = SynevioLocales.getText(decode(""));
        sortLabel = SynevioLocales.getText(decode(""));
        clearLabel = SynevioLocales.getText(decode(""));
        nameKey = decode("");
        separator = decode("");
        emptyText = decode("");
        // Trimmed, so padding in the localized text never reaches the table.
        headerTitle = SynevioLocales.getText(decode("")).trim();
        footerTitle = SynevioLocales.getText(decode("")).trim();
        emptyMessage = SynevioLocales.getText(decode("")).trim();
        rowBackground = ResourceLoader.loadImage(decode(""));
    }

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the canonical instance, so equal decoded values share one String
        // object.
        return new String(chars).intern();
    }

    public OrderTablePanel() {
        super();
        // initColumns runs first so columns is populated before createTable passes this panel to
        // OrderTableModel and StrategyTable.
        this.initColumns();
        this.selectedKeys = new HashSet<>();
        this.orderIndex = new OrderBook();
        this.setLayout(new BorderLayout());
        this.initTable();
    }

    public OrderRecord findRecord(OrderEvent event) {
        // Resolves the event through its order record ID; what an unknown ID yields is up to
        // OrderBook.getRecord.
        return this.orderIndex.getRecord(event.getOrderRecordID());
    }

    public boolean isFilled(OrderRecord record) {
        Integer qty = record.getTotalFillQuantity();
        // A record with no reported fill quantity counts as unfilled, as does a total of zero or
        // less.
        if (qty == null) return false;
        return qty > 0;
    }

    public void highlightMatches(StyledDocument document, int lineStart, String text,
                                  String query, SimpleAttributeSet style) {
        // An empty query must return here: indexOf with an empty string matches at the current
        // index, and advancing by length zero would loop forever.
        if (query.isEmpty() || !text.contains(query)) return;

        int index = 0;
        do {
            // Matches are found left to right without overlap: for text "abab" and query "ab" they
            // fall at 0 and 2, then the search from 4 gives -1. For "aaa" and "aa" only index 0
            // matches.
            index = text.indexOf(query, index);
            if (index == -1) return;

            // Offsets are lineStart plus the match index within text. replace is true, so the
            // style overwrites the run's existing attributes instead of merging with them.
            document.setCharacterAttributes(lineStart + index, query.length(), style, true);
            index += query.length();
        } while (true);
    }

    void initTable() {
        this.createTable(emptyMessage);
    }

    void createTable(String footer) {
        // The footer is trimmed before the model receives it.
        this.model = new OrderTableModel(this, footer.trim());

        this.table = new StrategyTable(this, this.model);
        JPopupMenu popup = new JPopupMenu();
        // The single menu item toggles through ColumnToggleListener and also listens to the popup
        // itself. One mouse listener serves both table body and header, so the popup opens from
        // either.
        SelectedMenuItem menuItem = new SelectedMenuItem(this, this.model);
        menuItem.addItemListener(new ColumnToggleListener(this));
        popup.add(menuItem);
        popup.addPopupMenuListener(menuItem);
        PopupMouseListener listener = new PopupMouseListener(this, popup);
        this.table.addMouseListener(listener);
        this.table.getTableHeader().addMouseListener(listener);

        JScrollPane scrollPane = new JScrollPane(this.table);
        // A white viewport keeps the empty area below the last row the same colour as the rows.
        scrollPane.getViewport().setBackground(Color.WHITE);
        // Each call adds another scroll pane to the panel.
        this.add(scrollPane, strings[5]);
    }

    public void setColumnEnabled(boolean enabled) {
        // The column is looked up by the identifier SynevioLocales.getText2 builds from strings[1]
        // and strings[0], which has to match the identifier the table holds. The model flag is
        // updated before the column's visibility changes.
        PersistentTableColumn column = (PersistentTableColumn) this.table.getColumn(SynevioLocales.getText2(strings[1], strings[0]));
        this.model.columnEnabled = enabled;
        column.setVisible(enabled);
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        this.fireModelChanged(this.model);
    }

    protected void fireModelChanged(AbstractTableModel model) {
        // Table model events must fire on the event dispatch thread. Calls already on it fire at
        // once, and calls from other threads queue a ModelRefreshTask.
        if (SwingUtilities.isEventDispatchThread()) {
            model.fireTableDataChanged();
            return;
        }
        SwingUtilities.invokeLater(new ModelRefreshTask(this, model));
    }

    static ImageIcon toImageIcon(Icon icon) {
        // ImageIcons are returned as they are. Other icons are painted at the origin into a new
        // image of the icon's reported size.
        if (icon instanceof ImageIcon) {
            return (ImageIcon) icon;
        }

        int width = icon.getIconWidth();
        int height = icon.getIconHeight();

        // BITMASK transparency keeps each pixel either fully opaque or fully transparent, so
        // partial alpha in the icon is not preserved.
        BufferedImage image = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration()
            .createCompatibleImage(width, height, Transparency.BITMASK);
        Graphics2D g2 = image.createGraphics();
        icon.paintIcon(null, g2, 0, 0);
        g2.dispose();
        return new ImageIcon(image);
    }

    public void initColumns() {
        this.columns = new ArrayList<>();

        // col and col++ both evaluate to the current value before the increment, so each column
        // gets two equal index arguments: 0 and 0, then 1 and 1, 2 and 2, 3 and 3.
        int col = 0;
        String menuLabel = strings[1];

        PersistentTableColumn col0 = new PersistentTableColumn(
            strings[0],
            menuLabel,
            col,
            col++,
            60, false, true);
        this.columns.add(col0);

        PersistentTableColumn col1 = new PersistentTableColumn(
            strings[2],
            menuLabel,
            col,
            col++,
            40, true, true);
        this.columns.add(col1);

        PersistentTableColumn col2 = new PersistentTableColumn(
            strings[3],
            menuLabel,
            col,
            col++,
            317, true, true);
        this.columns.add(col2);

        PersistentTableColumn col3 = new PersistentTableColumn(
            strings[4],
            menuLabel,
            col,
            col++,
            50, true, true);
        this.columns.add(col3);
    }
}
