package synevio.types.account;

import java.util.ArrayList;
import java.util.List;

public class PositionSetUpdate {

	/**
	 * See {@link PositionSetType} 
	 */
	public PositionSetType pupt;

	/** Exchange:Symbol, or zero length string */
	public String exchSym;
	/** Or a subaccount id */
	public SubAccountId subAccountId;
	
	/** 
	 * True if positions have to be cleared. The positions list may
	 * still replace the current list or patch the current one. 
	 */
	public boolean reset;

	/**
	 * List of element-wise changes.
	 */
	public List<PositionEdit> pedits;
	
	@SuppressWarnings("serial")
	public static class PositionEdit {
		public int from;
		public int to;
		public Position pos;
		
		@Override
		public String toString() {
			return from < to ?
					""+from+""+to+ (pos != null ? pos.toString() : "" ) :
					(pos == null ? "" : pos.toString());
		}
	}
	
	public PositionSetUpdate() {	
	}
	
	/**
	 * Simplest constructor. PositionSetType should be set, and if this is an 
	 * incremental patching, then one of exchSym or subAccountId should be set. 
	 */
	public PositionSetUpdate(PositionSetType type) {
		this.pupt = type;
		this.pedits = new ArrayList<PositionEdit>();
	}
	
	@Override
	public String toString() {
		String ret = 
			pupt + "" + exchSym+""+(subAccountId != null ? subAccountId.getAccount() : null) + "" +
			(reset ? "" : "");
		if (pedits != null)
			for (PositionSetUpdate.PositionEdit ed : pedits) {
				ret += ""+ ed;
			}
		return ret;
	}
}
