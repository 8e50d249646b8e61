package synevio;

import java.awt.Component;
import java.util.ArrayList;

/** The cells of one row of the saved indicator list: a button and the name label. */
class ComponentList extends ArrayList<Component> {
	private static final long serialVersionUID = 1L;
}
