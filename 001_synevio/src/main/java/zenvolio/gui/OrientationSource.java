package zenvolio.gui;

import java.awt.ComponentOrientation;

/** The component whose orientation the cells of a table follow, kept as the table's client property CLIENT_PROPERTY. */
public interface OrientationSource {
	String CLIENT_PROPERTY = "OrientationSource";

	ComponentOrientation getComponentOrientation();
}
