/*
 * Holds a single strategy or leg symbol and serializes it as the version number followed by the
 * symbol string. TMStrategies and TMStrike store these keyed by that same symbol.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TMStrategy implements Externalizable {
	
	public static final int version = 101;
	private static final long serialVersionUID = 202L;
	
	private String symbol;
	
    /**
     * Used by serialization before readExternal fills in the symbol.
     */
    public TMStrategy() {
    	this.symbol = "";
	}

	public TMStrategy(String symbol) {
		this.symbol = symbol;
	}

 	public String getSymbol() {
		return symbol;
	}

 	/**
 	 * Returns the symbol itself; there is no separate leg field.
 	 */
 	public String getLeg() {
		return symbol;
	}

	
	public boolean equalsAfterSerialization(TMStrategy obj) {
		if(Utils.equalPrimitiveFields(TMStrategy.class, this, obj)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The version is read and discarded, so the order must match writeExternal.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException { 
        input.readInt(); // version
	symbol = Utils.externalizeReadString(input);
	}

	public void writeExternal(ObjectOutput output) throws IOException { 
    	output.writeInt(version);
		Utils.externalizeWriteString(output, symbol);
	}
	
	/**
	 * Returns null when the Utils.mRand draw is below nullProbability, otherwise a strategy with
	 * an empty symbol.
	 */
	public static TMStrategy createRandom(double nullProbability) {
		if(Utils.mRand.nextDouble() < nullProbability) return null;
		return new TMStrategy();
	}

}
