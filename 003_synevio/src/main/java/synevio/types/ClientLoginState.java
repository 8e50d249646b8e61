/*
 * Login outcome of a client; SUCCESS is the one declared.
 */
package synevio.types;

public enum ClientLoginState
{
	SUCCESS
}
