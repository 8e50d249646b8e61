/*
 * Sorts OrderRecord values newest first by last order event time. signum squeezes the difference
 * to -1, 0 or 1 before the int cast.
 */
package synevio.strategyframe;

import synevio.types.trading.OrderRecord;

import java.util.Comparator;

public class OrderRecencyComparator implements Comparator<OrderRecord> {



    public OrderRecencyComparator() {

    }

    @Override
    public int compare(OrderRecord e1, OrderRecord e2) {

        return (int) Math.signum(e2.getLastOrderEventTime() - e1.getLastOrderEventTime());
    }

}
