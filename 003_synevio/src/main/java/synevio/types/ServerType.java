package synevio.types;

public enum ServerType
{
	ACCOUNT, ORDER, RISK, NEWS, SECURITYDEFINITION, STRATEGY
}
