package synevio;

/** Whether the symbol finder is shown at once (yes) or only bound to its owner (no). */
public enum BoolChoice {
	yes, no
}
