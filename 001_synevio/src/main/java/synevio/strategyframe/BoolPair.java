package synevio.strategyframe;

/**
 * The running flag of a strategy and whether its orders can be sent, as its status output reports them.
 */
public class BoolPair {
	public boolean firstFlag;
	public boolean secondFlag;

	public BoolPair() {
	}

	public BoolPair(BoolPair other) {
		this.firstFlag = other.firstFlag;
		this.secondFlag = other.secondFlag;
	}
}
