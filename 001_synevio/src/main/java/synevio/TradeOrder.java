/*
 * Mutable order record with public fields, a copy constructor, and a copy method built on that
 * constructor.
 */
package synevio;

import synevio.types.trading.OrderType;

import java.math.BigDecimal;

class TradeOrder {
    public String symbol;
    public boolean flagged;
    public String label;
    public OrderType type;
    public String reference;
    public BigDecimal price;
    public boolean active;
    public int quantity;
    public Long createdAt;

    public TradeOrder() {

    }

    /**
     * Field-by-field shallow copy: String, BigDecimal and Long are immutable, so sharing them
     * carries no later changes across copies, and the OrderType reference is shared as is.
     */
    public TradeOrder(TradeOrder order) {
        this.symbol = order.symbol;
        this.flagged = order.flagged;
        this.label = order.label;
        this.type = order.type;
        this.reference = order.reference;
        this.price = order.price;
        this.active = order.active;
        this.quantity = order.quantity;
        this.createdAt = order.createdAt;
    }

    public TradeOrder copy() {
        return new TradeOrder(this);
    }

    /**
     * True whenever any reference is set, including an empty string.
     */
    public boolean hasReference() {
        return (reference != null);
    }

    public String getLabel() {
        return label;
    }
}
