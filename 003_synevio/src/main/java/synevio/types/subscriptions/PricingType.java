package synevio.types.subscriptions;

/**
 * How a data subscription is priced; kept by the server as a number.
 */
public enum PricingType
{
	STANDARD(0);

	private final int id;

	PricingType(int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}

	public static PricingType valueOf(int id)
	{
		for (PricingType t : values())
			if (t.id == id) return t;
		throw new IllegalArgumentException("PricingType " + id);
	}
}
