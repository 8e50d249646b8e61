/*
 * Holds one boolean for an option chain frame. Each getter returns the old value while setting or
 * clearing it, so a caller tests and changes the flag in one call.
 */
package synevio;

final class FlagLatch extends Object {
	private boolean flag = true;
	
	final OptionChainFrame owner;
	
	FlagLatch(OptionChainFrame o, boolean init) {
		this.owner = o;
		this.flag = init;
	}
	
	boolean getAndSetTrue() {
		boolean prev = flag;
		flag = true;
		return prev;
	}
	
	boolean getAndClear() {
		boolean prev = flag;
		flag = false;
		return prev;
	}
	
	boolean isSet() {
		return flag;
	}
}
