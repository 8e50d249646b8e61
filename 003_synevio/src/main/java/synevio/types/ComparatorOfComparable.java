package synevio.types;

import java.util.Comparator;

/**
 * A comparator which returns the same value as would happen if you call T's compareTo
 * method.
 */
public class ComparatorOfComparable<T extends Comparable<? super T>> implements Comparator<T> {

	@Override
	public int compare(T t1, T t2) {
		return t1.compareTo(t2);
	}

}
