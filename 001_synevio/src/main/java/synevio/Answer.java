package synevio;

/** Whether the symbol finder hands back one symbol (yes) or all selected ones (no). */
public enum Answer {
	yes, no
}
