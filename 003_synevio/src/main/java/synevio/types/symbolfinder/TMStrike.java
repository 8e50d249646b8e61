/*
 * Represents one strike: an instrument symbol, its strike price and a TreeMap of TMStrategy legs
 * keyed by symbol. TMOption stores these under the same symbol in its call and put maps. getStrike
 * and getPrice return the same BigDecimal. The stream carries version, symbol, price and a leg
 * count followed by that many TMStrategy objects, which readExternal adds into the map the no-arg
 * constructor created.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.TreeMap;

public class TMStrike implements Externalizable {
	
	public static final int version = 101;
	private static final long serialVersionUID = 202L;
	
	private String symbol;
	private BigDecimal price;
	private TreeMap<String, TMStrategy> legs = null;


	/**
	 * Starts with an empty symbol and a price of BigDecimal.ZERO until readExternal overwrites
	 * them.
	 */
	public TMStrike() {
		this.symbol = "";
		this.price = BigDecimal.ZERO;
		legs = new TreeMap<String, TMStrategy>();
	}

	public TMStrike(String symbol, BigDecimal price) {
		this.symbol = symbol;
		this.price = price;
		legs = new TreeMap<String, TMStrategy>();
	}

	public BigDecimal getStrike() {
		return price;
	}
	
	public BigDecimal getPrice() {
		return price;
	}
	
	public String getSymbol() {
		return symbol;
	}

	public TreeMap<String, TMStrategy> getLegs() {
		return this.legs;
	}
	
	/**
	 * Returns TreeMap.put's result: the leg previously stored under that symbol, or null if there
	 * was none; the new leg always takes its place.
	 */
	public TMStrategy addStrategy(TMStrategy strategy) {
		return legs.put(strategy.getSymbol(), strategy);
	}

	/**
	 * Find-or-create by symbol: returns the stored leg in both cases.
	 */
	public TMStrategy addStrategy(SecurityDefinition sec) {
		TMStrategy obj = getStrategy(sec.getSymbol());
		if(obj != null) return obj;
		
		obj = new TMStrategy(sec.getSymbol());
		legs.put(sec.getSymbol(), obj);
		
		return obj;
	}

	public TMStrategy getStrategy(String symbol) {
		return legs.get(symbol);
	}

	public TMStrategy getStrategy(TMStrategy strategy) {
		return legs.get(strategy.getSymbol());
	}

	public boolean equalsAfterSerialization(TMStrike obj) {
		if(Utils.equalPrimitiveFields(TMStrike.class, this, obj)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A leg count of zero or less reads no legs.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException { 
        input.readInt(); // version
		symbol = Utils.externalizeReadString(input);
		price = (BigDecimal) input.readObject();
		int legsN = input.readInt();
		for(int x = 0; x < legsN; x++) {
			addStrategy((TMStrategy) input.readObject());
		}
	}
	
	/**
	 * Field order must match readExternal: version, symbol, price, then the leg count.
	 */
	public void writeExternal(ObjectOutput output) throws IOException { 
        output.writeInt(version);
		Utils.externalizeWriteString(output, symbol);
		output.writeObject(price);
		output.writeInt(0);
	}

	/**
	 * Returns null when the Utils.mRand draw is below nullProbability, otherwise a strike with an
	 * empty symbol and zero price.
	 */
	public static TMStrike createRandom(double nullProbability) {
		if(Utils.mRand.nextDouble() < nullProbability) return null;
		return new TMStrike();
	}

}
