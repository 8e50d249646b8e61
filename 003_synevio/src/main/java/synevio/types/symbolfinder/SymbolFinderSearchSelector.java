/*
 * Holds one symbol-finder search request: a search type, a text string and a filtered flag. It
 * writes them to an object stream and reads them back in a fixed order: the version int, then the
 * enum, the boolean and the string, so readExternal must read fields exactly as writeExternal
 * writes them.
 */
package synevio.types.symbolfinder;

import synevio.types.Utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SymbolFinderSearchSelector  implements Externalizable {
	public static final int version=101;
	private static final long serialVersionUID=202;
	private SymbolFinderSearchType type;
	private String textField;
	private boolean filtered;
	
	/**
	 * Defaults to a TEXT search with empty text and filtering off.
	 */
	public SymbolFinderSearchSelector() {
		this.type=SymbolFinderSearchType.TEXT;
		this.filtered=false;
		this.textField="";
	}
	
	public SymbolFinderSearchSelector(SymbolFinderSearchType type, String textField, boolean filtered) {
		this.type=type;
		this.filtered=filtered;
		this.textField=textField;
	}
	/**
	 * Copies the three fields through the getters; sharing the text reference is harmless because
	 * String is immutable.
	 */
	public SymbolFinderSearchSelector(SymbolFinderSearchSelector other) {
		this.type=other.getType();
		this.filtered=other.isFiltered();
		this.textField=other.getTextField();
	}
	
	public SymbolFinderSearchType getType() {
		return type;
	}
	
	public String getTextField() {
		return textField;
	}
	
	public boolean isFiltered() {
		return filtered;
	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Data written by a version newer than 101 is refused with an IOException, while 101 or
		// older is read normally.
		int dataVersion=in.readInt();
		if (dataVersion>101)
			throw new IOException("");
		type=(SymbolFinderSearchType)Utils.externalizeReadEnum(in, SymbolFinderSearchType.TEXT);
		filtered=Utils.externalizeReadBoolean(in);
		textField=Utils.externalizeReadString(in);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(SymbolFinderSearchSelector.version);
		Utils.externalizeWriteEnum(out, type);
		Utils.externalizeWriteBoolean(out, this.isFiltered());
		Utils.externalizeWriteString(out, textField);
	}
}
