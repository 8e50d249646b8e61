/*
 * Symbol finder request that carries a selector and, once answered, a TMMarketComplexes result,
 * written through Externalizable. writeExternal emits the parent's fields, a version int, the
 * selector and the result, and readExternal must read them in that same order. createRandom and
 * equalsAfterSerialization support round-trip checks: build a random message, serialize it, then
 * compare the copy field by field.
 */
package synevio.types.jms;

import synevio.types.Utils;
import synevio.types.symbolfinder.SymbolFinderSelector;
import synevio.types.symbolfinder.TMMarketComplexes;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SymbolFinderRequestMessage extends RequestMessage {

	private static final long serialVersionUID = 202L;
	/**
	 * Written first after the parent's data; readExternal reads it back but does not check it.
	 */
	public static final int version = 101;

	private SymbolFinderSelector selector;
	private TMMarketComplexes complexes;
	
	public SymbolFinderRequestMessage()
	{
		selector = new SymbolFinderSelector();
		complexes = null;
		// Inherited flag, set by both constructors.
		objectMessage = true;
	}
	
	public SymbolFinderRequestMessage(SymbolFinderSelector selector)
	{
		this.selector = selector;
		complexes = null;
		objectMessage = true;
	}
	
	public SymbolFinderSelector getSelector() {
		return selector;
	}

	public TMMarketComplexes getResult() {
		// Lazily creates an empty result, so this getter never returns null, even after
		// setResult(null).
		if (complexes == null) {
			complexes = new TMMarketComplexes();
		}
		return complexes;
	}

	public void setResult(TMMarketComplexes fValuationInputs) {
		this.complexes = fValuationInputs;
	}

	public void clearResult() {
		this.complexes = new TMMarketComplexes();
	}

	//
	// Externalizable
	//

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		super.readExternal(input);
		// The version is read only to keep the stream aligned; its value is ignored.
		input.readInt();
		selector =  (SymbolFinderSelector) input.readObject();
		complexes = (TMMarketComplexes) input.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		output.writeInt(version);
		output.writeObject(selector);
		output.writeObject(complexes);
	}
	
	public static SymbolFinderRequestMessage createRandom(double pctNull)
	{
		// Returns null with probability pctNull; for example, 0.25 makes roughly one call in four
		// return null. The same pctNull is passed down, so nested fields may also come out null.
		if (Utils.mRand.nextDouble() < pctNull) {
			return null;
		} else {
			SymbolFinderRequestMessage req = new SymbolFinderRequestMessage();
			req.selector = SymbolFinderSelector.createRandom(pctNull);
			req.complexes = TMMarketComplexes.createRandom(pctNull);
			return req;
		}
	}
	
    public boolean equalsAfterSerialization(SymbolFinderRequestMessage o)
    {
        if (!Utils.equalPrimitiveFields(SymbolFinderRequestMessage.class, this, o)) return false;
        
        // Both sides must be null or both non-null before the deep comparison on the next line
        // runs.
        if ((this.selector == null)!=(o.selector == null)) return false;
        if ((this.selector != null) && (!this.selector.equalsAfterSerialization(o.selector))) return false;
        if ((this.complexes == null)!=(o.complexes == null)) return false;
        if ((this.complexes !=  null) && (!this.complexes.equalsAfterSerialization(o.complexes))) return false;
        
        return true;
    }

}
