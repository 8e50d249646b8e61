/*
 * An ArrayList subtype that adds only a fixed serialVersionUID.
 */
package synevio;

import java.util.ArrayList;

public class TypedArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;
	
}
