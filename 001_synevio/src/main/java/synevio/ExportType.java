package synevio;

/** The tabs of the symbol finder, in their order: the lists of a group, then the search results. */
public enum ExportType {
	FUTURES, OPTIONS, STRATEGIES, TEXT_RESULTS, OUTRIGHT_RESULTS
}
