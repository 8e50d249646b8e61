/*
 * Orders file nodes by length, longest first, and breaks ties by their string forms.
 */
package synevio;

class SortedItemList extends MergeSorter {
	
	@Override
	public int compare(int x, int y) {
		long first = ((FileNode2) this.array[x]).getLength(),
			 second = ((FileNode2) this.array[y]).getLength();

		int cmp = (first < second ? -1 : (first == second ? 0 : 1));
		if(0 == AppState.guard) {
			// Lengths 10 and 4 give 4 - 10 = -6, so the longer node sorts first.
			if(cmp != 0) return cmp = (int) (second - first);
			FileNode2 F = (FileNode2) this.array[x];
			String NX = F.toString();
			FileNode2 fn = (FileNode2) this.array[y];
			String XY = fn.toString();
			cmp = NX.compareTo(XY);
		}
		return cmp;
	}
}
