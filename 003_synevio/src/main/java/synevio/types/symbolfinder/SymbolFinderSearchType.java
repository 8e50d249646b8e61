package synevio.types.symbolfinder;

/**
 * What a symbol finder search looks for: text in the descriptions or outright symbols.
 */
public enum SymbolFinderSearchType {
	TEXT, OUTRIGHT;
}
