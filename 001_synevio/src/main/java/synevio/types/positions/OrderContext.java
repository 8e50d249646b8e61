package synevio.types.positions;

/**
 * An order position that a PositionController follows; it is linked to a TradePosition by a PositionLinkEvent.
 */
public class OrderContext extends OrderPosition
{
}
