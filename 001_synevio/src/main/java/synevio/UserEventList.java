/*
 * Keeps exchange-and-symbol strings tied to one UserEvent and to the alert window that owns it,
 * which supplies the column count.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.alerts.UserEvent;
import synevio.types.trading.ExchangeNameAliases;

import java.util.ArrayList;

/**
 * A list of encoded exchange and symbol entries belonging to a user event.
 */
class UserEventList extends ArrayList<String>
{
    // Serialization version ID
    private static final long serialVersionUID = 1L;

    public UserEvent event;

    final AlertWindow owner;

    public UserEventList(AlertWindow this$0, UserEvent e)
    {
        // Starts with room for 12 entries; the list still grows past that.
        super(12);
        owner = this$0;
        event = e;
    }

    public int getColumnCount()
    {
        return owner.eventEditor.getColumnCount();
    }

    public long getEventKey()
    {
        return event.mEventKey;
    }

    public boolean addSymbol(String origin, String symbol)
    {
        synchronized(this)
        {
            // The exchange name goes through ExchangeNameAliases.nice before encoding, and the
            // lock on the list covers only this call.
            return super.add(Utils.encodeExchangeAndSymbol(ExchangeNameAliases.nice(origin), symbol));
        }
    }
}
