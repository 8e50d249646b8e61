/*
 * Mouse handler for a GridTable that turns presses on particular columns into order tickets or
 * direct strategy runs, and lets the user drag a row to a new position. A press stores the row,
 * the column and the press y-coordinate in the table's fields. Dragging more than six pixels sets
 * table.dirty and a move cursor. On release, the row recorded at press is removed and reinserted
 * at the row under the pointer. Moves and exits update the hover row and column and clear a
 * pending drag cursor before repainting. Column ids are matched against the strings array built in
 * the static initializer.
 */
package synevio;

import synevio.strategyframe.StrategyView;
import synevio.types.Utils;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StrategyCustomizer;

import java.awt.Cursor;
import java.awt.dnd.DragSource;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.event.MouseInputListener;

import zenvolio.fast.AppContext2;

class TableMouseHandler implements MouseInputListener {

    /**
     * All selection, hover and drag state lives in this table's fields, not in the handler.
     */
    final GridTable table;

    TableMouseHandler(GridTable table) {
        this.table = table;
    }

    /**
     * Records the hovered row, then runs the press logic, which sets the same field again from the
     * same point.
     */
    public void mousePressed(MouseEvent e) {
        table.highlightedRow = table.rowAtPoint(e.getPoint());
        handleCellPress(e);
    }

    public void mouseReleased(MouseEvent e) {
        // When GlobalState.mode is 0, this acts only if a drag is under way: it clears the drag
        // flag and the cursor, and moves the row only when both the drop row and the pressed row
        // are non-negative. A release outside every row, where rowAtPoint gives -1, leaves the
        // order unchanged.
        int guard = GlobalState.mode;
        table.highlightedRow = table.rowAtPoint(e.getPoint());
        if (guard != 0 || table.dirty) {
            if (guard == 0) {
                table.dirty = false;
                table.setCursor(Cursor.getDefaultCursor());
            }
            if (guard != 0 || table.highlightedRow >= 0) {
                if (guard != 0 || table.lastColumn >= 0) {
                    // move the dragged row to the row it was dropped on
                    SecurityDetailsPanel t = table.model.rows.remove(table.lastColumn);
                    // Example: with rows A to F, pressing B (index 1) and releasing on index 4
                    // removes B, leaving A,C,D,E,F, then inserts B at 4, giving A,C,D,E,B,F, with
                    // B selected.
                    table.model.fireTableDataChanged();
                    table.model.rows.add(table.highlightedRow, t);
                    table.model.setRowSelected(table.highlightedRow, true);
                    table.model.fireTableDataChanged();
                }
            }
        }
    }

    /**
     * When GlobalState.mode is 0 and the event is not a popup trigger, this stores the pressed row
     * and y for a possible drag, marks the clicked cell and acts on the column id. It ends by
     * selecting the pressed row in the table, unless an earlier branch or the bounds check returns
     * first.
     */
    private void handleCellPress(java.awt.event.MouseEvent e) {
        int guard = GlobalState.mode;
        table.highlightedRow = table.rowAtPoint(e.getPoint());
        // anchorRow receives the view column index, which is mapped to the model column before its
        // id is looked up, so reordered columns still match.
        table.anchorRow = table.columnAtPoint(e.getPoint());
        int modelCol = table.convertColumnIndexToModel(table.anchorRow);
        String col = table.model.getColumnId(modelCol);
        boolean popupTrigger = e.isPopupTrigger();
        if (guard == 0) {
            if (!popupTrigger) {
                // lastColumn keeps the pressed row and dropIndex the press y; mouseDragged and
                // mouseReleased read them to start and complete a row move.
                table.lastColumn = table.highlightedRow;
                table.dropIndex = e.getY();
                table.model.setClickedCell(table.highlightedRow, table.anchorRow);
                // Records whether this row was the model's selected row at press time; the order
                // branches run a strategy directly only when this is true.
                boolean rowSelected = table.model.getSelectedRow() == table.highlightedRow;
                // For these columns a press toggles the row's model selection: a selected row is
                // deselected, and any other row becomes selected.
                if (col.equals(strings[3]) || col.equals(strings[5]) || col.equals(strings[5]) || col.equals(strings[7])) {
                    if (table.model.getSelectedRow() == table.highlightedRow) {
                        table.model.setRowSelected(table.highlightedRow, false);
                    } else {
                        table.model.setRowSelected(table.highlightedRow, true);
                    }
                } else if (col.equals(strings[0])) {
                    // Opens an order ticket at the last trade price: a plain press buys, while
                    // Control or the right button (BUTTON3) sells. The order type is left null,
                    // and this branch always opens the ticket and never runs the strategy
                    // directly.
                    OrderSide side = OrderSide.BUY;
                    if (e.isControlDown() || e.getButton() == MouseEvent.BUTTON3) {
                        side = OrderSide.SELL;
                    }
                    String exch3 = table.model.getExchange(table.highlightedRow);
                    String sym3 = table.model.getSymbol(table.highlightedRow);
                    BigDecimal price3 = table.model.getLast(table.highlightedRow).getPrice();
                    Integer quantity = TradeWindow.getQuantity();
                    StrategyCustomizer customizer1 = new StrategyCustomizer();
                    customizer1.account = null;
                    customizer1.exchSym = Utils.encodeExchangeAndSymbol(exch3, sym3);
                    customizer1.orderType = null;
                    customizer1.side = side;
                    customizer1.quantity = quantity;
                    customizer1.price = price3;
                    customizer1.auxPrice = price3;
                    SavedStrategy strategy1 = table.model.getStrategy(table.highlightedRow, null);
                    StrategyView.openStrategy(strings[6], strategy1, customizer1, null, false, TradeWindow.getInstance());
                } else if (col.equals(strings[8]) || col.equals(strings[1])) {
                    // Limit-order columns: buyOnly is true for strings[8], priced from the ask,
                    // and false for strings[1], priced from the bid. Control gives BUY on the
                    // buyOnly column and SELL on the other. Shift always gives SELL. Both of these
                    // mark the order for direct execution. Without a modifier, the left button
                    // gives the side opposite to Control and the right button the same side, with
                    // no execution. Any other button leaves the side INVALID.
                    boolean buyOnly = col.equals(strings[8]);
                    String exch = table.model.getExchange(table.highlightedRow);
                    String sym = table.model.getSymbol(table.highlightedRow);
                    BigDecimal price = buyOnly ? table.model.getAsk(table.highlightedRow).getPrice() : table.model.getBid(table.highlightedRow).getPrice();
                    BigDecimal marketPrice = buyOnly ? GridTable.getAskPrice(table) : GridTable.getBidPrice(table);
                    Integer quantity = TradeWindow.getQuantity();
                    OrderSide side = OrderSide.INVALID;
                    boolean execute = false;
                    if (e.isControlDown()) {
                        side = buyOnly ? OrderSide.BUY : OrderSide.SELL;
                        execute = true;
                    } else if (e.isShiftDown()) {
                        side = OrderSide.SELL;
                        execute = true;
                    } else if (e.getButton() == MouseEvent.BUTTON1) {
                        side = buyOnly ? OrderSide.SELL : OrderSide.BUY;
                    } else if (e.getButton() == MouseEvent.BUTTON3) {
                        side = buyOnly ? OrderSide.BUY : OrderSide.SELL;
                    }
                    // With no quote on that side, the price falls back to the last trade price and
                    // direct execution is turned off.
                    if (price == null) {
                        price = table.model.getLast(table.highlightedRow).getPrice();
                        execute = false;
                    }
                    // only send directly when the price is past the current market price
                    if (price != null && marketPrice != null) {
                        // Example: on the buyOnly column, price 10.05 against marketPrice 10.00
                        // gives compareTo 1, so execute keeps its value; at 10.00 it gives 0 and
                        // execute becomes false. The other column needs a price below marketPrice.
                        if (buyOnly) {
                            execute = execute && price.compareTo(marketPrice) > 0;
                        } else {
                            execute = execute && price.compareTo(marketPrice) < 0;
                        }
                    } else {
                        execute = false;
                    }
                    OrderRequestFactory.newLimitOrder(side, quantity, exch, sym, price);
                    SavedStrategy strategy = table.model.getStrategy(table.highlightedRow, null);
                    StrategyCustomizer customizer = new StrategyCustomizer();
                    customizer.account = null;
                    customizer.exchSym = Utils.encodeExchangeAndSymbol(exch, sym);
                    customizer.orderType = OrderType.LIMIT;
                    customizer.side = side;
                    customizer.quantity = quantity;
                    customizer.price = price;
                    customizer.auxPrice = price;
                    // The strategy runs at once only when execute survived the price checks, quick
                    // trade is enabled or forced in AppContext2, and the row was already selected
                    // at press time; otherwise the ticket opens for confirmation.
                    if (execute && (AppContext2.getInstance().isQuickTradeEnabled() || AppContext2.getInstance().isQuickTradeForced()) && rowSelected) {
                        StrategyView.runStrategy(strategy, customizer);
                    } else {
                        StrategyView.openStrategy(strings[6], strategy, customizer, null, false, TradeWindow.getInstance());
                    }
                } else if (col.equals(strings[4]) || col.equals(strings[2])) {
                    // Market-order columns: Control returns with no action, which also skips the
                    // row selection at the end.
                    if (e.isControlDown()) {
                        return;
                    }
                    // buyOnly is true for strings[4]. Shift picks the same side as a left press
                    // (SELL on the buyOnly column, BUY otherwise) and marks the order for direct
                    // execution; the right button picks the opposite side. No price is set on a
                    // market-order customizer.
                    boolean buyOnly = col.equals(strings[4]);
                    String exch2 = table.model.getExchange(table.highlightedRow);
                    String sym2 = table.model.getSymbol(table.highlightedRow);
                    Integer quantity = TradeWindow.getQuantity();
                    OrderSide side = OrderSide.INVALID;
                    boolean execute = false;
                    if (e.isShiftDown()) {
                        side = buyOnly ? OrderSide.SELL : OrderSide.BUY;
                        execute = true;
                    } else if (e.getButton() == MouseEvent.BUTTON1) {
                        side = buyOnly ? OrderSide.SELL : OrderSide.BUY;
                    } else if (e.getButton() == MouseEvent.BUTTON3) {
                        side = buyOnly ? OrderSide.BUY : OrderSide.SELL;
                    }
                    StrategyCustomizer customizer2 = new StrategyCustomizer();
                    customizer2.account = null;
                    customizer2.exchSym = Utils.encodeExchangeAndSymbol(exch2, sym2);
                    customizer2.orderType = OrderType.MARKET;
                    customizer2.side = side;
                    customizer2.quantity = quantity;
                    SavedStrategy strategy2 = table.model.getStrategy(table.highlightedRow, null);
                    if (execute && (AppContext2.getInstance().isQuickTradeEnabled() || AppContext2.getInstance().isQuickTradeForced()) && rowSelected) {
                        StrategyView.runStrategy(strategy2, customizer2);
                    } else {
                        StrategyView.openStrategy(strings[6], strategy2, customizer2, null, false, TradeWindow.getInstance());
                    }
                } else if (col.equals("")) {
                    // The alert window opens for the row's item only when the table reports itself
                    // ready; otherwise the press ends without selecting the row.
                    if (!table.isReady()) {
                        return;
                    }
                    AlertWindow.openSymbol(TradeWindow.instance, table.model.getItemAt(table.highlightedRow), true);
                }
            }
            // Row indexes outside 1 to getRowCount() - 1, including -1 from a press below the last
            // row, return without changing the table selection.
            if (table.highlightedRow <= 0 || table.highlightedRow >= table.getRowCount()) {
                return;
            }
        } else if ((popupTrigger ? 1 : 0) >= table.getRowCount()) {
            return;
        }
        // setRowSelectionInterval with the same start and end selects only the pressed row and
        // replaces any earlier table selection.
        table.setRowSelectionInterval(table.highlightedRow, table.highlightedRow);
    }

    public void mouseClicked(java.awt.event.MouseEvent e) {
    }

    public void mouseEntered(java.awt.event.MouseEvent e) {
    }

    /**
     * Sets the hover row and column to -1, meaning none. When GlobalState.mode is 0, it also
     * cancels a pending drag and its cursor; with no drag flagged, it returns before repainting.
     */
    public void mouseExited(java.awt.event.MouseEvent e) {
        table.highlightedRow = -1;
        table.anchorRow = -1;
        if (GlobalState.mode == 0) {
            if (!table.dirty) {
                return;
            }
            table.dirty = false;
            table.setCursor(Cursor.getDefaultCursor());
        }
        table.repaint();
    }

    /**
     * Updates the hover row and column. When GlobalState.mode is 0, it repaints only if a drag was
     * flagged, clearing the flag and the cursor first, so ordinary hovering causes no repaint
     * here.
     */
    public void mouseMoved(java.awt.event.MouseEvent e) {
        table.highlightedRow = table.rowAtPoint(e.getPoint());
        table.anchorRow = table.columnAtPoint(e.getPoint());
        if (GlobalState.mode == 0) {
            if (!table.dirty) {
                return;
            }
            table.dirty = false;
            table.setCursor(Cursor.getDefaultCursor());
        }
        table.repaint();
    }

    public void mouseDragged(java.awt.event.MouseEvent e) {
        if (GlobalState.mode == 0) {
            if (!table.dirty) {
                // start a row drag once the mouse has moved far enough
                if (Math.abs(table.dropIndex - e.getY()) > 6) {
                    table.dirty = true;
                    table.setCursor(DragSource.DefaultMoveDrop);
                }
                // The hover row follows the pointer whether or not the threshold has been crossed.
                table.highlightedRow = table.rowAtPoint(e.getPoint());
            } else {
                table.highlightedRow = table.rowAtPoint(e.getPoint());
            }
        }
        table.repaint();
    }

    static GridTable getTable(TableMouseHandler a) {
        return a.table;
    }
    /**
     * Nine entries: eight of them (indexes 0 to 5, 7 and 8) are compared with column ids in
     * handleCellPress, and index 6 is the first argument of each StrategyView.openStrategy call.
     */
    private static final String[] strings;

    static {
        String[] s = new String[9];
        String[] encrypted = { "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < encrypted.length; i++) {
            char[] string_chars = encrypted[i].toCharArray();
            int j = 0;
            // XOR every character with a rotating five-value key
            while (j < string_chars.length) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 61;
                        break;

                    case 1:
                        key = 10;
                        break;

                    case 2:
                        key = 81;
                        break;

                    case 3:
                        key = 36;
                        break;

                    default:
                        key = 73;
                        break;
                }
                // The key depends only on j % 5, so positions 0, 5 and 10 share the case-0 value.
                string_chars[j] = (char) (string_chars[j] ^ key);
                j++;
            }
            s[i] = new String(string_chars).intern();
        }
        strings = s;
    }
}
