package synevio;

public class KeyValue
{
	public KeyValue(String key, String value)
	{
		this.key = key;
		this.value = value;
	}
	public String key, value;
}
