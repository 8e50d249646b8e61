package synevio.types.account;

import synevio.types.trading.CurrencyCode;
import synevio.types.trading.LongShort;
import synevio.types.trading.SecurityDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PositionSet extends ArrayList<Position>  {
	private static final long serialVersionUID = 1L;

	public String errorCode;
	
	/**
	 * Constructor for an empty position set;
	 */
	public PositionSet() {
		initErrorCodes();
	}
	
	public PositionSet(int capacity) {
		super(capacity);
		initErrorCodes();
	}
	
	public PositionSet(String errorCode) {
		super(1);
		this.errorCode = errorCode;
	}
	
	/**
	 * Copy constructor that uses the copy() method in each element of the
	 * parent PositionSet.
	 */
	public PositionSet(ArrayList<Position> parent, boolean deep) {
		this(parent.size());
		
		for (Position pos : parent) {
			add(pos.copy(deep));
		}
	}

	/**
	 * Full Copy Constructor that uses the the copy() method in each Position.
	 */
	public PositionSet(PositionSet parent, boolean deep) {
		this((ArrayList<Position>) parent, deep);
		this.errorCode = parent.errorCode;
	}
	
	private void initErrorCodes() {
		errorCode = null;
	}
	
	public PositionSet copy(boolean deep) {
		return new PositionSet(this, deep);
	}
	
	/**
	 * Copy the positions that are already inside this PositionSet,
	 * replacing each one in place.
	 */
	public PositionSet copyPositionsWithin(boolean deep) {
		for (int i = 0; i < this.size(); i++) {
			this.set(i, this.get(i).copy(deep));
		}
		return this;
	}
	
	/**
	 * Make an empty copy of this PositionSet, maintaining the
	 * copy of any error code
	 * @return reference to the new PositionSet
	 */
	public PositionSet emptyCopyErrors() {
		PositionSet ret = new PositionSet();
		ret.errorCode = this.errorCode;
		return ret;
	}
	
	/**
	 * Filter for the exchange symbol, returning a copy
	 */
	public PositionSet filterForExchSym(String exchSym) {
		PositionSet ret = this.emptyCopyErrors();
		for (Position pos : this) {
			if (pos.getExchSym().equals(exchSym)) {
				ret.add(pos);
			}
		}
		return ret;
	}

	
	/**
	 * Filter for the subaccount, returning a copy
	 */
	public PositionSet filterForSubAccount(SubAccountId sa) {
		PositionSet ret = this.emptyCopyErrors();
		for (Position pos : this) {
			if (pos.getSubAccountId().equals(sa)) {
				ret.add(pos);
			}
		}
		return ret;
	}

	/**
	 * Get a PositionSet of positions whose SubAccount matches the currency
	 * @param currencyCode currency to match
	 * @return PositionSet of the matching positions
	 */
	public PositionSet filterForCurrency(CurrencyCode currencyCode) {
		PositionSet ret = this.emptyCopyErrors();
		for (Position pos : this) {
			if (pos.getSubAccountId().getCurrency().equals(currencyCode)) {
				ret.add(pos);
			}
		}
		return ret;
	}

	/**
	 * Filter to get the relevant position based on a selector.
	 * @param sel selector deciding which subaccounts match
	 * @return PositionSet matching this selector
	 */
	public PositionSet filterForSubAccountSelector(SubAccountId.SubAccountSelector sel) {
		PositionSet ret = emptyCopyErrors();
		for (Position pos : this) {
			if (sel.isSelected(pos.getSubAccountId())) {
				ret.add(pos);
			}
		}
		return ret;
	}

	
	
	/**
	 * Remove all elements and clear errors
	 */
	@Override
	public void clear() {
		super.clear();
		this.errorCode = null;
	}
	
	/**
	 * add all positions and copy errors if relevant
	 */
	public boolean addAll(PositionSet sublist) {
		if (sublist.hasError()) {
			this.copyError(sublist);
		}
		return super.addAll(sublist);
	}
	
	/**
	 * Check if all symbols are the same.
	 * If there are zero positions or the symbols differ, returns null
	 * @return the common symbol or null
	 */
	public String allSymbolsSame() {
		if (this.size() == 0) {
			return null;
		}
		String sym = this.get(0).getExchSym();
		for (Position pos : this) {
			if (!sym.equals(pos.getExchSym())) {
				return null;
			}
		}
		return sym;
	}
	
	
	/**
	 * create a map of lists of positions grouped by symbol
	 */
	public HashMap<String,PositionSet> splitPositionsBySymbol() {
		HashMap<String,PositionSet> pmap = new HashMap<String,PositionSet>(this.size());
		for (Position pos : this) {
			String key = pos.getExchSym();
			PositionSet plist = pmap.get(key);
			if (plist == null) {
				plist = new PositionSet();
				pmap.put(pos.getExchSym(), plist);
			}
			plist.add(pos);
		}
		return pmap;
	}
	
	/**
	 * create a map of lists of positions grouped by side and symbol
	 */
	public HashMap<String,PositionSet> splitPositionsBySymbolAndSide() {
		HashMap<String,PositionSet> pmap = new HashMap<String,PositionSet>(this.size());
		for (Position pos : this) {
			String key = ((pos.getLongShort() == LongShort.LONG) ? "" : "") +
					pos.getExchSym();
			PositionSet plist = pmap.get(key);
			if (plist == null) {
				plist = new PositionSet();
				pmap.put(key, plist);
			}
			plist.add(pos);
		}
		return pmap;
	}
	
	/**
	 * Get the security definition of the first element, or null if empty.
	 */
	public SecurityDefinition getSecurityDefinition() {
		if (size() == 0) return null;
		return get(0).getSecurityDefinition();
	}
	
	/**
	 * Search through the position set for the given position ID and remove it if found.
	 * @param pos - position we want to match on; its position ID must not be null
	 * @return true if we found it and removed, false if not found.
	 */
	public boolean removeMatchingPositionId(Position pos) {
		final int nelem = this.size();
		Long posIdObj = pos.getPositionID();
		if (posIdObj == null) {
			throw new RuntimeException("");
		}
		long posID = posIdObj;
		for (int i = 0; i < nelem; i++) {
			Long elemPosId = this.get(i).getPositionID();
			if (elemPosId != null && elemPosId == posID) {
				this.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Copy the error code from the other PositionSet if it has an error
	 */
	public void copyErrorIfError(PositionSet other) {
		if (other.hasError()) {
			copyError(other);
		}
	}

	/**
	 * Copy the error code
	 */
	public void copyError(PositionSet other) {
		this.errorCode = other.errorCode;
	}

	/**
	 * Do we have an error code?
	 */
	public boolean hasError() {
		return errorCode != null;
	}

	/**
	 * Remove all positions that are exactly zero size.
	 */
	public void removeZeroQuantityPositions() {
		int writeIdx = 0;
		for (int readIdx = 0; readIdx < this.size(); readIdx++) {
			Position pos = this.get(readIdx);
			if (pos.getQuantity() != 0) {
				if (readIdx != writeIdx){
					this.set(writeIdx, pos);
				}
				writeIdx++;
			}
		}
		while (this.size() > writeIdx) {
			this.remove(this.size()-1);
		}
	}

}
