package synevio;

import java.util.Comparator;

/**
 * Orders table columns by {@link PersistentTableColumn#getModelIndex()}.
 */
class ColumnIndexComparator2 implements Comparator<PersistentTableColumn> {
	final PositionsFrame panel;
	
	ColumnIndexComparator2(PositionsFrame panel) {
		this.panel = panel;
	}
	
	public int compare(PersistentTableColumn o1, PersistentTableColumn o2) {
		return o1.getModelIndex() - o2.getModelIndex();
	}
}
