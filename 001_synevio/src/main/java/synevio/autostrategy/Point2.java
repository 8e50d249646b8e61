/*
 * Mutable pair of public int coordinates, x and y, with no behavior.
 */
package synevio.autostrategy;

public class Point2 {
	public int x;
	public int y;
}
