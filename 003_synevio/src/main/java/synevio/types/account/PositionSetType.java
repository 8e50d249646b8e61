/*
 * Declares no constants, so a variable of this type can only be null.
 */
package synevio.types.account;

public enum PositionSetType
{
}
