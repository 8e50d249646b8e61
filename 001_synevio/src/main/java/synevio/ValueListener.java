package synevio;

// Receives a value entered for a named target, e.g. the symbol typed in a SymbolLookupDialog.
public interface ValueListener {
	void onValue(String name, Object value);
}
