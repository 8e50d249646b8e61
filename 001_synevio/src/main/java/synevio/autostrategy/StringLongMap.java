package synevio.autostrategy;

import java.util.HashMap;

public class StringLongMap extends HashMap<String, Long>
{
	private static final long serialVersionUID = 1L;

	public StringLongMap()
	{
		super();
	}

	public StringLongMap(StringLongMap other)
	{
		super(other);
	}
	
	/**
	 * Returns a new map with the same entries; the key and value objects themselves are shared,
	 * not duplicated.
	 */
	public StringLongMap copy()
	{
		return new StringLongMap(this);
	}
}
