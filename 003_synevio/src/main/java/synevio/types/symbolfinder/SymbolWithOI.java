/*
 * Pairs an exchange, symbol and description with an optional open-interest count. Equality and
 * hashing use all four fields, while ordering uses open interest alone. So two different symbols
 * with the same count compare as 0 yet are not equal.
 */
package synevio.types.symbolfinder;

public class SymbolWithOI implements Comparable<SymbolWithOI> {
	public String exchange;
	public String symbol;
	public String description;
	public Integer openInterest;
	
	public SymbolWithOI(String exchange, String symbol, String description, Integer openInterest) {
		super();
		this.exchange = exchange;
		this.symbol = symbol;
		this.description = description;
		this.openInterest = openInterest;
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier combination, where a null field adds 0, so objects that are
		// equal under equals, nulls included, hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((exchange == null) ? 0 : exchange.hashCode());
		result = prime * result + ((openInterest == null) ? 0 : openInterest.hashCode());
		result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SymbolWithOI other = (SymbolWithOI) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (exchange == null) {
			if (other.exchange != null)
				return false;
		} else if (!exchange.equals(other.exchange))
			return false;
		if (openInterest == null) {
			if (other.openInterest != null)
				return false;
		} else if (!openInterest.equals(other.openInterest))
			return false;
		if (symbol == null) {
			if (other.symbol != null)
				return false;
		} else if (!symbol.equals(other.symbol))
			return false;
		return true;
	}
	
	@Override
	public int compareTo(SymbolWithOI other) {
		// Null open interest sorts first. Null versus 5 returns -1, 5 versus null returns 1 and
		// two nulls return 0. 3 versus 5 falls through to Integer.compareTo and gives a negative
		// value.
		if (this.openInterest==null && other.openInterest!=null) return -1;
		if (this.openInterest!=null && other.openInterest==null) return 1;
		if (this.openInterest==null && other.openInterest==null) return 0;
		return this.openInterest.compareTo(other.openInterest);
	}
	
}
