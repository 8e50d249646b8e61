package synevio.types;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A comparator giving a fast, consistent ordering of arbitrary objects.
 * Objects are first ordered by identity hash code; objects with the same
 * identity hash code are ordered by a long id assigned on first comparison.
 * It assumes that the number of objects which it is comparing will never exceed
 * the max value of a long. A value of 0 is returned only if it is
 * actually the same object.
 * Assigned ids are forgotten for objects that are no longer used when clean
 * is invoked.
 */
public class ComparatorGeneric<T> implements Comparator<T> {
	ConcurrentHashMap<T, Long> objToId = new ConcurrentHashMap<T, Long>();

	static AtomicLong idGenerator = new AtomicLong(1);

	@Override
	public int compare(T o1, T o2) {
		int hash1 = System.identityHashCode(o1);
		int hash2 = System.identityHashCode(o2);
		
		if (hash1 < hash2) return -1;
		if (hash1 > hash2) return 1;
		
		// Same object, or both null
		if (o1 == o2) return 0;
		
		Long id1 = objToId.get(o1);
		if (id1 == null) {
			id1 = idGenerator.incrementAndGet();
			objToId.put(o1, id1);
		}
		
		Long id2 = objToId.get(o2);
		if (id2 == null) {
			id2 = idGenerator.incrementAndGet();
			objToId.put(o2, id2);
		}
		
		if (id1 < id2) return -1;
		
		return 1;
	}
	
	public void clean(StillUsed<T> stillUsedClass) {
		for(Iterator<Map.Entry<T, Long>> iter = objToId.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry<T, Long> entry = iter.next();
			
			// Forget the id of an object that is no longer used
			if (!stillUsedClass.getStillUsed(entry.getKey())) {
				iter.remove();
			}
		}
	}

	public interface StillUsed<T> {
		public boolean getStillUsed(T t);
	}
}
