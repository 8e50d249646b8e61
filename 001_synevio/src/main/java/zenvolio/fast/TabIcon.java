package zenvolio.fast;

/**
 * The icon of the settings tabs: an empty square that keeps the tab titles apart from the tab edge.
 */
public class TabIcon extends SpacerIcon {

	public TabIcon() {
		super(16, 16);
	}
}
