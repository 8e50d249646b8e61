/*
 * Holds a symbol-finder selection: an exchange, a filtered flag and a map of market complexes,
 * each holding named groups. addComplex and addGroup create a TMComplex the first time a market
 * complex is used, so callers can add groups without checking for it first. Serialization writes a
 * version int, the exchange string, the flag and then the whole map as one object, and
 * readExternal reads them back in that order.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.quotes.MarketComplex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SymbolFinderSelector  implements Externalizable {
	public static final int version=101;
	private static final long serialVersionUID=202;
	private static Logger logger=LogManager.getLogger(SymbolFinderPath.class.getName());
	private String exchange;
	private boolean filtered;
	private TMMarketComplexes marketComplexes;
	
	public SymbolFinderSelector() {
		this.exchange="";
		this.marketComplexes=new TMMarketComplexes();
	}
	
	public SymbolFinderSelector(String exchange, boolean filtered) {
		this.exchange=exchange;
		this.filtered=filtered;
		this.marketComplexes=new TMMarketComplexes();
	}
	/**
	 * The copy takes the other selector's map instance itself, so later additions through either
	 * selector show up in both.
	 */
	public SymbolFinderSelector(SymbolFinderSelector other) {
		this.exchange=other.getExchange();
		this.filtered=other.isFiltered();
		this.marketComplexes=other.getMarketComplexes();
	}
	
	/**
	 * Sets the map to null and returns this for chaining; after this, getMarketComplexes returns
	 * null.
	 */
	public SymbolFinderSelector reset() {
		marketComplexes=null;
		return this;
	}
	
	public String setExchange(String exchange) {
		this.exchange=exchange;
		return exchange;
	}
	public String getExchange() {
		return exchange;
	}

	public boolean isFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public TMMarketComplexes getMarketComplexes() {
		return marketComplexes;
	}

	/**
	 * Add empty complex.
	 * @param complex
	 */
	public void addComplex(MarketComplex complex) {
		// Looks up by the MarketComplex key; an existing entry is left untouched, groups and all.
		TMComplex f1Complex=marketComplexes.get(complex);
		if (f1Complex==null) {
			f1Complex=new TMComplex(complex);
			addComplex(f1Complex);
		}
	}
	
	public void addComplex(TMComplex complex) {
		marketComplexes.put(complex.getComplex(), complex);
	}
	
	public void addGroup(MarketComplex complex, TMGroup group) {
		TMComplex complexWithGroups=marketComplexes.get(complex);
		
		if (complexWithGroups==null) {
			if (complex==MarketComplex.Unknown)
				logger.info("");
			complexWithGroups=new TMComplex(complex);
			addComplex(complexWithGroups);
		}
		
		// The group is stored only if the complex has no group of that name yet; see
		// TMComplex.addGroup.
		complexWithGroups.addGroup(group);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// The stored version is read to keep the stream aligned, but it is not checked.
		in.readInt();
		exchange=Utils.externalizeReadString(in);
		filtered=Utils.externalizeReadBoolean(in);
		marketComplexes=(TMMarketComplexes)in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(SymbolFinderSelector.version);
		Utils.externalizeWriteString(out, exchange);
		Utils.externalizeWriteBoolean(out, this.isFiltered());
		out.writeObject(marketComplexes);
	}

	public static SymbolFinderSelector createRandom(double nullPercent) {
		if (Utils.mRand.nextDouble()<nullPercent)
			return null;
		
		SymbolFinderSelector item = new SymbolFinderSelector();
		Utils.makeRandomPrimitiveFields(item, 1, 10, 0.1);
		return item;
	}
	
	/**
	 * Delegates to Utils.equalPrimitiveFields for this class and returns its result unchanged.
	 */
	public boolean equalsAfterSerialization(SymbolFinderSelector other) {
		if (!Utils.equalPrimitiveFields(SymbolFinderSelector.class, this, other))
			return false;
		
		return true;
	}

}
