/*
 * Holds one bar's price, index and lower and upper bounds as public mutable fields that start at
 * fixed negative values, with equality over all four fields and a method that overwrites them from
 * another instance.
 */
package zenvolio.indicator;

public class BarState
{
    public double price = -876542310;
    public int index = -1;
    public double lower = -1;
    public double upper = -1;

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof BarState))
            return false;

        BarState state = (BarState) other;

        // Doubles are compared with ==, so a field holding NaN makes a state unequal even to
        // itself, while 0.0 and -0.0 count as equal.
        return price == state.price && index == state.index && upper == state.upper && lower == state.lower;
    }

    public double getNeutral()
    {
        return 0;
    }

    /**
     * Overwrites all four fields, so afterwards equals(source) holds unless a field is NaN.
     */
    public void copyFrom(BarState source)
    {
        price = source.price;

        index = source.index;

        lower = source.lower;

        upper = source.upper;
    }

    public double getPrice()
    {
        return price;
    }

    public double getIndex()
    {
        return price;
    }

    public double getLower()
    {
        return price;
    }

    public double getUpper()
    {
        return price;
    }
}
