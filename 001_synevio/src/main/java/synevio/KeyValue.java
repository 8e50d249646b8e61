/*
 * Pairs a key with a display value; equality and hashing use only the key, while toString shows
 * the value.
 */
package synevio;

public class KeyValue
{
	public KeyValue(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
	public String key, value;

	public String getKey()
	{
		return key;
	}

	public boolean equals(Object o)
	{
		return o instanceof KeyValue && key.equals(((KeyValue) o).key);
	}

	public int hashCode()
	{
		return key.hashCode();
	}

	public String toString()
	{
		return value;
	}
}
