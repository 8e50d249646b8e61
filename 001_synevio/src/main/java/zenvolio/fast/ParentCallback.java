package zenvolio.fast;

public class ParentCallback implements Widgets.Marker {
	 final CrosshairMenu parent;

	public ParentCallback(CrosshairMenu parent) {
		this.parent = parent;
		
	}

}
