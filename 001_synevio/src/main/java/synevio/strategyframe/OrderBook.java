/*
 * Keeps order records for two table lists: records holds every record, and workingRecords holds
 * only those still working and not QUEUED_CANCEL. indexById and workingIndexById map each record
 * id to its position in those lists. recordEvent feeds the book: an id's first event adds a copy
 * to the lists, and later events update that copy and may drop it from the working list. Ids in
 * the ids set are expanded, meaning their requests and updates are listed in reverse order
 * directly before the record, so reading a list from its end with getRecordFromEnd yields a record
 * followed by its events. Every public method except the constructor is synchronized on the book.
 */
package synevio.strategyframe;

import synevio.types.trading.OrderEvent;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.OrderUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class OrderBook
{
    private static final long serialVersionUID = 1L;
    /**
     * Ids whose events are currently listed; updateRecord adds and removes them and containsId
     * reads them.
     */
    protected Set<String> ids = new HashSet<>();
    protected ArrayList<Object> records;
    protected ArrayList<Object> workingRecords;
    /**
     * Copies taken on each id's first event; later events are added to this copy.
     */
    Map<String, OrderRecord> recordsById = new HashMap<>();
    /**
     * Position of each record in records; reindexRecord and removeAndReindex keep it in step as
     * entries shift.
     */
    Map<String, Integer> indexById;
    Map<String, Integer> workingIndexById;
    
    public OrderBook()
    {
        this.workingRecords = new ArrayList<>();
        this.records = new ArrayList<>();
        this.indexById = new HashMap<>();
        this.workingIndexById = new HashMap<>();
    }

    public synchronized boolean containsRecord(OrderRecord record) { return containsId(record.getOrderRecordID()); }

    public synchronized boolean containsId(String orderId)
    {
        // A null id counts as absent and is never passed to the set.
        if (orderId == null) {
            return false;
        }
        return this.ids.contains(orderId);
    }

    /**
     * Toggles whether an id's events are listed. With the flag clear, a listed id is removed from
     * ids, its events are taken out of both lists, and the method returns. Otherwise the id is
     * added and its requests and updates are inserted before its record in records only.
     */
    public synchronized void updateRecord(String orderRecordId)
    {
        boolean initialized = StrategyListPanel.initialized;
        boolean contains = containsId(orderRecordId);
        if (!initialized) {
            if (contains) {
                this.ids.remove(orderRecordId);
                reindexRecord(orderRecordId, this.records, this.indexById, false);
                reindexRecord(orderRecordId, this.workingRecords, this.workingIndexById, false);
                if (!initialized) {
                    return;
                }
            }
            this.ids.add(orderRecordId);
        }
        reindexRecord(orderRecordId, this.records, this.indexById, true);
    }

    // Replaces the events listed directly before the record with its current requests and
    // updates (or with none when add is false) and shifts the indices of the records after it.
    private void reindexRecord(String orderRecordId, ArrayList<Object> list, Map<String, Integer> index, boolean add)
    {
        boolean initialized = StrategyListPanel.initialized;
        // The stored index is the record's current position, but the record itself comes from
        // recordsById, not from the list. An id with no position in this list is left alone.
        Integer oldIndex = index.get(orderRecordId);
        Object oldIndexObj = oldIndex;
        if (!initialized) {
            if (oldIndexObj == null) {
                return;
            }

            oldIndexObj = this.recordsById.get(orderRecordId);
        }

        OrderRecord record = (OrderRecord)oldIndexObj;
        if (record == null) {
            return;
        }

        // Each request followed by its updates, then the whole list reversed
        ArrayList<Object> recordsAndEvents = new ArrayList<>();
        if (add) {
            for (OrderRequest orderRequest : record.getAllOrderRequests()) {
                recordsAndEvents.add(orderRequest);
                for (OrderUpdate orderUpdate : record.getUpdatesForRequest(orderRequest.getOrderRequestID())) {
                    recordsAndEvents.add(orderUpdate);
                }
            }
            Collections.reverse(recordsAndEvents);
        }

        // Count the events currently listed just before the record
        int oldCount = 0;
        // Events sit directly before their record, so walking back until a non-event or the start
        // of the list counts how many belong to it.
        int pos = oldIndex.intValue() - 1;
        while (pos >= 0 && list.get(pos) instanceof OrderEvent) {
            oldCount++;
            pos--;
        }
        int newCount = recordsAndEvents.size();

        // Every record at or after the old position, the record itself included, moves by newCount
        // - oldCount. Example: a record at 5 with 2 events before it now has 3, so its index and
        // those of later records grow by 1 and it ends at 6.
        if (newCount != oldCount) {
            for (int newIndex = oldIndex.intValue(); newIndex < list.size(); newIndex++) {
                Object obj = list.get(newIndex);
                if (!(obj instanceof OrderRecord)) continue;
                OrderRecord rec = (OrderRecord)obj;

                Integer index2 = index.get(rec.getOrderRecordID());
                if (index2 != null && index2.intValue() >= oldIndex.intValue()) {
                    index.put(rec.getOrderRecordID(), index2.intValue() - oldCount + newCount);
                }
            }
        }

        // Growing: pad the end, then copy entries from the record's old position onward up by
        // shift, back to front, so nothing is overwritten before it has moved.
        if (newCount > oldCount) {
            int shift = newCount - oldCount;
            for (int z = 0; z < shift; z++) {
                list.add(null);
            }
            for (int z = list.size() - 1; z - shift >= oldIndex.intValue(); z--) {
                list.set(z, list.get(z - shift));
            }
        } else {
            // Shrinking, or equal with shift 0: copy entries down front to back, then drop the
            // duplicated tail entries.
            int shift = oldCount - newCount;
            for (int z = oldIndex.intValue(); z < list.size(); z++) {
                list.set(z - shift, list.get(z));
            }
            for (int z = 0; z < shift; z++) {
                list.remove(list.size() - 1);
            }
        }

        // The new events fill the slots from the old first event's position up to just before the
        // record. In the example above these are 3, 4 and 5, with the record at 6 = 5 - 2 + 3.
        for (int z = 0; z < newCount; z++) {
            list.set(oldIndex.intValue() - oldCount + z, recordsAndEvents.get(z));
        }
    }

    private synchronized ArrayList<Object> getWorkingRecords() { return this.workingRecords; }

    private synchronized ArrayList<Object> getEmptyList()
    {
        return null;
    }

    private synchronized ArrayList<Object> getRecords() { return this.records; }

    /**
     * With the flag clear, maps an OrderTablePanel title to a list: emptyMessage gives records and
     * headerTitle gives workingRecords. footerTitle gives getEmptyList's null, and any other
     * string also gives null.
     */
    private synchronized ArrayList<Object> getListFor(String part)
    {
        boolean initialized = StrategyListPanel.initialized;
        ArrayList<Object> result = null;
        boolean isEmpty = part.equals(OrderTablePanel.emptyMessage);
        if (!initialized) {
            if (isEmpty) {
                return getRecords();
            }
            isEmpty = part.equals(OrderTablePanel.headerTitle);
        }
        if (!initialized) {
            if (isEmpty) {
                return getWorkingRecords();
            }
            isEmpty = part.equals(OrderTablePanel.footerTitle);
        }
        if (isEmpty) {
            result = getEmptyList();
        }

        return result;
    }

    public synchronized int countFor(String part) {
        // The list is dereferenced, so part must be a string that getListFor maps to a list.
        return getListFor(part).size();
    }

    public synchronized OrderRecord getRecord(String orderRecordID) {
        // Returns the stored copy, or null for an id never seen.
        return (OrderRecord)this.recordsById.get(orderRecordID);
    }

    /**
     * The first event for an id stores a copy of the parent and appends it to records and, when
     * working and not QUEUED_CANCEL, to workingRecords, then stops. Later events are added to the
     * stored copy: its listed events are rebuilt if expanded, and it leaves the working list once
     * closed or QUEUED_CANCEL.
     */
    public synchronized void recordEvent(OrderRecord parent, OrderEvent evt)
    {
        boolean initialized = StrategyListPanel.initialized;
        String id = parent.getOrderRecordID();
        OrderRecord old = getRecord(id);
        if (initialized || old == null) {
            if (!initialized) {
                old = parent.copy();
                this.recordsById.put(id, old);
            }

            boolean isNew = !this.records.contains(old);
            if (!initialized) {
                if (!isNew) return;
                this.records.add(old);
                this.indexById.put(id, Integer.valueOf(this.records.size() - 1));
                // Records that are not working stay in records only.
                if (!old.isWorking()) return;
            } else if (isNew) {
                return;
            }

            OrderStatus orderStatus = old.getOrderStatus();
            if (!initialized) {
                if (orderStatus == OrderStatus.QUEUED_CANCEL) return;
                this.workingRecords.add(old);
                this.workingIndexById.put(id, Integer.valueOf(this.workingRecords.size() - 1));
                return;
            }
        }

        // A copy of the event made with copy(false) goes to the stored record, not to parent.
        old.addOrderEvent(evt.copy(false), false);
        // Only an expanded id has its listed events rebuilt to show the new event. After that, the
        // copy leaves the working list once it is closed.
        boolean isUpdated = containsRecord(old);
        if (!initialized) {
            if (isUpdated) {
                reindexRecord(id, this.records, this.indexById, true);
            }
            isUpdated = old.isClosed();
        }

        if (isUpdated) {
            removeAndReindex(id, this.workingRecords, this.workingIndexById);
            return;
        }

        // A record that is still open but now QUEUED_CANCEL also leaves the working list;
        // removeAndReindex ignores ids it has no position for.
        if (old.getOrderStatus() != OrderStatus.QUEUED_CANCEL) {
            return;
        }
        removeAndReindex(id, this.workingRecords, this.workingIndexById);
    }

    /**
     * Removes the entry at the id's stored position and rewrites the position of every record from
     * there on. Example: removing position 2 of 5 maps the records formerly at 3 and 4 to 2 and 3.
     * An id with no position is ignored.
     */
    protected void removeAndReindex(String id, ArrayList<Object> list, Map<String, Integer> index)
    {
        boolean initialized = StrategyListPanel.initialized;
        Integer index2 = (Integer)index.get(id);
        if (!initialized) {
            if (index2 == null) {
                return;
            }
            list.remove(index2.intValue());
            index.remove(id);
        }
        for (int i = index2.intValue(); i < list.size(); i++) {
            Object obj = list.get(i);

            if ((!initialized) && (!(obj instanceof OrderRecord))) continue;
            OrderRecord rec = (OrderRecord)obj;

            index.put(rec.getOrderRecordID(), Integer.valueOf(i));
        }
    }

    public synchronized void clear()
    {
        // All six collections are emptied together, so the index maps never point into lists that
        // were cleared.
        this.records.clear();
        this.workingRecords.clear();
        this.ids.clear();
        this.indexById.clear();
        this.workingIndexById.clear();
        this.recordsById.clear();
    }

    /**
     * index counts back from the end, where 0 is the last entry; for a list of 4, index 1 returns
     * element 2. A negative index, or one at or past the size, gives null.
     */
    public synchronized Object getRecordFromEnd(String key, int index)
    {
        ArrayList<Object> list = getListFor(key);
        boolean initialized = StrategyListPanel.initialized;
        if ((!initialized) && (index < 0)) return null;
        return index < list.size() ? list.get(list.size() - 1 - index) : null;
    }
}
