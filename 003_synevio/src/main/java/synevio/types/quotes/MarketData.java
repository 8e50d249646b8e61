/*
 * Abstract base type with one static int flag shared by every user.
 */
package synevio.types.quotes;

public abstract class MarketData
{
    public static int flag;
}
