package zenvolio.indicator;

/**
 * Indicator state carrying a quantity, a price, a fill count and a pnl.
 */
class IndicatorValues extends IndicatorState {

    public int quantity;
    public double price;
    public int fillCount;
    public double pnl;

    public IndicatorValues() {
        super();
    }

    @Override
    public IndicatorState copyFrom(IndicatorState rhsIn) {
        IndicatorValues rhs = (IndicatorValues) rhsIn;
        quantity = rhs.quantity;
        price = rhs.price;
        fillCount = rhs.fillCount;
        pnl = rhs.pnl;
        return super.copyFrom(rhsIn);
    }

    @Override
    public void reset() {
        super.reset();
    }
    
}
