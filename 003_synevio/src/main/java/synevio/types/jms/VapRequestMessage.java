/*
 * Quote server request for volume at price over a time range.
 */
package synevio.types.jms;

import synevio.types.quotes.VolumeAtPrice;

public class VapRequestMessage extends QuoteServerRequestMessage {

    public VolumeAtPrice vap;

    public VapRequestMessage() {
        super();
    }

    /**
     * Only this constructor builds vap; the no-arg one leaves it null.
     */
    public VapRequestMessage(String symbol, String exchange, long fromTime, long toTime) {
        super(symbol, exchange);
        vap = new VolumeAtPrice(symbol, exchange, fromTime, toTime);
    }
}
