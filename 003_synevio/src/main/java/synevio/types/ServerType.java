package synevio.types;

/**
 * The kinds of server the clients connect to; each has its own broker.
 */
public enum ServerType
{
	ACCOUNT, ORDER, RISK, NEWS, SECURITYDEFINITION, STRATEGY, QUOTE, ALERT, DISTRIBUTOR
}
