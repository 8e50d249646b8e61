/*
 * Stores (key1, key2, value) entries in two TreeSets that hold the same item objects, one ordered
 * by key1 then key2 and one by key2 then key1, so lookups and range queries work from either key.
 * Each key pair is unique, and add replaces an entry with equal keys and returns the old one. Null
 * keys sort before every non-null key through nullCompare, so a probe with a null second key is a
 * lower bound for all entries sharing a given first key. Queries and mutators are synchronized on
 * the index because they reuse the scratch item biiTemp, and clean hands the key comparators a
 * callback that reports which keys are still in use.
 */
package synevio.types;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

public class BiIndex
  <KEY1, KEY2, T> implements Iterable<BiIndex<KEY1, KEY2, T>.BiIndexItem>
{


    // Restores a stored string by XOR-ing each char with a key cycling every 5 positions
    private static final String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = ((char)(chars[i] ^ ((i % 5 == 0 ? 9 : i % 5 == 1 ? 'r' : i % 5 == 2 ? 'f' : i % 5 == 3 ? '~' : 'A'))));
        }
        return new String(chars).intern();
    }
    
    /**
     * Runs decode on each stored string once at class load; toString writes strings[0] between the
     * two keys and strings[1] between entries.
     */
    static
    {
        strings = new String[] { decode(")_X^"), decode("%R") };
    }
    
    private static final String[] strings;
    
    /**
     * Orders items by key1 then key2; exact-pair lookups go through this set.
     */
    NavigableSet<BiIndexItem> items1 = new TreeSet<BiIndexItem>(new Comparer1());
    /**
     * Holds the same item objects ordered by key2 then key1; every insert and removal touches both
     * sets so they stay in step.
     */
    NavigableSet<BiIndexItem> items2 = new TreeSet<BiIndexItem>(new Comparer2());

    // reused as a lookup key by the synchronized methods
    BiIndexItem biiTemp = new BiIndexItem(null, null, null);

    /**
     * These comparators only ever see non-null keys, because nulls are ordered before they are
     * called.
     */
    Comparator<? super KEY1> c1;
    Comparator<? super KEY2> c2; 

    /**
     * Entry stored in both sets. Its keys must not change while it is in them, or the sets can no
     * longer find it. set lets biiTemp be reused as a search probe.
     */
    public class BiIndexItem
    {
        public KEY1 k1;
        public KEY2 k2;
        public T t;

        public BiIndexItem(KEY1 k1, KEY2 k2, T t)
        {
            this.k1 = k1;
            this.k2 = k2;
            this.t = t;
        }

        public void set(KEY1 k1, KEY2 k2, T t)
        {
            this.k1 = k1;
            this.k2 = k2;
            this.t = t;
        }
    }

    /**
     * Ties on key1 are broken by key2, so two items compare equal only when both keys match; the
     * value t never takes part.
     */
    public class Comparer1 implements Comparator<BiIndexItem>
    {
        public int compare(BiIndexItem o1, BiIndexItem o2)
        {
            int r = compareKey1(o1.k1, o2.k1);
            if (r == 0)
            {
                r = compareKey2(o1.k2, o2.k2);
            }
            return r;
        }
    }

    public class Comparer2 implements Comparator<BiIndexItem>
    {
        public int compare(BiIndexItem o1, BiIndexItem o2)
        {
            int r = compareKey2(o1.k2, o2.k2);
            if (r == 0)
            {
                r = compareKey1(o1.k1, o2.k1);
            }
            return r;
        }
    }

    public BiIndex(Comparator<? super KEY1> c1, Comparator<? super KEY2> c2)
    {
        this.c1 = c1;
        this.c2 = c2;
    } 

    /**
     * Copies while holding the source's monitor, so the source's synchronized methods cannot
     * change it mid-copy. Items are re-added, so the copy gets new item objects that share keys
     * and values with the source.
     */
    public BiIndex(BiIndex<KEY1, KEY2, T> from)
    {
        this(from.c1, from.c2);
        synchronized (from)
        {
            for (BiIndexItem it : from.items1)
            {
                add(it.k1, it.k2, it.t);
            }
        }
    }

    public Iterator<BiIndexItem> iteratorKey1Key2()
    {
        return this.items1.iterator();
    }

    public Iterator<BiIndexItem> iteratorKey2Key1()
    {
        return this.items2.iterator();
    }

    /**
     * floor returns the greatest item not above the new one, which is the equal-key entry if one
     * exists. For example, adding (a,1,x) over an existing (a,1,y) removes the old item from both
     * sets and returns it, while adding (a,2,x) returns null.
     */
    public synchronized BiIndexItem add(KEY1 k1, KEY2 k2, T t)
    {
        BiIndexItem item = new BiIndexItem(k1, k2, t);
        BiIndexItem remove = this.items1.floor(item);
        if (remove != null && this.items1.comparator().compare(remove, item) == 0)
        {
            this.items1.remove(remove);
            // The old item has the same keys that items2 orders by, so this removal finds it.
            this.items2.remove(remove);
        }
        else
        {
            remove = null;
        }
        this.items1.add(item);
        this.items2.add(item);
        return remove;
    }

    public synchronized BiIndexItem remove(KEY1 k1, KEY2 k2)
    {
        // Reuses the shared scratch item as the probe, which depends on this method holding the
        // index lock.
        BiIndexItem tmp = this.biiTemp;
        tmp.set(k1, k2, null);
        BiIndexItem floor = this.items1.floor(tmp);
        if (floor != null && this.items1.comparator().compare(floor, tmp) == 0)
        {
            this.items1.remove(floor);
            this.items2.remove(floor);
        }
        else
        {
            floor = null;
        }
        return floor;
    }

    /**
     * Collects the matches first and removes them afterwards, because removing while iterating the
     * tail-set view would disturb that iteration.
     */
    public synchronized List<BiIndexItem> removeKey1(KEY1 k1)
    {
        List<BiIndexItem> list = getItemsKey1(k1);
        for (BiIndexItem ik : list)        
        {
            this.items1.remove(ik);
            this.items2.remove(ik);
        }

        return list;
    }

    public synchronized List<BiIndexItem> removeKey2(KEY2 k2)
    {
        List<BiIndexItem> list = getItemsKey2(k2);
        for (BiIndexItem ik : list)        
        {
            this.items1.remove(ik);
            this.items2.remove(ik);
        }
        return list;
    }    

    public synchronized List<KEY1> getAllKey1()
    {
        ArrayList<KEY1> list = new ArrayList<KEY1>();
        // Returns each distinct key1 once, in ascending order. A null key1 can only sort first, so
        // it is added once from the first item and skipped in the loop. Later keys are
        // deduplicated against the previous one using c1; for example, keys null,null,a,a,b give
        // [null,a,b].
        KEY1 lastKey1 = null;
        NavigableSet<BiIndexItem> lmap = this.items1;
        if (lmap.size() == 0)
        {
            return list;
        }
        BiIndexItem first1 = lmap.first();
        if (first1.k1 == null)
        {
            list.add(null);
        }
        for (BiIndexItem k : lmap)
        {
            if (k.k1 != null && (lastKey1 == null || this.c1.compare(lastKey1, k.k1) != 0))
            {
                list.add(k.k1);
                lastKey1 = k.k1;
            }
        }
        return list;
    }

    public synchronized List<KEY2> getAllKey2()
    {
        ArrayList<KEY2> list = new ArrayList<KEY2>();
        KEY2 lastKey2 = null;
        NavigableSet<BiIndexItem> lmap = this.items2;
        if (lmap.size() == 0)
        {
            return list;
        }
        BiIndexItem first1 = lmap.first();
        if (first1.k2 == null)
        {
            list.add(null);
        }
        for (BiIndexItem k : lmap)
        {
            if (k.k2 != null && (lastKey2 == null || this.c2.compare(lastKey2, k.k2) != 0))
            {
                list.add(k.k2);
                lastKey2 = k.k2;
            }
        }
        return list;
    }   

    public synchronized List<BiIndexItem> getItemsKey1(KEY1 k1)
    {
        return getItemsKey1Range(k1, true, k1, true);
    }   

    /**
     * Returns the items whose key1 lies between the bounds, each end inclusive or exclusive
     * according to its flag, in (key1, key2) order.
     */
    public synchronized List<BiIndexItem> getItemsKey1Range(KEY1 k1from, boolean kk1from, KEY1 k1to, boolean kk1to)
    {
        ArrayList<BiIndexItem> list = new ArrayList<BiIndexItem>();

        BiIndexItem k = this.biiTemp;
        // With a null key2, this probe sorts before every item whose key1 equals k1from, so the
        // tail set starts at the first candidate.
        k.set(k1from, null, null);

        NavigableSet<BiIndexItem> lm1 = this.items1;
        NavigableSet<BiIndexItem> tset = lm1.tailSet(k, true);

        // Each bound becomes a threshold on a comparison result: an inclusive start needs r0 >= 0
        // and an exclusive one r0 >= 1, while an inclusive end needs r1 <= 0 and an exclusive one
        // r1 <= -1. For example, from b exclusive to d inclusive keeps c and d but skips b.
        int l0 = ((kk1from) ? (0) : (1));
        int h0 = ((kk1to) ? (0) : (-1));

        for (Iterator<BiIndexItem> iter = tset.iterator(); iter.hasNext();)
        {
            BiIndexItem next = iter.next();
            int r0 = compareKey1(next.k1, k1from);
            int r1 = compareKey1(next.k1, k1to);

            if (r0 >= l0 && r1 <= h0)
            {
                list.add(next);
            }
            else if (r1 > h0)
            {
                // The set is ordered by key1 first, so once an item passes the upper bound no
                // later item can match.
                break;
            }
        }

        return list;
    }

    public synchronized List<KEY2> getAllKey2ForKey1(KEY1 k1)
    {
        List<BiIndexItem> iks = getItemsKey1(k1);

        ArrayList<KEY2> list = new ArrayList<KEY2>();
        for (BiIndexItem k : iks)
        {
            list.add(k.k2);
        }
        return list;
    } 

    /**
     * True when any entry has this key1.
     */
    public synchronized boolean getContainsKey2ForKey1(KEY1 k1)
    {
        BiIndexItem ik = getSampleItemKey1(k1);
        if (ik != null)
        {
            return true;
        }
        return false;
    }

    /**
     * ceiling of (k1, null) is the first item whose key1 is at least k1. It is returned only if
     * its key1 equals k1, which makes it the entry with the smallest key2 for that key1.
     */
    public synchronized BiIndexItem getSampleItemKey1(KEY1 k1)
    {
        BiIndexItem k = this.biiTemp;
        k.set(k1, null, null);

        NavigableSet<BiIndexItem> lm1 = this.items1;
        BiIndexItem first = lm1.ceiling(k);

        if (first == null)
        {
            return null;
        }

        int compareKey1 = compareKey1(k1, first.k1);

        if (compareKey1 == 0)
        {
            return first;
        }

        return null;
    }

    public synchronized KEY2 getSampleKey2ForKey1(KEY1 k1)
    {
        BiIndexItem sampleItemKey1 = getSampleItemKey1(k1);

        if (sampleItemKey1 == null)
        {
            return null;
        }

        return sampleItemKey1.k2;
    }

    public synchronized List<BiIndexItem> getItemsKey2(KEY2 k2)
    {
        return getItemsKey2Range(k2, true, k2, true);
    }

    /**
     * Works like getItemsKey1Range, but on items2 with key2 as the leading key.
     */
    public synchronized List<BiIndexItem> getItemsKey2Range(KEY2 k2from, boolean kk2from, KEY2 k2to, boolean kk2to)
    {
        ArrayList<BiIndexItem> list = new ArrayList<BiIndexItem>();

        BiIndexItem k = this.biiTemp;
        k.set(null, k2from, null);

        NavigableSet<BiIndexItem> lm1 = this.items2;
        NavigableSet<BiIndexItem> tset = lm1.tailSet(k, true);

        int l0 = ((kk2from) ? (0) : (1));
        int h0 = ((kk2to) ? (0) : (-1));

        for (Iterator<BiIndexItem> iter = tset.iterator(); iter.hasNext();)
        {
            BiIndexItem next = iter.next();
            int r0 = compareKey2(next.k2, k2from);
            int r1 = compareKey2(next.k2, k2to);

            if (r0 >= l0 && r1 <= h0)
            {
                list.add(next);
            }
            else if (r1 > h0)
            {
                break;
            }
        }
        return list;
    }

    public synchronized List<KEY1> getAllKey1ForKey2(KEY2 k2)
    {
        List<BiIndexItem> iks = getItemsKey2(k2);

        ArrayList<KEY1> list = new ArrayList<KEY1>();
        for (BiIndexItem k : iks)
        {
            list.add(k.k1);
        }
        return list;
    }

    public synchronized boolean getContainsKey1ForKey2(KEY2 k2)
    {
        BiIndexItem ik = getSampleItemKey2(k2);
        if (ik != null)
        {
            return true;
        }
        return false;
    }

    public synchronized BiIndexItem getSampleItemKey2(KEY2 k2)
    {
        BiIndexItem k = this.biiTemp;
        k.set(null, k2, null);

        NavigableSet<BiIndexItem> lm1 = this.items2;
        BiIndexItem first = lm1.ceiling(k);

        if (first == null)
        {
            return null;
        }

        int compareKey2 = compareKey2(k2, first.k2);

        if (compareKey2 == 0)
        {
            return first;
        }

        return null;
    }

    public synchronized KEY1 getSampleKey1ForKey2(KEY2 k2)
    {
        BiIndexItem sampleItemKey2 = getSampleItemKey2(k2);

        if (sampleItemKey2 == null)
        {
            return null;
        }

        return sampleItemKey2.k1;
    }

    /**
     * Exact-pair lookup: the floor of the probe compares equal to it only when an entry with both
     * keys exists.
     */
    public synchronized BiIndexItem getItem(KEY1 k1, KEY2 k2)
    {
        BiIndexItem tmp = this.biiTemp;
        tmp.set(k1, k2, null);
        BiIndexItem floor = this.items1.floor(tmp);
        if (floor != null && this.items1.comparator().compare(floor, tmp) == 0)
        {
            return floor;
        }
        return null;
    }  

    public synchronized List<T> getDetailsKey1(KEY1 k1)
    {
        List<BiIndexItem> iks = getItemsKey1(k1);
        ArrayList<T> list = new ArrayList<T>();
        for (BiIndexItem k : iks)
        {
            list.add(k.t);
        }
        return list;
    }

    public synchronized List<T> getDetailsKey2(KEY2 k2)
    {
        List<BiIndexItem> iks = getItemsKey2(k2);
        ArrayList<T> list = new ArrayList<T>();
        for (BiIndexItem k : iks)
        {
            list.add(k.t);
        }
        return list;
    }

    public synchronized T getDetails(KEY1 k1, KEY2 k2)
    {
        BiIndexItem ik = getItem(k1, k2);
        if (ik == null)
        {
            return null;
        }
        return ik.t;
    }

    public synchronized int size()
    {
        return this.items1.size();
    }

    /**
     * Orders nulls first. -999 is a sentinel meaning both values are non-null, and compareKey1 and
     * compareKey2 then defer to the key comparator.
     */
    static public int nullCompare(Object r1, Object r2)
    {
        if (r1 == null)
        {
            if (r2 == null)
            {
                return 0;
            }
            else
            {
                return -1;
            }
        }
        else if (r2 == null)
        {
            return 1;
        }
        return -999;
    }
    
    public int compareKey1(KEY1 key1, KEY1 ii)
    {
        int nc = nullCompare(key1, ii);
        if (nc == -999)
        {
            nc = this.c1.compare(key1, ii);
        }
        return nc;
    }
    
    public int compareKey2(KEY2 key2, KEY2 ii)
    {
        int nc = nullCompare(key2, ii);
        if (nc == -999)
        {
            nc = this.c2.compare(key2, ii);
        }
        return nc;
    }


    /**
     * Walks items2, so the values come out in (key2, key1) order.
     */
    public synchronized List<T> getDetailsAll()
    {
        ArrayList<T> list = new ArrayList<T>(this.items2.size());
        for (BiIndexItem it : this.items2)
        {
            list.add(it.t);
        }
        return list;
    }


    /**
     * Lists entries in (key1, key2) order, each in braces with strings[0] between its keys and
     * strings[1] before every entry but the first; values are not printed.
     */
    public synchronized String toString()
    {
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (Iterator<BiIndexItem> iter = iteratorKey1Key2(); iter.hasNext();)
        {
            BiIndexItem k = iter.next();
            if (!first)
            {
                sb.append(strings[1]);
            }
            first = false;
            sb.append("{");
            sb.append(k.k1);
            sb.append(strings[0]);
            sb.append(k.k2);
            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * For each key comparator that is a ComparatorGeneric, passes it a callback reporting whether
     * a key still has an entry in this index. This method is not synchronized, but each callback
     * call takes the index lock.
     */
    public void clean()
    {
        if (this.c1 instanceof ComparatorGeneric)
        {

            ComparatorGeneric.StillUsed<KEY1> su = new ComparatorGeneric.StillUsed<KEY1>()
            {

                @Override
                public boolean getStillUsed(KEY1 object)
                {
                    return getContainsKey2ForKey1(object);
                }
            };

            ComparatorGeneric cg = (ComparatorGeneric) (this.c1);
            cg.clean(su);
        }

        if (this.c2 instanceof ComparatorGeneric)
        {

            ComparatorGeneric.StillUsed<KEY2> su = new ComparatorGeneric.StillUsed<KEY2>()
            {

                @Override
                public boolean getStillUsed(KEY2 object)
                {
                    return getContainsKey1ForKey2(object);
                }
            };

            ComparatorGeneric cg = (ComparatorGeneric) (this.c2);
            cg.clean(su);
        }

    }

    public synchronized void clear()
    {
        this.items1.clear();
        this.items2.clear();
        // Runs after both sets are emptied, so every callback call reports its key as unused.
        clean();
    }

    @Override
    public Iterator<BiIndexItem> iterator()
    {
        return iteratorKey1Key2();
    }
}
