/*
 * Keeps at most 1000 distinct trades in a PriorityQueue using Trade's natural ordering; once full,
 * each new trade first evicts the head, the least element. Every method locks on the queue.
 */
package synevio.types.quotes;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

public class RecentTrades {

    private static int MAX_RECENT_TRADES = 1000;
    private Queue<Trade> queue = new PriorityQueue<Trade>(MAX_RECENT_TRADES);

    public void add(Trade trade) {
        synchronized (queue) {
            // contains uses equals and scans the whole queue, up to 1000 entries.
            if (queue.contains(trade))
                return;

            if (queue.size() >= MAX_RECENT_TRADES) {
                queue.poll();
            }
            queue.add(trade);
        }
    }

    /**
     * Returns copies in the heap's iteration order, which is not sorted.
     */
    public List<Trade> getList() {
        synchronized (queue) {
            List<Trade> list = new ArrayList<>();
            for (Trade trade : queue) {
                list.add(new Trade(trade));
            }
            return list;
        }
    }

    public void clear() {
        synchronized (queue) {
            queue.clear();
        }
    }
}
