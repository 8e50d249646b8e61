/*
 * Orders table columns by ascending model index by subtracting the two indices; for indices 3 and
 * 1 the result is 2, so the index-1 column sorts first.
 */
package synevio;

import java.util.Comparator;

/**
 * Orders table columns by {@link PersistentTableColumn#getModelIndex()}.
 */
class ColumnIndexComparator2 implements Comparator<PersistentTableColumn> {
	final Object panel;
	
	ColumnIndexComparator2(Object panel) {
		this.panel = panel;
	}
	
	public int compare(PersistentTableColumn o1, PersistentTableColumn o2) {
		return o1.getModelIndex() - o2.getModelIndex();
	}
}
