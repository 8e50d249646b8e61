package synevio.types.subscriptions;

public enum PricingType
{
	STANDARD
}
