/*
 * Holds a list of SymbolWithOI that is ordered against other lists by its first element's open
 * interest only. Empty lists sort before non-empty ones, and a null first open interest sorts
 * before a set one.
 */
package synevio.types.symbolfinder;

import java.util.ArrayList;

public class SymbolWithOIList extends ArrayList<SymbolWithOI> implements Comparable<SymbolWithOIList> {
	private static final long serialVersionUID = 1L;

	@Override
	public int compareTo(SymbolWithOIList other) {
		if (this.size()==0 && other.size()>0) return -1;
		if (this.size()!=0 && other.size()==0) return 1;
		if (this.size()==0 && other.size()==0) return 0;
		
		if (this.get(0).openInterest==null && other.get(0).openInterest!=null) return -1;
		if (this.get(0).openInterest!=null && other.get(0).openInterest==null) return 1;
		if (this.get(0).openInterest==null && other.get(0).openInterest==null) return 0;
		
		return this.get(0).openInterest.compareTo(other.get(0).openInterest);
	}
}
