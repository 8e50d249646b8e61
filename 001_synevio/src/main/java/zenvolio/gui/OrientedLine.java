/*
 * A Line2D.Double that records its orientation. getLength measures along x when horizontal and
 * along y otherwise, truncated to int, so (10,0)-(25,0) gives 15. The result is negative when the
 * second point comes first.
 */
package zenvolio.gui;

import java.awt.geom.Line2D;

public class OrientedLine extends Line2D.Double {
	boolean horizontal;
	
	OrientedLine(boolean horizontal) {
		this.horizontal = horizontal;
	}
	
	public int getLength() {
		return (int) (horizontal ? (getX2() - getX1()) : (getY2() - getY1()));
	}
	
	public int getTop() {
		return (int) getY1();
	}
	
	public int getBottom() {
		return (int) getY2();
	}
}
