/*
 * A String-to-BigDecimal hash map whose constructor also creates an IdleTimerThread, passing it
 * the new map.
 */
package synevio;

import java.math.BigDecimal;
import java.util.HashMap;

public class BigDecimalMap extends HashMap<String, BigDecimal>
{
    private static final long serialVersionUID = 1L;

    public BigDecimalMap()
    {
        new IdleTimerThread(this);
    }
}
