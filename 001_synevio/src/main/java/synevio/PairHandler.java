package synevio;

/**
 * Receives a pair of strings.
 */
public interface PairHandler
{
	void accept(String key, String value);
}
