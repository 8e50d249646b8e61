/*
 * A CellStyle for an OrderTablePanel that starts with a white primary color and a light gray
 * secondary color.
 */
package synevio.strategyframe;

import java.awt.Color;

public class CellColors extends CellStyle {
	String label = null;
	boolean selected = false;

	final OrderTablePanel owner;

	public CellColors(OrderTablePanel owner) {
		super(owner);
		this.owner = owner;
		primaryColor = new Color(255, 255, 255);
		secondaryColor = new Color(200, 200, 200);
	}
}
