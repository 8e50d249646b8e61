/*
 * An enum without constants: any variable of it can only hold null.
 */
package synevio.types.account;

public enum PositionSetUpdateType
{
}
