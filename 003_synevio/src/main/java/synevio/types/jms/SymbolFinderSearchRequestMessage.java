/*
 * Search request that carries a search selector and collects matching SymbolFinderPath results in
 * a list. The setters replace or extend that list in place, while clearResult swaps in a new one.
 * Serialization writes the parent's data, a version int, the selector, the path count and then
 * each path, and readExternal reads them back in that order.
 */
package synevio.types.jms;

import synevio.types.symbolfinder.SymbolFinderPath;
import synevio.types.symbolfinder.SymbolFinderSearchSelector;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class SymbolFinderSearchRequestMessage extends RequestMessage {

	private static final long serialVersionUID = 72023L;
	public static final int version = 101;

	private SymbolFinderSearchSelector selector;
	private List<SymbolFinderPath> paths;
	
	public SymbolFinderSearchRequestMessage()
	{
		selector = new SymbolFinderSearchSelector();
		paths = new ArrayList<SymbolFinderPath>();
		objectMessage = true;
	}
	
	public SymbolFinderSearchRequestMessage(SymbolFinderSearchSelector selector)
	{
		this.selector = selector;
		paths = new ArrayList<SymbolFinderPath>();
		objectMessage = true;
	}
	
	public SymbolFinderSearchSelector getSelector() {
		return selector;
	}

	/**
	 * Returns the live list, so a caller's changes show in the message; after clearResult, a
	 * caller still holds the old list.
	 */
	public List<SymbolFinderPath> getResult() {
		return paths;
	}

	/**
	 * Replaces the contents with exactly this one path.
	 */
	public void setResult(SymbolFinderPath path) {
		this.paths.clear();
		this.paths.add(path);
	}

	public void addResult(SymbolFinderPath path) {
		this.paths.add(path);
	}

	public void setResult(List<SymbolFinderPath> paths) {
		this.paths.clear();
		this.paths.addAll(paths);
	}

	public void clearResult() {
		this.paths = new ArrayList<SymbolFinderPath>();
	}

	//
	// Externalizable
	//

	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		super.readExternal(input);
		// The version int is skipped without a check.
		input.readInt();
		selector =  (SymbolFinderSearchSelector) input.readObject();
        int nPaths = input.readInt();
        // A negative count can only come from a bad stream; zero yields an empty list.
        if (nPaths < 0) {
        	throw new InvalidObjectException("Invalid path count: " + nPaths);
        }
        this.paths = new ArrayList<SymbolFinderPath>();
        for (int i=0;i<nPaths;i++)
        {
			SymbolFinderPath inputs = ((SymbolFinderPath) input.readObject());
			paths.add(inputs);
        }
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		output.writeInt(version);
		output.writeObject(selector);
        // For example, two paths are written as the int 2 followed by two objects.
        output.writeInt(paths.size());
        for (SymbolFinderPath inputs: paths) {
        	output.writeObject(inputs);
        }
	}

}
