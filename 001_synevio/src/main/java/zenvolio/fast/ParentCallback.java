package zenvolio.fast;

public class ParentCallback implements Widgets.Marker {
	 final ActionTarget parent;

	public ParentCallback(ActionTarget parent) {
		this.parent = parent;
		
	}

}
