/*
 * Orders by c1 and falls back to c2 only when c1 reports a tie, giving a two-level sort.
 */
package synevio.types;

import java.util.Comparator;

public class ComparatorMultiple<T> implements Comparator<T> {
	Comparator<T> c1;
	Comparator<T> c2;

	public ComparatorMultiple(Comparator<T> c1, Comparator<T> c2) {
		this.c1 = c1;
		this.c2 = c2;
	}

	@Override
	public int compare(T t1, T t2) {
		int i = c1.compare(t1, t2);
		if (i == 0)
			i = c2.compare(t1, t2);
		return i;
	}
}
