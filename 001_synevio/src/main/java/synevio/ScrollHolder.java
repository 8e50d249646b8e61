package synevio;

import java.math.BigDecimal;

import javax.swing.table.AbstractTableModel;

/**
 * The price ladder of a {@link QuotePanel}: one row a price step of the instrument, the highest price on top,
 * centred on the market when the panel opens; the columns show the depth at the row's price.
 */
class ScrollHolder extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	final QuotePanel owner;
	/** The price of the first row and the price step between rows. */
	BigDecimal topPrice;
	BigDecimal tick;
	int rows;

	ScrollHolder(QuotePanel owner, int rows) {
		this.owner = owner;
		this.rows = rows;
	}

	static QuotePanel getOwner(ScrollHolder holder) {
		return holder.owner;
	}

	static QuotePanel getContent(ScrollHolder holder) {
		return holder.owner;
	}

	/** Centres the ladder on a price, when it has no centre yet. */
	void updateView() {
		if (topPrice != null)
			return;
		BigDecimal center = owner.depthView.getBid() != null ? owner.depthView.getBid() : owner.lastPrice;
		if (center == null || owner.priceFormatter == null)
			return;
		tick = owner.priceFormatter.getMinPriceIncrement();
		if (tick == null || tick.signum() <= 0)
			return;
		topPrice = center.add(tick.multiply(BigDecimal.valueOf(rows / 2)));
		fireTableDataChanged();
		owner.savedState = owner.selectedPrice;
		owner.restorePending = true;
		owner.table.scrolling = true;
		java.awt.Point view = new java.awt.Point(0, Math.max(0, owner.table.getRowHeight() * (rows / 2) - owner.viewport.getHeight() / 2));
		javax.swing.SwingUtilities.invokeLater(new ScrollRestoreTask(this, new java.awt.Rectangle(view, owner.viewport.getExtentSize())));
	}

	/** Centres the ladder anew on the market. */
	void refresh() {
		topPrice = null;
		fireTableDataChanged();
		update();
	}

	/** The depth has changed: shows it again. */
	void update() {
		updateView();
		fireTableRowsUpdated(0, getRowCount() - 1);
	}

	boolean contains(Integer row) {
		return row >= 0 && row < getRowCount();
	}

	int rowOf(BigDecimal price) {
		if (topPrice == null || price == null)
			return -1;
		int row = topPrice.subtract(price).divideToIntegralValue(tick).intValue();
		return row < rows ? row : -1;
	}

	BigDecimal priceAt(int row) {
		if (topPrice == null || row < 0)
			return null;
		return topPrice.subtract(tick.multiply(BigDecimal.valueOf(row)));
	}

	@Override
	public int getRowCount() {
		return topPrice == null ? 0 : rows;
	}

	@Override
	public int getColumnCount() {
		return 8;
	}

	@Override
	public Object getValueAt(int row, int column) {
		BigDecimal price = priceAt(row);
		DepthTracker depth = owner.depthView;
		Integer value;
		switch (column) {
		case 0:
			value = depth.getOrderCountAt(true, price);
			break;
		case 1:
			value = depth.getBidSizeAt(price);
			break;
		case 2:
			return owner.priceFormatter.formatPrice(price);
		case 3:
			value = depth.getBidSizeTotalAt(price);
			break;
		case 4:
			value = depth.getAskSizeAt(price);
			break;
		case 5:
			value = depth.getOrderCountAt(false, price);
			break;
		case 6:
			value = depth.getAskSizeTotalAt(price);
			break;
		default:
			value = owner.lastPrice != null && owner.lastPrice.compareTo(price) == 0 ? owner.lastSize : null;
			break;
		}
		return value == null || value == 0 ? "" : value.toString();
	}
}
