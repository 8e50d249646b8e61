/*
 * Plain data holder that pairs an exchange, a symbol and a date range with a list of PriceVolume
 * entries kept in their natural sort order.
 */
package synevio.types.quotes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class VolumeAtPrice {
    public String symbol;
    public String exchange;
    public long dateFrom;
    public long dateTo;
    public ArrayList<PriceVolume> priceVolumes;
    public Long dateStart;
    public Long dateEnd;

    public VolumeAtPrice() {
    }

    public VolumeAtPrice(String exchange, String symbol, long dateFrom, long dateTo) {
        this.exchange = exchange;
        this.symbol = symbol;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        priceVolumes = null;
    }

    public VolumeAtPrice(String exchange, String symbol, long dateFrom, long dateTo, Collection<PriceVolume> pVol) {
        this(exchange, symbol, dateFrom, dateTo);
        // Copies the given collection so later changes to it do not reach this object, then sorts
        // by PriceVolume's natural order; the four-argument constructor leaves the list null.
        priceVolumes = new ArrayList<>(pVol);
        Collections.sort(priceVolumes);
    }
}
