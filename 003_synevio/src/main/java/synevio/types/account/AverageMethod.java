/*
 * Names the ways a price can be averaged, including none and INVALID.
 */
package synevio.types.account;

public enum AverageMethod
{
	AVG_OF_SAME_SIDE, AVG_OF_SAME_SIDE_SINCE_FLAT, AVG_OF_BOTH_SIDES, AVG_OF_BOTH_SIDES_SINCE_FLAT, AVG_OF_NONE, INVALID
}
