/*
 * Implements ui.Marker and only stores the ActionTarget given at construction.
 */
package zenvolio.fast;

public class ParentCallback implements ui.Marker {
	 final ActionTarget parent;

	public ParentCallback(ActionTarget parent) {
		this.parent = parent;
		
	}

}
